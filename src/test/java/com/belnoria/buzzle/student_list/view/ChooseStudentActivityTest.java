/*
 * Runs the student chooser screen under Robolectric, reached the way a parent reaches it: through
 * the phone login and OTP screens, talking to the BackendStandIn server. Each test builds every
 * next screen from the intent the previous one started, so extras pass along as in the app. Rows
 * of the student list are found by the name shown in each row, and their photo or edit icon is
 * clicked. The checks read which screen the chooser starts next, what it saved in
 * BuzzlePreferences, and, for the phone change, the profiles the backend now holds.
 */
package com.belnoria.buzzle.student_list.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.view.ContentsDownloadActivity;
import com.belnoria.buzzle.license.view.ActivityRegistrationEnterLicenseScreen;
import com.belnoria.buzzle.login.view.ActivityOTPValidation;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.profile.view.ActivityProfileScreen;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChooseStudentActivityTest {

    /**
     * The backend the app's requests reach; the tests read from it the OTP it issued and the
     * profiles it keeps.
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

    /** Logs a parent in with the OTP the stand-in sent, and opens the screen the login opens. */
    private ChooseStudentActivity logIn(String phoneNumber) {
        ActivityParentLogin login = Robolectric.buildActivity(ActivityParentLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_number_txt)).setText(phoneNumber);
        // Pressing next makes the backend issue an OTP for this number, which getLastOtp hands
        // back below.
        login.findViewById(R.id.login_screen_next).performClick();
        // The answer comes back later, so the test polls until the login screen has started its
        // next activity. peek leaves the intent in place for getNextStartedActivity to take on the
        // next line.
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Building the OTP screen from the started intent gives it whatever extras the login
        // screen put there, such as the number being verified.
        ActivityOTPValidation otp = Robolectric.buildActivity(ActivityOTPValidation.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) otp.findViewById(R.id.otp_txt)).setText(mBackend.getLastOtp(phoneNumber));
        otp.findViewById(R.id.otp_verify_btn).performClick();
        AppTestSupport.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        Intent next = shadowOf(otp).getNextStartedActivity();
        // Fails early with a clear message if a valid OTP led anywhere but the chooser, instead of
        // building the chooser from a wrong intent.
        assertEquals(ChooseStudentActivity.class.getName(), next.getComponent().getClassName());
        ChooseStudentActivity choose = Robolectric.buildActivity(ChooseStudentActivity.class, next).setup().get();
        // The rows appear only once the student list has been fetched, so names() and row() must
        // not run before at least one child exists.
        AppTestSupport.waitFor(() -> list(choose).getChildCount() > 0);
        return choose;
    }

    private static RecyclerView list(ChooseStudentActivity choose) {
        return choose.findViewById(R.id.ic_student_list_recyclerview);
    }

    private static List<String> names(ChooseStudentActivity choose) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(choose).getChildCount(); i++) {
            // Reads each laid-out child's student_name text in child order, so index i here is
            // child i in row().
            names.add(((TextView) list(choose).getChildAt(i).findViewById(R.id.student_name)).getText().toString());
        }
        return names;
    }

    /** The row of the student with this name. */
    private static View row(ChooseStudentActivity choose, String name) {
        // names() and getChildAt share the same child order, so the index of a name is the index
        // of its row.
        int index = names(choose).indexOf(name);
        // Without this check a missing name gives index -1, getChildAt returns null, and the test
        // would end in a bare NullPointerException.
        assertTrue(name + " is not listed", index >= 0);
        return list(choose).getChildAt(index);
    }

    private static String startedScreen(ChooseStudentActivity choose) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // read only once.
        return shadowOf(choose).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsTheStudentsOfTheNumberAndPickingOneGoesOn() {
        // A number registered for two students, Asha and Ravi, as the next assertions require.
        ChooseStudentActivity choose = logIn("9876543210");

        assertEquals(2, names(choose).size());
        assertTrue(names(choose).contains("Ravi"));
        // Tapping the photo picks that student.
        row(choose, "Asha").findViewById(R.id.profile_image).performClick();

        assertEquals(ContentsDownloadActivity.class.getName(), startedScreen(choose));
        // Picking saves the chosen student's user id (Asha's is 101) and class reference id (11).
        assertEquals("101", BuzzlePreferences.getUserId(choose));
        assertEquals(11, BuzzlePreferences.getClassReferenceId(choose));
    }

    @Test
    public void expiredStudentGoesToTheLicenceScreen() {
        // This number's student Kiran has an expired licence.
        ChooseStudentActivity choose = logIn("9000000003");

        row(choose, "Kiran").findViewById(R.id.profile_image).performClick();

        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(ActivityRegistrationEnterLicenseScreen.class.getName(), next.getComponent().getClassName());
        // The licence screen gets the expired message under the "licenseExpired" extra, so it can
        // tell this case from a first registration.
        assertEquals(choose.getString(R.string.licence_expired_msg), next.getStringExtra("licenseExpired"));
    }

    @Test
    public void editOpensTheProfile() {
        ChooseStudentActivity choose = logIn("9876543210");

        // The edit icon, unlike the photo, opens the profile instead of going on to the content.
        row(choose, "Ravi").findViewById(R.id.profile_edit_icon).performClick();

        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(ActivityProfileScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromEditProfileScreen", false));
        // Editing also saves the student's id, here Ravi's 102, so the profile screen works on
        // that student.
        assertEquals("102", BuzzlePreferences.getUserId(choose));
    }

    @Test
    public void phoneNumberIsChangedOnTheServer() {
        ChooseStudentActivity choose = logIn("9876543210");

        // Opens the change-number dialog; its fields are found on the latest AlertDialog.
        choose.findViewById(R.id.update_phone_number_icon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.mobile_number_txt)).setText("9876543210");
        dialog.findViewById(R.id.btn_udpate).performClick();
        // Entering the number already logged in is refused with a toast, and the dialog stays open
        // for another try.
        assertEquals(choose.getString(R.string.already_logged_in_number), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.mobile_number_txt)).setText("9012345678");
        dialog.findViewById(R.id.btn_udpate).performClick();
        // The update is a server call; the dialog closes only after it succeeds.
        AppTestSupport.waitFor(() -> !dialog.isShowing());

        // The typed 10 digits "9012345678" come back stored as "+919012345678", with the country
        // code in front.
        assertEquals("+919012345678", BuzzlePreferences.getUserPhoneNumber(choose));
        // Every student of the old number moves to the new one, so both 101 and 102 now carry it
        // on the backend.
        assertEquals("+919012345678", mBackend.getProfile("101").get("phonenumber").getAsString());
        assertEquals("+919012345678", mBackend.getProfile("102").get("phonenumber").getAsString());
        // The text is the message of the backend's phone.php success answer, shown by the app in
        // its own dialog.
        assertEquals("Phone number updated.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
    }
}
