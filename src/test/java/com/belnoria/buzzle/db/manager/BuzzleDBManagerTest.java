/*
 * Checks the Room database through its SQLite open helper, and what Application.onCreate does to
 * that database. The schema test reads sqlite_master. The start test stores content with the
 * helpers and runs onCreate twice: first with the sub skill format flag set, then with two videos
 * 31 and 29 days old. Rows are then counted with count(). setUp sets user 101 and activity
 * mcqplants01, which the stored content and answer rely on.
 */
package com.belnoria.buzzle.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.database.Cursor;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.AuditLog;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * The database the app opens, and what the app start does to it: the content tables are emptied
 * once after the sub skill format changed, and videos downloaded more than 30 days ago go.
 */
@RunWith(RobolectricTestRunner.class)
public class BuzzleDBManagerTest {

    private Application mApp;

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
        mApp = RuntimeEnvironment.getApplication();
        BuzzlePreferences.setUserId(mApp, "101");
        BuzzlePreferences.setActivityXmlId(mApp, "mcqplants01");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void databaseOpensWithEveryTableOfTheSchema() {
        TreeSet<String> tables = new TreeSet<>();
        // android_metadata and sqlite_sequence are made by Android and SQLite themselves, so they
        // are left out; room_master_table is Room's own and stays among the expected names.
        try (Cursor cursor = db().query("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')")) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        // Comparing two TreeSets ignores order, so any missing or extra table fails the test
        // whichever way round it is.
        assertEquals(new TreeSet<>(Arrays.asList("ar_class_resourcebundle_mapping", "class_info", "language_list",
                "ar_image_target_activity_mapping", "ar_resources", "ar_image_targets", "ar_overall_image_target_files",
                "answers_table", "audit_log_table", "blooms_table", "newBusinessLogic", "learning_portfolio_details",
                "question_table", "mi_table", "mypoints_table", "skill_portfolio_details", "unAttemptedNewActivity",
                "short_codes_table", "video_download_details_table", "class_management", "user_management",
                "rewards_table", "profile_table", "subscription_table", "onBoarding", "room_master_table")), tables);
        // getVersion reads SQLite's user_version, which must be schema version 106.
        assertEquals(106, db().getVersion());
    }

    @Test
    public void appStartEmptiesTheContentOnceAndDeletesExpiredVideos() throws Exception {
        BuzzleMetaDataHandler handler = BuzzleMetaDataHandler.getInstance(mApp);
        File xml = storeContent(handler);
        // The flag asks the next start to empty the content tables; that start clears it, so the
        // second start must leave the content alone.
        BuzzlePreferences.setSubskillFormatChanged(mApp, true);

        startApp();
        for (String table : Arrays.asList("question_table", "audit_log_table", "mi_table", "blooms_table")) {
            assertEquals(table, 0, count(table));
        }
        // The answers table is not among the emptied tables: the one answer stored by storeContent
        // is still there.
        assertEquals(1, count("answers_table"));
        assertFalse(xml.exists());
        assertFalse(BuzzlePreferences.isSubSkillFormatChanged(mApp));

        // The content is stored again after the flag went false, so the three questions found
        // afterwards show the second start did not empty anything.
        storeContent(handler);
        // 31 and 29 days sit on either side of the 30-day limit, so exactly one of the two videos
        // is expired.
        File oldVideo = video(handler, "old.mp4", 31);
        File newVideo = video(handler, "new.mp4", 29);
        startApp();
        assertEquals(3, count("question_table"));
        assertFalse(oldVideo.exists());
        assertTrue(newVideo.exists());
        // Only the row of the 29-day-old video remains beside its file.
        assertEquals(1, count("video_download_details_table"));
    }

    /**
     * Runs the application's start again on this device, keeping the crash handler the test
     * started with.
     */
    private void startApp() {
        // The handler is saved first and put back in finally, so it is restored even when onCreate
        // throws.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            mApp.onCreate();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /**
     * Stores the test activity's questions (with their blooms and MI rows), an audit log row and
     * one answer; returns the activity's XML file.
     */
    private File storeContent(BuzzleMetaDataHandler handler) throws Exception {
        // The file goes to the path Utility.getXmlFilePath gives, where the start looks for it;
        // REPLACE_EXISTING lets the second call overwrite the first copy.
        File xml = new File(Utility.getXmlFilePath(mApp, "mcqplants01.xml"));
        try (InputStream in = getClass().getResourceAsStream("mcqplants01.xml")) {
            Files.copy(in, xml.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The parsed model's questions are stored with the blooms and MI rows the start later
        // empties.
        handler.insertMultipleQuestions(mApp, new Parser().deserialiseResponse(xml, GeneralTypeModel.class));

        AuditLog auditLog = new AuditLog();
        auditLog.setAudit_screen("HomeActivity");
        auditLog.setAudit_time_stamp(Utility.getDate());
        handler.insertAuditLogs(mApp, Collections.singletonList(auditLog));

        AnswerInfo answer = new AnswerInfo();
        answer.setUserId(101);
        answer.setQuestionId("mcqplants01_1");
        answer.setMarkScored(1);
        answer.setActivityId("mcqplants01");
        answer.setCreatedTimeStamp(Utility.getDate());
        LinkedHashMap<String, AnswerInfo> answers = new LinkedHashMap<>();
        answers.put(answer.getQuestionId(), answer);
        // insertIntoAnswersTable takes a map keyed by question id, here holding the single answer.
        handler.insertIntoAnswersTable(answers);
        return xml;
    }

    /**
     * A video file recorded as downloaded the given number of days ago, as the download service
     * records it.
     */
    private File video(BuzzleMetaDataHandler handler, String name, int daysAgo) throws Exception {
        File file = new File(Utility.getExternalPath(mApp), name);
        // Only the file's existence matters to the start, so four bytes are enough.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
        // The download time is stored in milliseconds: now minus daysAgo whole days, e.g. 31 days
        // is 31 × 86,400,000 ms before now.
        handler.insertVideoDetails(name, file.getAbsolutePath(),
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
        return file;
    }

    private int count(String table) {
        // A table name cannot be a bound parameter, so it is joined into the SQL; only fixed names
        // from these tests are passed.
        try (Cursor cursor = db().query("SELECT COUNT(*) FROM " + table)) {
            // COUNT(*) always returns exactly one row, so the result of moveToFirst is not
            // checked.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private SupportSQLiteDatabase db() {
        // Goes through the same BuzzleDatabase singleton the app writes to, so the counts see the
        // app's changes.
        return BuzzleDatabase.getInstance(mApp).getOpenHelper().getReadableDatabase();
    }
}
