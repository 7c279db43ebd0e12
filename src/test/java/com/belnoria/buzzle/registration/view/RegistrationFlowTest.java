/*
 * Tests the two registration steps using LicenseValidationModel objects built in the test.
 * RegisterStepOne takes a name, a class and section picked from the spinner popups, a gender and
 * an optional photo, then starts RegisterStepTwo. The guest test fills step two and checks that
 * the backend profile, user id and class reference id match what was picked. A student
 * registration that carries the licence is refused with the licence dialog and no user id is
 * stored. Step one reports the first missing detail in a fixed order: name, class, section,
 * gender.
 */
package com.belnoria.buzzle.registration.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import com.belnoria.buzzle.license.models.LicenseValidationModel;
import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.belnoria.buzzle.license.models.LicenseValidation_ClassList;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFlowTest {

    /**
     * Backend that receives the registration and stores the new profile.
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
     * The model the licence screen hands on when the server accepts a key (the stand-in never
     * does): the user type, the key and the classes the key opens.
     */
    private static LicenseValidationModel licenceModel(String userType) {
        ArrayList<LicenseValidation_Class> classes = new ArrayList<>();
        // Two entries share Class 2, so picking it offers sections A and B; Class 4 offers only A.
        classes.add(schoolClass("Class 2", "A", "2A", "21"));
        classes.add(schoolClass("Class 2", "B", "2B", "22"));
        classes.add(schoolClass("Class 4", "A", "4A", "41"));
        LicenseValidation_ClassList classList = new LicenseValidation_ClassList();
        classList.setClassList(classes);
        LicenseValidationModel model = new LicenseValidationModel();
        model.setUsertype(userType);
        model.setLicense("KEY12345");
        model.setSchoolname("Hill Top School");
        model.setIsdcode("+91");
        model.setClasssList(classList);
        return model;
    }

    private static LicenseValidation_Class schoolClass(String name, String section, String groupCode, String refId) {
        LicenseValidation_Class schoolClass = new LicenseValidation_Class();
        schoolClass.setClassname(name);
        schoolClass.setSectionname(section);
        schoolClass.setGroupcode(groupCode);
        schoolClass.setClassRefId(refId);
        return schoolClass;
    }

    private static RegisterStepOne startStepOne(LicenseValidationModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterStepOne.class);
        // The model goes in as the extra step one reads its school, user type and classes from.
        intent.putExtra("licenseValidationModel", model);
        return Robolectric.buildActivity(RegisterStepOne.class, intent).setup().get();
    }

    /** Taps the item with this text in the spinner popup that is showing. */
    private static void pick(String item) {
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView list = popup.findViewById(R.id.spinner_items_list_view);
        // The popup's RecyclerView has no rows until it is measured and laid out, so it is given a
        // 600 by 2000 pixel area before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        // Only rows that fit in that area exist; the first cell whose text matches is clicked and
        // the method returns.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cell = list.getChildAt(i).findViewById(R.id.spinner_item_text);
            if (item.equals(cell.getText().toString())) {
                cell.performClick();
                return;
            }
        }
        // Failing with the item's text shows which choice was missing from the popup.
        throw new AssertionError("no " + item + " in the popup");
    }

    /** Fills step one (name, class, section, gender) and taps Next; returns step two's intent. */
    private static Intent fillStepOne(RegisterStepOne stepOne, String name) {
        ((EditText) stepOne.findViewById(R.id.user_full_name)).setText(name);
        stepOne.findViewById(R.id.user_class_spinner).performClick();
        // The section spinner's choices depend on the class, so the class has to be picked first.
        pick("Class 2");
        stepOne.findViewById(R.id.user_section_spinner).performClick();
        pick("B");
        stepOne.findViewById(R.id.female_radio_btn).performClick();
        stepOne.findViewById(R.id.register_next_btn).performClick();
        // Step one starts step two directly, with no server wait, so the intent is already queued.
        Intent next = shadowOf(stepOne).getNextStartedActivity();
        assertEquals(RegisterStepTwo.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Picks a picture as the gallery app would: hands back the Uri of a picture file. */
    private static void pickPhoto(Activity activity) throws Exception {
        activity.findViewById(R.id.profile_picture_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_choose_from_gallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The gallery intent must be ACTION_PICK, which is what a gallery app answers.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picture = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.png");
        Files.copy(Paths.get("stubs/backend/data/activities/cmygcmygcmy/circle.png"), picture.toPath());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void guestRegistersWithPhotoAndGoesOnAsARegisteredUser() throws Exception {
        RegisterStepOne stepOne = startStepOne(licenceModel("guest"));
        // The photo is picked before the form is filled, so step two sends it along with the
        // details.
        pickPhoto(stepOne);
        Intent stepTwoIntent = fillStepOne(stepOne, "Kavya");

        RegisterStepTwo stepTwo = Robolectric.buildActivity(RegisterStepTwo.class, stepTwoIntent).setup().get();
        ((EditText) stepTwo.findViewById(R.id.register_two_mobile_number)).setText("9876543210");
        ((EditText) stepTwo.findViewById(R.id.register_two_email)).setText("kavya@example.com");
        stepTwo.findViewById(R.id.register_two_submit).performClick();
        // Submitting waits on the server, so the test polls until the next screen has been
        // started.
        AppTestSupport.waitFor(() -> shadowOf(stepTwo).peekNextStartedActivity() != null);

        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(stepTwo).getNextStartedActivity();
        assertEquals(ContentsDownloadActivity.class.getName(), next.getComponent().getClassName());
        // The user id saved in preferences after registration is the key to the new profile on the
        // backend.
        JsonObject student = mBackend.getProfile(BuzzlePreferences.getUserId(app));
        assertNotNull(student);
        assertEquals("Kavya", student.get("userfirstname").getAsString());
        assertEquals("guest", student.get("usertype").getAsString());
        assertEquals("Female", student.get("gender").getAsString());
        assertEquals("Class 2", student.get("grade").getAsString());
        // Picking Class 2 and then B in fillStepOne selects the entry ("Class 2", "B", "2B",
        // "22"), which gives group code 2B here and class reference id 22 below.
        assertEquals("2B", student.get("groupcode").getAsString());
        assertEquals("kavya@example.com", student.get("mailid").getAsString());
        assertTrue(student.get("profileimage").getAsString().length() > 0);
        assertEquals(22, BuzzlePreferences.getClassReferenceId(app));
    }

    @Test
    public void registrationCarryingTheLicenceIsRefusedLikeTheLicence() {
        // The user type "student" is the case this test expects the server to refuse with the
        // licence error.
        RegisterStepOne stepOne = startStepOne(licenceModel("student"));
        RegisterStepTwo stepTwo = Robolectric.buildActivity(RegisterStepTwo.class, fillStepOne(stepOne, "Kavya")).setup().get();
        ((EditText) stepTwo.findViewById(R.id.register_two_mobile_number)).setText("9876543210");
        stepTwo.findViewById(R.id.register_two_submit).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text) != null);

        assertEquals("Looks like the license is invalid. Try Again or Contact Support.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
        assertNull(shadowOf(stepTwo).getNextStartedActivity());
        // An empty user id shows that the refused registration stored nothing in preferences.
        assertEquals("", BuzzlePreferences.getUserId(stepTwo));
    }

    @Test
    public void stepOneAsksForEachMissingDetailInTurn() {
        RegisterStepOne stepOne = startStepOne(licenceModel("guest"));
        View next = stepOne.findViewById(R.id.register_next_btn);
        // With nothing filled in, the first check to fail is the name.
        next.performClick();
        assertEquals("Please enter a valid name.", ShadowToast.getTextOfLatestToast());
        ((EditText) stepOne.findViewById(R.id.user_full_name)).setText("Kavya");
        next.performClick();
        assertEquals("Please choose a valid class.", ShadowToast.getTextOfLatestToast());
        stepOne.findViewById(R.id.user_class_spinner).performClick();
        // Class 4 has only section A, so the section still has to be picked before the next check.
        pick("Class 4");
        next.performClick();
        assertEquals("Please choose a valid section.", ShadowToast.getTextOfLatestToast());
        stepOne.findViewById(R.id.user_section_spinner).performClick();
        pick("A");
        next.performClick();
        assertEquals("Please select gender.", ShadowToast.getTextOfLatestToast());
        // No tap got past validation, so no screen was started.
        assertNull(shadowOf(stepOne).getNextStartedActivity());
    }
}
