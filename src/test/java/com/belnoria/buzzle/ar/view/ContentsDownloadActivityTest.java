/*
 * Tests ContentsDownloadActivity, the screen reached after a parent logs in and picks a student.
 * logInAndPick walks the whole flow: splash, phone number, the OTP read back from BackendStandIn,
 * and the student choice. It returns the intent for the download screen, and each test builds that
 * screen from it. The first test checks that the post-login calls fill the local database, course
 * preferences and onboarding status and register the messaging token on the server before the
 * camera screen opens. The second stops the server before the download screen starts and expects
 * the error view instead.
 */
package com.belnoria.buzzle.ar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.LearningPortfolio;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.login.view.ActivityOTPValidation;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.registration.view.ActivitySplashScreen;
import com.belnoria.buzzle.student_list.view.ChooseStudentActivity;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ContentsDownloadActivityTest {

    /**
     * The server returned by setUpDevice; it hands out the OTPs it sent and the messaging tokens
     * it holds per user id.
     */
    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /**
     * Starts the app (the launcher gets the device's messaging token), logs the parent in with the
     * OTP the stand-in sent, picks the student on the student choice and returns the intent of the
     * screen that opens.
     */
    private Intent logInAndPick(String phoneNumber, String studentName) {
        // The splash activity is not kept; setting it up only lets its startup work run before the
        // login screen is built.
        Robolectric.buildActivity(ActivitySplashScreen.class).setup();
        ActivityParentLogin login = Robolectric.buildActivity(ActivityParentLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_number_txt)).setText(phoneNumber);
        login.findViewById(R.id.login_screen_next).performClick();
        // peek leaves the started intent queued; the following getNextStartedActivity takes it to
        // build the OTP screen.
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityOTPValidation otp = Robolectric.buildActivity(ActivityOTPValidation.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) otp.findViewById(R.id.otp_txt)).setText(mBackend.getLastOtp(phoneNumber));
        otp.findViewById(R.id.otp_verify_btn).performClick();
        AppTestSupport.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        ChooseStudentActivity choose = Robolectric.buildActivity(ChooseStudentActivity.class,
                shadowOf(otp).getNextStartedActivity()).setup().get();
        RecyclerView list = choose.findViewById(R.id.ic_student_list_recyclerview);
        // Rows appear only after the student list comes back from the server; the loop below sees
        // only rows already attached as children.
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by their displayed name. Any row with that name gets its profile
            // image clicked, and no row is clicked if none matches.
            if (studentName.equals(((TextView) row.findViewById(R.id.student_name)).getText().toString())) {
                row.findViewById(R.id.profile_image).performClick();
            }
        }
        Intent next = shadowOf(choose).getNextStartedActivity();
        // A null here means that the choice opened a dialog instead of a screen; tapping the
        // dialog's icon then starts the next screen.
        if (next == null) {
            // A TR-S student is first shown how to use the AR camera.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_icon).performClick();
            next = shadowOf(choose).getNextStartedActivity();
        }
        // Stops the test at this point if the flow led to any screen other than the download
        // screen.
        assertEquals(ContentsDownloadActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void postLoginCallsFillTheDatabaseThenTheCameraOpens() {
        ContentsDownloadActivity download = Robolectric.buildActivity(ContentsDownloadActivity.class,
                logInAndPick("9876543210", "Asha")).setup().get();
        // The download screen starts the camera only after its server calls finish, so this wait
        // covers every post-login download.
        AppTestSupport.waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);

        assertEquals(ActivityScanBuzzleCodeScreen.class.getName(),
                shadowOf(download).getNextStartedActivity().getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        BuzzleMetaDataHandler data = BuzzleMetaDataHandler.getInstance(app);
        // The activity with short code shapes1 must be stored with its full XML code, and the next
        // check expects that code among the new Maths activities.
        assertEquals("cmygcmygcmy", data.getCompleateDetailsFromShortCode("shapes1").getXmlFullCode());
        List<String> newActivities = new ArrayList<>();
        for (UnAttemptedAndNewActivity activity : data.getRecentAndUnAttemptedActiivties(app, "Maths")) {
            newActivities.add(activity.getActivity_code());
        }
        assertTrue(newActivities.contains("cmygcmygcmy"));
        List<String> learningOutcomes = new ArrayList<>();
        // The learning outcomes stored for user 101 in Class 3 must include the shape outcome that
        // the server sent.
        for (LearningPortfolio outcome : data.getLearningPortfolioOfUser(101, "Class 3", "", "", false, true)) {
            learningOutcomes.add(outcome.getEloname());
        }
        assertTrue(learningOutcomes.contains("Name simple shapes"));
        assertEquals("Maths,English,EVS", BuzzlePreferences.getUsercourses(app));
        assertFalse(BuzzleDatabase.getInstance(app).onBoardingStatusDao().getOnBoardingStatusFromLocalDB("101").isEmpty());
        // The token saved on the device must be among the tokens the server holds for user 101.
        assertTrue(mBackend.getFcmTokens("101").contains(BuzzlePreferences.getFCMToken(app)));
        assertTrue(download.isFinishing());
    }

    @Test
    public void networkErrorShowsTheErrorView() {
        Intent intent = logInAndPick("9000000003", "Nila");
        // Stopping the server after login, but before the download screen is built, makes its
        // calls fail while its intent stays valid.
        BackendStandIn.stop();
        ContentsDownloadActivity download = Robolectric.buildActivity(ContentsDownloadActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> download.findViewById(R.id.no_internet_container).getVisibility() == View.VISIBLE);

        // On failure the progress container is removed from layout, and the retry button and the
        // no-internet message are shown.
        assertEquals(View.GONE, download.findViewById(R.id.config_container).getVisibility());
        assertEquals(View.VISIBLE, download.findViewById(R.id.try_again_btn).getVisibility());
        assertEquals(download.getString(R.string.target_images_failure_no_internet),
                ((TextView) download.findViewById(R.id.no_internet_msg_lb)).getText().toString());
        // No screen is started when the downloads fail.
        assertEquals(null, shadowOf(download).getNextStartedActivity());
    }
}
