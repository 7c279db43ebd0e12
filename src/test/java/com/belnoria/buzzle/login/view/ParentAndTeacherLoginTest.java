/*
 * Robolectric tests of parent login with an OTP and teacher login with a password, each reaching
 * parent login through the splash and language screens. The BackendStandIn from setUpDevice holds
 * the last OTP it issued for each number; getLastOtp supplies the right code and shows whether one
 * was issued or cleared. submitAndWait waits for the click's progress dialog to close, then reads
 * the next started intent, which may be null. logInAndWait instead waits for an activity to start.
 * Started intents are consumed when read, so each check reads its intent once, straight after the
 * click that started it.
 */
package com.belnoria.buzzle.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.activity.startup.ActivityLanguageSelectionScreen;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.forgot_username_password.view.ActivityForgotUserIdPasswordScreen;
import com.belnoria.buzzle.license.view.ActivityRegistrationEnterLicenseScreen;
import com.belnoria.buzzle.profile.models.ProfileModel;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * Parent login with an OTP and teacher login with a password, from the app's launcher screen
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentAndTeacherLoginTest {

    /**
     * Parent login accepts PARENT_PHONE and teacher login accepts TEACHER_PHONE; the tests show
     * each refused by the other login screen.
     */
    private static final String PARENT_PHONE = "9876543210";
    private static final String TEACHER_PHONE = "9123456780";
    /**
     * Teacher login by e-mail; after login the stored phone is TEACHER_PHONE.
     */
    private static final String TEACHER_MAIL = "meena.iyer@example.com";

    /**
     * Holds the OTPs issued per number, read through getLastOtp.
     */
    private BackendStandIn mServer;

    @Before
    public void setUp() {
        mServer = AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void parentNumberGetsAnOtpAndOpensOtpValidation() {
        ActivityParentLogin login = openParentLogin();
        Intent next = submitAndWait(login, R.id.mobile_number_txt, PARENT_PHONE, R.id.login_screen_next);

        assertEquals(ActivityOTPValidation.class.getName(), next.getComponent().getClassName());
        assertEquals(PARENT_PHONE, next.getStringExtra("username"));
        // The backend issued an OTP for the number that was submitted.
        assertNotNull(mServer.getLastOtp(PARENT_PHONE));
    }

    @Test
    public void parentLoginRefusesBadNumbersAndOpensTeacherLoginAndRegistration() {
        ActivityParentLogin login = openParentLogin();
        // The empty field is checked before the format: "" shows please_enter_mobile_msg, while
        // "98765x" shows invalid_email_or_mobile_msg. Both are read at once with no wait.
        type(login, R.id.mobile_number_txt, "");
        login.findViewById(R.id.login_screen_next).performClick();
        assertEquals(login.getString(R.string.please_enter_mobile_msg), shownMessage());
        type(login, R.id.mobile_number_txt, "98765x");
        login.findViewById(R.id.login_screen_next).performClick();
        assertEquals(login.getString(R.string.invalid_email_or_mobile_msg), shownMessage());
        // a number the server knows, but as a teacher's, and one it doesn't know
        assertNull(submitAndWait(login, R.id.mobile_number_txt, TEACHER_PHONE, R.id.login_screen_next));
        assertEquals(login.getString(R.string.parent_login_error_msg), shownMessage());
        // A number the backend does not know at all.
        assertNull(submitAndWait(login, R.id.mobile_number_txt, "9555512345", R.id.login_screen_next));
        assertEquals("This user is not registered with us.", shownMessage());
        // Refusing the teacher number on parent login issued it no OTP.
        assertNull(mServer.getLastOtp(TEACHER_PHONE));

        // These links start their screens directly, so the intents are read at once without
        // waiting.
        login.findViewById(R.id.login_as_teacher).performClick();
        assertEquals(ActivityTeacherLogin.class.getName(), nextScreen(login).getComponent().getClassName());
        login.findViewById(R.id.register_new_user_lb).performClick();
        assertEquals(ActivityRegistrationEnterLicenseScreen.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void issuedOtpLogsInAndListsTheStudentsOfTheNumber() {
        ActivityOTPValidation otp = openOtpValidation();
        // Types the OTP the backend actually issued for the parent number.
        Intent next = logInAndWait(otp, R.id.otp_txt, mServer.getLastOtp(PARENT_PHONE), R.id.otp_verify_btn);

        assertEquals(ChooseStudentActivity.class.getName(), next.getComponent().getClassName());
        ChooseStudentActivity students = Robolectric.buildActivity(ChooseStudentActivity.class, next).setup().get();
        // Waits until both students of the number are listed, then checks the stored profiles by
        // first name.
        AppTestSupport.waitFor(() -> ((RecyclerView) students.findViewById(R.id.ic_student_list_recyclerview)).getChildCount() == 2);
        List<String> names = new ArrayList<>();
        for (ProfileModel profile : BuzzleDBManager.getBuzzleDatabase(students).profileModelDao().getProfileDetails()) {
            names.add(profile.getFirstName());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("Asha") && names.contains("Ravi"));
        // A successful login leaves no OTP stored for the number.
        assertNull(mServer.getLastOtp(PARENT_PHONE));
    }

    @Test
    public void wrongOtpIsRefusedAndAnEmptyOneIsNotSent() {
        ActivityOTPValidation otp = openOtpValidation();
        // Kept so the test can show that a wrong attempt leaves the issued OTP in place.
        String issued = mServer.getLastOtp(PARENT_PHONE);
        assertEquals("OTP has been sent to *******210.\nEnter it to continue.",
                ((TextView) otp.findViewById(R.id.otp_instruction_lb)).getText().toString());

        type(otp, R.id.otp_txt, "  ");
        otp.findViewById(R.id.otp_verify_btn).performClick();
        // A blank OTP is reported in a dialog's android.R.id.message rather than the app's
        // dialog_text, so shownMessage cannot read it.
        assertEquals(otp.getString(R.string.invalid_otp),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Picks a code that always differs from the issued one: "222222" if the issued code is
        // "111111", otherwise "111111".
        assertNull(submitAndWait(otp, R.id.otp_txt, issued.equals("111111") ? "222222" : "111111", R.id.otp_verify_btn));
        assertEquals("Invalid OTP. Please try again.", shownMessage());
        assertEquals(issued, mServer.getLastOtp(PARENT_PHONE));
    }

    @Test
    public void resendAsksForANewOtpThatLogsIn() {
        ActivityOTPValidation otp = openOtpValidation();
        // Resend shows a progress dialog; the toast is checked only after that dialog closes.
        Dialog progress = click(otp, R.id.resend_otp_lb);
        AppTestSupport.waitFor(() -> !progress.isShowing());
        assertEquals(otp.getString(R.string.otp_sent_to_mobile), ShadowToast.getTextOfLatestToast());

        // Uses the latest OTP, the one issued by the resend.
        Intent next = logInAndWait(otp, R.id.otp_txt, mServer.getLastOtp(PARENT_PHONE), R.id.otp_verify_btn);
        assertEquals(ChooseStudentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void teacherMailAndRightPasswordLogIn() {
        ActivityTeacherLogin teacher = openTeacherLogin();
        // Teacher login accepts an e-mail and moves on to password entry.
        Intent next = submitAndWait(teacher, R.id.mobile_number_txt, TEACHER_MAIL, R.id.login_screen_next);
        assertEquals(PasswordValidationActivity.class.getName(), next.getComponent().getClassName());
        PasswordValidationActivity password = Robolectric.buildActivity(PasswordValidationActivity.class, next).setup().get();
        // an e-mail can't be sent an OTP
        assertEquals(View.GONE, password.findViewById(R.id.validate_otp_lb).getVisibility());

        // logInAndWait is used because a successful login is seen only through the started screen.
        next = logInAndWait(password, R.id.password_txt, "teach123", R.id.password_submit_btn);
        assertEquals(ChooseStudentActivity.class.getName(), next.getComponent().getClassName());
        // the phone number comes from the server, the teacher typed an e-mail
        assertEquals(TEACHER_PHONE, BuzzlePreferences.getUserPhoneNumber(password));
    }

    @Test
    public void wrongPasswordAndStudentNumberAreRefusedAndTheLinksOpenTheirScreens() {
        ActivityTeacherLogin teacher = openTeacherLogin();
        // The parent number is refused on teacher login with teacher_login_error_msg.
        assertNull(submitAndWait(teacher, R.id.mobile_number_txt, PARENT_PHONE, R.id.login_screen_next));
        assertEquals(teacher.getString(R.string.teacher_login_error_msg), shownMessage());

        Intent next = submitAndWait(teacher, R.id.mobile_number_txt, TEACHER_PHONE, R.id.login_screen_next);
        PasswordValidationActivity password = Robolectric.buildActivity(PasswordValidationActivity.class, next).setup().get();
        assertNull(submitAndWait(password, R.id.password_txt, "teach124", R.id.password_submit_btn));
        assertEquals("Invalid password.", shownMessage());
        // A refused password stores no phone number.
        assertNull(BuzzlePreferences.getUserPhoneNumber(password));

        password.findViewById(R.id.forgot_userid_lb).performClick();
        assertEquals(ActivityForgotUserIdPasswordScreen.class.getName(), nextScreen(password).getComponent().getClassName());
        // For a phone number the OTP link is shown, unlike the e-mail case; clicking it issues an
        // OTP to the teacher number.
        Dialog progress = click(password, R.id.validate_otp_lb);
        AppTestSupport.waitFor(() -> !progress.isShowing());
        next = nextScreen(password);
        assertEquals(ActivityOTPValidation.class.getName(), next.getComponent().getClassName());
        assertEquals(TEACHER_PHONE, next.getStringExtra("username"));
        assertNotNull(mServer.getLastOtp(TEACHER_PHONE));
    }

    // ------------------------------------------------------------------ the way there

    /** Launcher screen, language screen (English chosen), parent login. */
    private ActivityParentLogin openParentLogin() {
        // The launcher screen, built first so its next started intent leads to the language
        // screen.
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // the start-up sound plays to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityLanguageSelectionScreen language = Robolectric.buildActivity(ActivityLanguageSelectionScreen.class,
                nextScreen(splash)).setup().get();
        // The language screen shows a progress dialog on start; the selector is used only after it
        // closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppTestSupport.waitFor(() -> !progress.isShowing());
        language.findViewById(R.id.language_text).performClick();
        // Runs the main looper's pending work so the language dialog is on screen before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView languages = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_items_list_view);
        languages.getChildAt(0).findViewById(R.id.spinner_item_text).performClick();
        language.findViewById(R.id.language_next_btn).performClick();
        // Parent login is built from the intent the language screen's next button started.
        return Robolectric.buildActivity(ActivityParentLogin.class, nextScreen(language)).setup().get();
    }

    private ActivityOTPValidation openOtpValidation() {
        // Submitting the parent number leaves an OTP issued for it, which the OTP tests rely on.
        ActivityParentLogin login = openParentLogin();
        Intent next = submitAndWait(login, R.id.mobile_number_txt, PARENT_PHONE, R.id.login_screen_next);
        return Robolectric.buildActivity(ActivityOTPValidation.class, next).setup().get();
    }

    private ActivityTeacherLogin openTeacherLogin() {
        ActivityParentLogin login = openParentLogin();
        login.findViewById(R.id.login_as_teacher).performClick();
        return Robolectric.buildActivity(ActivityTeacherLogin.class, nextScreen(login)).setup().get();
    }

    // ------------------------------------------------------------------ helpers

    private static Intent nextScreen(Activity activity) {
        // Consumes the next started intent and returns null if none was started, which the refusal
        // assertions depend on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Clicks a button that starts a server call; returns the progress dialog it shows. */
    private static Dialog click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Assumes the click showed a dialog; if it did not, an earlier dialog would be returned
        // instead.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types into a field, clicks the button and waits for the server's answer; returns the screen
     * it started, or null.
     */
    private static Intent submitAndWait(Activity activity, int field, String text, int button) {
        type(activity, field, text);
        Dialog progress = click(activity, button);
        // Waits for the progress dialog to close, which is when the server's answer has been
        // handled.
        AppTestSupport.waitFor(() -> !progress.isShowing());
        // Null when the answer started no screen, as happens for a refused number or code.
        return nextScreen(activity);
    }

    /** Types into a field, clicks the button and waits for the screen the login goes on to. */
    private static Intent logInAndWait(Activity activity, int field, String text, int button) {
        type(activity, field, text);
        activity.findViewById(button).performClick();
        // peekNextStartedActivity does not consume the intent, so nextScreen on the next line
        // still gets it.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextScreen(activity);
    }

    /** The text of the app's message dialog on screen. */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the latest dialog is no longer showing, so a stale message is never
        // returned.
        assertTrue(dialog.isShowing());
        // dialog_text is the text view of the app's own message dialog.
        return ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString();
    }
}
