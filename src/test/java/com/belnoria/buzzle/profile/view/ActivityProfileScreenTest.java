/*
 * Tests ActivityProfileScreen by reaching it through the real chain of parent login, OTP check and
 * student choice. The OTP is read back from BackendStandIn. The first test opens a student's
 * profile with the edit icon and checks the displayed fields. It then edits the name, picks a new
 * picture and saves, and checks that the next screen opens and that the backend keeps the change.
 * The second test opens the profile with a licence model for an existing user, tries to save and
 * expects the licence refusal dialog, with the stored group code unchanged.
 */
package com.belnoria.buzzle.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.view.ContentsDownloadActivity;
import com.belnoria.buzzle.license.models.LicenseValidationOldWithUserData;
import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.belnoria.buzzle.license.models.LicenseValidation_ClassList;
import com.belnoria.buzzle.license.view.ActivityRegistrationEnterLicenseScreen;
import com.belnoria.buzzle.login.view.ActivityOTPValidation;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.student_list.view.ChooseStudentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivityProfileScreenTest {

    /**
     * Backend that issues OTPs and stores the profiles the screens load and save.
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
     * Logs the parent in with the OTP the stand-in sent, taps the student's picture or edit icon
     * on the student choice and returns the intent of the screen that opens.
     */
    private Intent logInAndTap(String phoneNumber, String studentName, int viewId) {
        // setup() takes the login screen to resumed, so its views are ready to fill.
        ActivityParentLogin login = Robolectric.buildActivity(ActivityParentLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_number_txt)).setText(phoneNumber);
        login.findViewById(R.id.login_screen_next).performClick();
        // The login request runs asynchronously, so the test polls with peek, which leaves the
        // intent in place for getNextStartedActivity to take.
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityOTPValidation otp = Robolectric.buildActivity(ActivityOTPValidation.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) otp.findViewById(R.id.otp_txt)).setText(mBackend.getLastOtp(phoneNumber));
        // The OTP comes from the backend's last message to this phone number, so it matches
        // whatever code was issued.
        otp.findViewById(R.id.otp_verify_btn).performClick();
        AppTestSupport.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        ChooseStudentActivity choose = Robolectric.buildActivity(ChooseStudentActivity.class,
                shadowOf(otp).getNextStartedActivity()).setup().get();
        RecyclerView list = choose.findViewById(R.id.ic_student_list_recyclerview);
        // The student list is filled after a server reply; waiting for a first row avoids scanning
        // an empty RecyclerView.
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        // Every row with a matching name gets the click, with no break; if no row matches, nothing
        // is clicked and the method returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (studentName.equals(((TextView) row.findViewById(R.id.student_name)).getText().toString())) {
                row.findViewById(viewId).performClick();
            }
        }
        // This takes the started intent off the queue, so a later call to getNextStartedActivity
        // on this activity returns only newer starts.
        return shadowOf(choose).getNextStartedActivity();
    }

    private static String text(Activity activity, int viewId) {
        // The text is trimmed, so assertions compare it without surrounding whitespace.
        return ((TextView) activity.findViewById(viewId)).getText().toString().trim();
    }

    private static ActivityProfileScreen openProfile(Intent intent) {
        ActivityProfileScreen profile = Robolectric.buildActivity(ActivityProfileScreen.class, intent).setup().get();
        // The profile fills in after a server call, and a non-empty name shows that the load has
        // finished.
        AppTestSupport.waitFor(() -> !text(profile, R.id.user_full_name).isEmpty());
        return profile;
    }

    /** Picks a picture as the gallery app would: hands back the Uri of a picture file. */
    private static void pickPhoto(Activity activity) throws Exception {
        // Tapping the picture container opens a chooser dialog, and its gallery item starts the
        // intent that is answered below.
        activity.findViewById(R.id.profile_picture_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_choose_from_gallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        File picture = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.png");
        // The path is relative to the working directory, and Files.copy fails if photo.png already
        // exists, so a test can call this only once.
        Files.copy(Paths.get("stubs/backend/data/activities/cmygcmygcmy/circle.png"), picture.toPath());
        // receiveResult sends RESULT_OK with the file Uri back through onActivityResult, as if the
        // gallery had answered the started intent.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void showsTheProfileAndSavesAnEditWithANewPicture() throws Exception {
        // The edit icon on the choice list opens the profile screen directly.
        Intent edit = logInAndTap("9876543210", "Asha", R.id.profile_edit_icon);
        ActivityProfileScreen profile = openProfile(edit);
        assertEquals("Asha Rao", text(profile, R.id.user_full_name));
        assertEquals("Class 3", text(profile, R.id.user_class_spinner1));
        assertEquals("A", text(profile, R.id.user_section_spinner1));
        assertEquals("Green Valley School", text(profile, R.id.user_school_name));
        assertEquals("9876543210", text(profile, R.id.user_mobile_number));

        // The first tap on img_edit_icon makes the fields editable; the second tap, after the
        // changes, saves them.
        profile.findViewById(R.id.img_edit_icon).performClick();
        ((EditText) profile.findViewById(R.id.user_full_name)).setText("Asha Kumari");
        ((EditText) profile.findViewById(R.id.user_country_code)).setText("+91");
        pickPhoto(profile);
        profile.findViewById(R.id.img_edit_icon).performClick();
        // Saving waits on an upload, so the test polls until the next screen has been started.
        AppTestSupport.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);

        assertEquals(ContentsDownloadActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        JsonObject saved = mBackend.getProfile("101");
        assertEquals("Asha Kumari", saved.get("userfirstname").getAsString());
        assertTrue(saved.get("profileimage").getAsString().length() > 0);
        // Opening a new screen with the same intent reloads the profile from the backend, so the
        // new name shows the edit was saved and not just left on the old screen.
        assertEquals("Asha Kumari", text(openProfile(edit), R.id.user_full_name));
    }

    @Test
    public void changeOfSchoolAsksTheLicenceCallAndShowsItsRefusal() {
        // For this student, tapping the picture leads to licence entry instead of the profile.
        Intent licenceScreen = logInAndTap("9000000003", "Kiran", R.id.profile_image);
        assertEquals(ActivityRegistrationEnterLicenseScreen.class.getName(), licenceScreen.getComponent().getClassName());

        // What the licence screen hands on when the server accepts a key for an existing user
        // (the stand-in never does): the user's details and the classes of the key's school.
        ArrayList<LicenseValidation_Class> classes = new ArrayList<>();
        // The single class, Class 4 section B, is the only one the profile can offer for the new
        // school.
        LicenseValidation_Class schoolClass = new LicenseValidation_Class();
        schoolClass.setClassname("Class 4");
        schoolClass.setSectionname("B");
        schoolClass.setGroupcode("4B");
        schoolClass.setClassRefId("42");
        classes.add(schoolClass);
        LicenseValidation_ClassList classList = new LicenseValidation_ClassList();
        classList.setClassList(classes);
        LicenseValidationOldWithUserData model = new LicenseValidationOldWithUserData();
        model.setUsertype("student");
        model.setLicense("KEY12345");
        model.setSchoolname("Hill Top School");
        model.setUserfirstname("Kiran");
        model.setGender("Male");
        model.setPhoneNumber("9000000003");
        model.setClasssList(classList);
        // These extras are the ones the licence screen passes on: the key and the model holding
        // the user and the school's classes.
        ActivityProfileScreen profile = openProfile(new Intent(RuntimeEnvironment.getApplication(), ActivityProfileScreen.class)
                .putExtra("isFromEditProfileScreen", false)
                .putExtra("license", model.getLicense())
                .putExtra("licenseValidationModel", model));
        // The class shown comes from the model's class list, not from the user's saved profile.
        assertEquals("Class 4", text(profile, R.id.user_class_spinner1));

        profile.findViewById(R.id.img_edit_icon).performClick();
        ((EditText) profile.findViewById(R.id.user_country_code)).setText("+91");
        profile.findViewById(R.id.img_edit_icon).performClick();
        // Checking for dialog_text as well as a dialog skips any latest dialog that is not the
        // message dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text) != null);

        assertEquals("Looks like the license is invalid. Try Again or Contact Support.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
        // The refusal must not open any following screen.
        assertNull(shadowOf(profile).getNextStartedActivity());
        // The stored group code keeps its earlier value, so the refused save did not change the
        // profile.
        assertEquals("3A", mBackend.getProfile("103").get("groupcode").getAsString());
    }
}
