/*
 * Checks the settings screen opened from the camera screen after a full parent login. openSettings
 * runs the splash screen, phone login, the OTP from BackendStandIn, the student choice and the
 * download screen until the camera starts, then taps its settings icon. Sign-out must remove the
 * device's messaging token from the server, mark the user logged out, clear the stored phone
 * number and return to parent login. Offline, sign-out must show the connection dialog and change
 * nothing. The last test checks which screens switch account, profile and terms start.
 */
package com.belnoria.buzzle.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.view.ContentsDownloadActivity;
import com.belnoria.buzzle.ar.view.TermsAndConditionsActivity;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.login.view.ActivityOTPValidation;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.profile.view.ActivityProfileScreen;
import com.belnoria.buzzle.registration.view.ActivitySplashScreen;
import com.belnoria.buzzle.student_list.view.ChooseStudentActivity;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The server from setUpDevice; its token lists per user id show whether sign-out reached it.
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
     * Starts the app, logs the parent of Asha and Ravi in with the OTP the stand-in sent, picks
     * Asha, lets the post-login downloads run and opens the settings from the camera screen.
     */
    private SettingsActivity openSettings() {
        Robolectric.buildActivity(ActivitySplashScreen.class).setup();
        ActivityParentLogin login = Robolectric.buildActivity(ActivityParentLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_number_txt)).setText("9876543210");
        login.findViewById(R.id.login_screen_next).performClick();
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityOTPValidation otp = Robolectric.buildActivity(ActivityOTPValidation.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) otp.findViewById(R.id.otp_txt)).setText(mBackend.getLastOtp("9876543210"));
        otp.findViewById(R.id.otp_verify_btn).performClick();
        AppTestSupport.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        ChooseStudentActivity choose = Robolectric.buildActivity(ChooseStudentActivity.class,
                shadowOf(otp).getNextStartedActivity()).setup().get();
        RecyclerView list = choose.findViewById(R.id.ic_student_list_recyclerview);
        // Rows exist only once the server's student list has arrived; the loop sees only rows
        // already attached.
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only a row whose displayed name is exactly Asha gets its profile image clicked.
            if ("Asha".equals(((TextView) row.findViewById(R.id.student_name)).getText().toString())) {
                row.findViewById(R.id.profile_image).performClick();
            }
        }
        ContentsDownloadActivity download = Robolectric.buildActivity(ContentsDownloadActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        // The download screen starts the camera only after its post-login calls finish, so
        // settings open with the login data in place.
        AppTestSupport.waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
        ActivityScanBuzzleCodeScreen camera = Robolectric.buildActivity(ActivityScanBuzzleCodeScreen.class,
                shadowOf(download).getNextStartedActivity()).setup().get();
        camera.findViewById(R.id.settings_icon).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
    }

    private static String startedScreen(SettingsActivity settings) {
        // Throws a NullPointerException if nothing was started; startedScreenOrNull covers the
        // cases where a start may not have happened yet.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    private static String startedScreenOrNull(SettingsActivity settings) {
        Intent started = shadowOf(settings).getNextStartedActivity();
        // Takes the intent off the queue even though the caller gets only the class name.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void signOutDeletesTheTokenAndReturnsToParentLogin() {
        SettingsActivity settings = openSettings();
        String token = BuzzlePreferences.getFCMToken(settings);
        // The token must be registered before sign-out, or its later absence would prove nothing.
        assertTrue(mBackend.getFcmTokens("101").contains(token));
        settings.findViewById(R.id.sign_out_btn).performClick();
        // screens that calls on the way here start late are not the sign-out's
        AppTestSupport.waitFor(() -> ActivityParentLogin.class.getName().equals(startedScreenOrNull(settings)));
        assertFalse(mBackend.getFcmTokens("101").contains(token));
        assertTrue(BuzzlePreferences.isUserLoggedOut(settings));
        assertNull(BuzzlePreferences.getUserPhoneNumber(settings));
    }

    @Test
    public void signOutIsRefusedOffline() {
        SettingsActivity settings = openSettings();
        String token = BuzzlePreferences.getFCMToken(settings);
        ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click must be refused before any server call.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        settings.findViewById(R.id.sign_out_btn).performClick();

        assertEquals(settings.getString(R.string.check_internet_connection),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
        // The settings screen's queue starts empty, so null means the click started nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());
        // The token is still on the server and the user is still logged in, so the refusal changed
        // no state.
        assertTrue(mBackend.getFcmTokens("101").contains(token));
        assertFalse(BuzzlePreferences.isUserLoggedOut(settings));
    }

    @Test
    public void switchAccountProfileAndTermsOpenTheirScreens() {
        SettingsActivity settings = openSettings();

        // Each click is followed by taking exactly one intent, so every assertion sees the screen
        // started by the click just before it.
        settings.findViewById(R.id.switch_account_btn).performClick();
        assertEquals(ChooseStudentActivity.class.getName(), startedScreen(settings));
        settings.findViewById(R.id.profile_btn).performClick();
        Intent profile = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityProfileScreen.class.getName(), profile.getComponent().getClassName());
        // The false default means this assertion passes only if the extra is actually set to true.
        assertTrue(profile.getBooleanExtra("isFromEditProfileScreen", false));
        settings.findViewById(R.id.terms_lb).performClick();
        assertEquals(TermsAndConditionsActivity.class.getName(), startedScreen(settings));
    }
}
