package com.belnoria.buzzle.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.dashboard.models.GetDashboardDataResponseModel;
import com.belnoria.buzzle.db.entity.ActivityCodeAndVersion;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.AuditLog;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.model.GenenralResponseModel;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.webservices.xml_parser.Parser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The data layer's jobs through the real Room database: an activity's questions stored and
 * scored, and a child's answers, audit log, short codes, onboarding status and rewards kept and
 * read back the way the screens ask for them.
 */
@RunWith(RobolectricTestRunner.class)
public class BuzzleMetaDataHandlerTest {

    /**
     * The test resource is named after this code, and the stored question ids are built from it
     * with a 1-based suffix, as in mcqplants01_1.
     */
    private static final String CODE = "mcqplants01";

    private Application mApp;
    private BuzzleMetaDataHandler mHandler;

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
        mApp = RuntimeEnvironment.getApplication();
        BuzzlePreferences.setUserId(mApp, "101");
        BuzzlePreferences.setLoginUserType(mApp, "student");
        BuzzlePreferences.setActivityXmlId(mApp, CODE);
        mHandler = BuzzleMetaDataHandler.getInstance(mApp);
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void activityXmlIsStoredAndScoredForTheCompletionDialog() throws Exception {
        // The parsed model is checked before it is stored: type mcq, sunflower as the first
        // picture, leaf as the second glossary term and three questions.
        GeneralTypeModel model = parseTestActivity();
        assertEquals("mcq", model.getType());
        assertEquals("sunflower.png", model.getPictureList().get(0).getImage());
        assertEquals("leaf", model.getGlossaryRoot().getGlossaryList().get(1).getTerm());
        assertEquals(3, model.getQuizList().get(0).getQuestionsList().size());

        mHandler.insertMultipleQuestions(mApp, model);
        mHandler.updateScore("mcqplants01_1", 1, 30);
        mHandler.updateScore("mcqplants01_2", 0, 0);
        // Marks of 1, 0 and 1 leave two of the three questions counted as correctly answered; a
        // mark of 0 is not counted.
        mHandler.updateScore("mcqplants01_3", 1, 20);

        assertEquals(3, mHandler.getTotalQuestionCountForAnActivity(CODE));
        assertEquals(2, mHandler.getCorrectAnsweredQuestionCountForAnActivity(CODE));
    }

    @Test
    public void storingAnActivityAgainStartsItsScoresAfreshForItsUser() throws Exception {
        mHandler.insertMultipleQuestions(mApp, parseTestActivity());
        mHandler.updateScore("mcqplants01_1", 1, 30);
        mHandler.updateScore("mcqplants01_3", 1, 30);

        // Storing the activity again resets the earlier scores, so the two correct answers from
        // before no longer count.
        mHandler.insertMultipleQuestions(mApp, parseTestActivity());
        // A mark of -1 leaves the correct count at 0, while the following mark of 2 makes it 1.
        mHandler.updateScore("mcqplants01_2", -1, 30);
        assertEquals(3, mHandler.getTotalQuestionCountForAnActivity(CODE));
        assertEquals(0, mHandler.getCorrectAnsweredQuestionCountForAnActivity(CODE));
        mHandler.updateScore("mcqplants01_2", 2, 30);
        assertEquals(1, mHandler.getCorrectAnsweredQuestionCountForAnActivity(CODE));

        // Both counts are scoped to the logged-in user, and user 102 has no questions stored for
        // this activity.
        BuzzlePreferences.setUserId(mApp, "102");
        assertEquals(0, mHandler.getTotalQuestionCountForAnActivity(CODE));
        assertEquals(0, mHandler.getCorrectAnsweredQuestionCountForAnActivity(CODE));
    }

    @Test
    public void answersOfEveryAttemptAreKeptForTheResultUpload() {
        mHandler.insertIntoAnswersTable(answers(1, 0));
        // The returned map holds the marks as they were stored, and the -2 of this second attempt
        // comes back as 0.
        LinkedHashMap<String, AnswerInfo> second = mHandler.insertIntoAnswersTable(answers(-2, 1));
        assertEquals(0, second.get("mcqplants01_1").getMarkScored());

        // Both attempts are for one activity, so the list of distinct activities has a single
        // entry.
        assertEquals(Arrays.asList(CODE), mHandler.getDistinctActivitiesOfUserFromAnsTable());
        ArrayList<Question> stored = mHandler.getQuestionDataOfActivityFromAnsTable(mApp, CODE);
        // The rows of both attempts are kept, two each, and the fourth row is the second attempt's
        // mcqplants01_2 with its mark of 1.
        assertEquals(4, stored.size());
        assertEquals("mcqplants01_2", stored.get(3).getQuestionUniqueId());
        assertEquals(1, stored.get(3).getMarkscored());
        assertNotNull(stored.get(3).getTimeStamp());

        mHandler.deleteActivitesListFromAnswersTable();
        assertTrue(mHandler.getDistinctActivitiesOfUserFromAnsTable().isEmpty());
    }

    @Test
    public void auditLogRowsAreKeptUntilCleared() {
        // The last two rows share the time stamp 10:01:00 and only one of them, the later "scan
        // again", remains, so three inserts read back as two rows.
        mHandler.insertAuditLogs(mApp, Arrays.asList(auditLog("2026-01-05 10:00:00", "login"),
                auditLog("2026-01-05 10:01:00", "scan"), auditLog("2026-01-05 10:01:00", "scan again")));
        List<AuditLog> logs = BuzzleDatabase.getInstance(mApp).auditLogDao().getAuditLogs();
        assertEquals(2, logs.size());
        assertEquals("scan again", logs.get(1).getAudit_decription());

        mHandler.clearAuditLogTable();
        assertTrue(BuzzleDatabase.getInstance(mApp).auditLogDao().getAuditLogs().isEmpty());
    }

    @Test
    public void shortCodesFromTheServerLeadToTheirActivities() {
        // The one-element array lets the callback lambda hand the reply out, and waitFor polls
        // until the reply is filled in.
        final WebServiceResponse[] reply = new WebServiceResponse[1];
        BuzzleWebServiceManager.getInstance(mApp).getActivityShortCodes("101", response -> reply[0] = response);
        AppTestSupport.waitFor(() -> reply[0] != null);
        mHandler.insertShortCodes(mApp, ((GenenralResponseModel) reply[0].getBody()).getActivityList());

        // The lookup works both ways: from the short code shapes1 to the full code, and from the
        // full code back to the short code.
        ActivityCodeAndVersion byShortCode = mHandler.getCompleateDetailsFromShortCode("shapes1");
        assertEquals("cmygcmygcmy", byShortCode.getXmlFullCode());
        assertEquals("shapes1", mHandler.getCompleteDetailsFromFullCode("cmygcmygcmy").getXmlShortCode());
        // getAllActivityCodes lists full codes with the ".xml" suffix added.
        assertTrue(mHandler.getAllActivityCodes().contains("cmygcmygcmy.xml"));
        // An unknown short code gives null, not an empty object, and after the table is cleared
        // shapes1 gives null in the same way.
        assertNull(mHandler.getCompleateDetailsFromShortCode("nosuch1"));

        mHandler.clearShortCodeTable();
        assertNull(mHandler.getCompleateDetailsFromShortCode("shapes1"));
    }

    @Test
    public void onBoardingStatusOfAScreenReachesThePreferences() {
        // as the camera screen stores it: its old row goes, the new one comes
        storeOnBoarding("cameraScreen", false);
        // storeOnBoarding deletes the screen's old row before inserting, so cameraScreen keeps one
        // row and user 101 ends with two.
        storeOnBoarding("cameraScreen", true);
        storeOnBoarding("profileScreen", true);
        assertEquals(2, BuzzleDatabase.getInstance(mApp).onBoardingStatusDao().getOnBoardingStatusFromLocalDB("101").size());

        // setOnBoardingStatus copies the stored rows into the preferences; the dashboard has no
        // row, so its flag stays false.
        Utility.setOnBoardingStatus(mApp);
        assertTrue(BuzzlePreferences.isCameraBoardingCompleted(mApp));
        assertTrue(BuzzlePreferences.profileOnBoardingCompleted(mApp));
        assertFalse(BuzzlePreferences.isDashboardOnBoardingCompleted(mApp));
    }

    @Test
    public void rewardsFromTheDashboardReplyAreAchievedByName() {
        // Rewards are looked up for the selected class; switching to Class 4 at the end makes
        // PRE-MASTER read as not achieved.
        BuzzlePreferences.setSelectedClass(mApp, "Class 3");
        final WebServiceResponse[] reply = new WebServiceResponse[1];
        BuzzleWebServiceManager.getInstance(mApp).getDashboardData("101", response -> reply[0] = response);
        AppTestSupport.waitFor(() -> reply[0] != null);
        GetDashboardDataResponseModel.GetDashboardDataResponse rewards =
                ((GetDashboardDataResponseModel) reply[0].getBody()).getDashboardDataResponse();

        mHandler.addRewardsToDB(rewards, "101");
        // Adding the same reply twice must not change which names read as achieved.
        mHandler.addRewardsToDB(rewards, "101");
        assertTrue(mHandler.isRewardAchieved("PRE-MASTER"));
        assertFalse(mHandler.isRewardAchieved("MASTER"));
        assertTrue(mHandler.isRewardAchieved("Maths"));
        assertFalse(mHandler.isRewardAchieved("English"));
        assertTrue(mHandler.isRewardAchieved("Shapes"));

        BuzzlePreferences.setSelectedClass(mApp, "Class 4");
        assertFalse(mHandler.isRewardAchieved("PRE-MASTER"));
    }

    /**
     * Puts the test activity where HomeActivity downloads an activity's XML and reads it as
     * HomeActivity does.
     */
    private GeneralTypeModel parseTestActivity() throws Exception {
        File xml = new File(Utility.getXmlFilePath(mApp, CODE + ".xml"));
        try (InputStream in = getClass().getResourceAsStream(CODE + ".xml")) {
            Files.copy(in, xml.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The file is read back from the app's XML path and not from the resource stream, so the
        // parse goes through the same file the app would use.
        GeneralTypeModel model = new Parser().deserialiseResponse(xml, GeneralTypeModel.class);
        assertNotNull(model);
        return model;
    }

    /**
     * The answers of one attempt of the test activity, built as the game screens build them.
     */
    private LinkedHashMap<String, AnswerInfo> answers(int firstMark, int secondMark) {
        LinkedHashMap<String, AnswerInfo> answers = new LinkedHashMap<>();
        // Marks are given in question order: the first mark goes to _1 and the second to _2.
        int[] marks = {firstMark, secondMark};
        for (int i = 0; i < marks.length; i++) {
            AnswerInfo answer = new AnswerInfo();
            // The user id and activity id come from the preferences, so they follow whatever user
            // and activity setUp or the test has set.
            answer.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(mApp)));
            answer.setQuestionId(CODE + "_" + (i + 1));
            answer.setMarkScored(marks[i]);
            answer.setActivityId(BuzzlePreferences.getActivityXmlId(mApp));
            answer.setCreatedTimeStamp(Utility.getDate());
            answers.put(answer.getQuestionId(), answer);
        }
        return answers;
    }

    /**
     * Each row's time stamp and description come from the caller; the screen, type and status are
     * the same for every row.
     */
    private static AuditLog auditLog(String timeStamp, String description) {
        AuditLog auditLog = new AuditLog();
        auditLog.setAudit_screen("ActivityScanBuzzleCodeScreen");
        auditLog.setAudit_type("open");
        auditLog.setAudit_status("ok");
        auditLog.setAudit_time_stamp(timeStamp);
        auditLog.setAudit_decription(description);
        return auditLog;
    }

    private void storeOnBoarding(String screenName, boolean status) {
        OnBoardingStatus onBoardingStatus = new OnBoardingStatus();
        onBoardingStatus.setUserId(BuzzlePreferences.getUserId(mApp));
        onBoardingStatus.setScreenName(screenName);
        onBoardingStatus.setStatus(status);
        BuzzleDatabase database = BuzzleDatabase.getInstance(mApp);
        // Deleting the user's row for this screen first leaves at most one row per user and
        // screen.
        database.onBoardingStatusDao().deleteOnBoardingStatusScreen(BuzzlePreferences.getUserId(mApp), screenName);
        database.onBoardingStatusDao().insertOnBoardingStatus(onBoardingStatus);
    }
}
