package com.belnoria.buzzle.registration.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.license.models.LicenseValidationModel;
import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.belnoria.buzzle.registration.models.RegisrationResponseModel;
import com.belnoria.buzzle.registration.models.RegistrationResponse;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.utils.ViewUtility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.util.HashMap;

/**
 * Second registration step. It shows what RegisterStepOne collected, asks for the mobile number the
 * login details are sent to and an optional email address, and posts the registration. A
 * registered student becomes the current user the way a chosen student does: the credentials the
 * server sent and the class are stored, the profile picture is uploaded, the profile is fetched and
 * the camera flow starts. The home screen then welcomes the new user.
 */
public class RegisterStepTwo extends CheckPermissionActivity implements View.OnClickListener {

    private String mName;
    private String mSelectedClass;
    private String mSelectedSection;
    private String mSelectedGender;
    private LicenseValidationModel licenseValidationModel;
    private HashMap<String, LicenseValidation_Class> classAndSectionsWiseData;
    private boolean isProfileImageDeleted;
    private String mImagePathUri;
    private EditText mMobileNumberTxt;
    private EditText mEmailIdTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_step_two_layout);
        getDataFromIntent();
        initViews();
    }

    @SuppressWarnings("unchecked")
    private void getDataFromIntent() {
        mName = getIntent().getStringExtra("name");
        mSelectedClass = getIntent().getStringExtra("selected_class");
        mSelectedSection = getIntent().getStringExtra("selected_section");
        mSelectedGender = getIntent().getStringExtra("selected_gender");
        licenseValidationModel = (LicenseValidationModel) getIntent().getSerializableExtra("licenseValidationModel");
        classAndSectionsWiseData = (HashMap<String, LicenseValidation_Class>) getIntent().getSerializableExtra("class_and_section_wise_data");
        isProfileImageDeleted = getIntent().getBooleanExtra("is_profile_deleted", false);
        // Step one already chose the picture to send: the copied camera picture or the gallery
        // picture's path; empty when there is none.
        mImagePathUri = getIntent().getStringExtra("image_path_uri");
    }

    private void initViews() {
        ((TextView) findViewById(R.id.register_two_summary)).setText(getString(R.string.register_two_summary,
                mName, mSelectedClass, mSelectedSection));
        mMobileNumberTxt = (EditText) findViewById(R.id.register_two_mobile_number);
        mEmailIdTxt = (EditText) findViewById(R.id.register_two_email);
        // The number the parent logged in with is offered, without the "+91" the server adds.
        String phoneNumber = BuzzlePreferences.getUserPhoneNumber(this);
        if (phoneNumber != null) {
            // Every "+91" in the stored number is removed, not only a leading one.
            mMobileNumberTxt.setText(phoneNumber.replace("+91", ""));
        }
        findViewById(R.id.register_two_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Validation runs before the network check, so bad input is reported even when offline.
        if (v.getId() == R.id.register_two_submit && validateFields()) {
            if (Utility.isNetworkAvailable(this)) {
                postRegistration();
            } else {
                Utility.showError(this, getString(R.string.check_internet_connection));
            }
        }
    }

    /**
     * The mobile number is required; the email address is checked only when one is typed.
     */
    private boolean validateFields() {
        // Surrounding spaces are trimmed before checking, and the number is posted trimmed as
        // well.
        if (!Utility.isValidMobile(mMobileNumberTxt.getText().toString().trim())) {
            Utility.showToastMessage(this, Constants.VALIDATION_MOBILE_NUMBER);
            return false;
        }
        String mailId = mEmailIdTxt.getText().toString().trim();
        if (!mailId.isEmpty() && !Utility.isValidEmailFormat(mailId)) {
            Utility.showToastMessage(this, Constants.VALIDATION_EMAIL_ID);
            return false;
        }
        return true;
    }

    /**
     * A teacher registers with the licence key and a student with it as the Buzzle id, which the
     * server checks again; a guest has no key to send: it registers with its class in place of
     * the key. Teachers are sent an empty group code, whatever class is shown, as on the profile
     * screen.
     */
    private void postRegistration() {
        // Without a validated licence the user registers as a guest, so the licence model is only
        // read when it is non-null.
        String userType = licenseValidationModel != null ? licenseValidationModel.getUsertype() : Constants.USER_TYPE_GUEST;
        // A non-guest type can only come from a non-null licence model, so getLicense() is never
        // reached with a null model.
        String licenseKey = !Constants.USER_TYPE_GUEST.equalsIgnoreCase(userType) ? licenseValidationModel.getLicense() : mSelectedClass;
        // A guest has no licence reply, so it falls back to the ISD code saved for the logged-in
        // parent.
        String countryCode = licenseValidationModel != null ? licenseValidationModel.getIsdcode() : BuzzlePreferences.getIsdCode(this);
        LicenseValidation_Class classData = getSelectedClassData();
        // An empty group code is sent when the class and section are not in the map, or when the
        // user is a teacher.
        String groupCode = classData != null && !Constants.USER_TYPE_TEACHER.equalsIgnoreCase(userType) ? classData.getGroupcode() : "";

        CustomProgressDialog.showProgressDialog(this, getString(R.string.common_progrerss_msg));
        BuzzleWebServiceManager.getInstance(getApplicationContext()).postRegistration(licenseKey, countryCode,
                mMobileNumberTxt.getText().toString().trim(), userType, mName, "", mEmailIdTxt.getText().toString().trim(),
                mSelectedGender, groupCode, new ResponseReceiver() {
                    @Override
                    public void onResponse(WebServiceResponse response) {
                        // Only an HTTP 200 carrying a parsed RegistrationResponse is treated as an
                        // answer; any other reply shows the generic error.
                        if (response.getStatusCode() == 200 && response.getBody() instanceof RegistrationResponse) {
                            RegistrationResponse registrationResponse = (RegistrationResponse) response.getBody();
                            if (Constants.SUCCESS.equalsIgnoreCase(registrationResponse.getStatus())
                                    && registrationResponse.getResponse() != null) {
                                // The progress dialog stays up through the picture upload and
                                // profile fetch; startBuzzle hides it.
                                onRegistered(registrationResponse.getResponse());
                                return;
                            }
                            // The server's own message is shown when it sent one.
                            CustomProgressDialog.hideProgressDialog();
                            Utility.showError(RegisterStepTwo.this, registrationResponse.getMessage() != null
                                    ? registrationResponse.getMessage() : Constants.COMMON_ERROR_MESSAGE);
                        } else {
                            CustomProgressDialog.hideProgressDialog();
                            Utility.showError(RegisterStepTwo.this, Constants.COMMON_ERROR_MESSAGE);
                        }
                    }
                });
    }

    /**
     * Class and section are keyed as RegisterStepOne keys them, class name and section name
     * joined by a hyphen.
     */
    private LicenseValidation_Class getSelectedClassData() {
        if (classAndSectionsWiseData == null) {
            return null;
        }
        // For example, class "5" and section "A" give the key "5-A".
        return classAndSectionsWiseData.get(mSelectedClass + "-" + mSelectedSection);
    }

    private void onRegistered(RegisrationResponseModel registrationModel) {
        BuzzlePreferences.saveCredentialsFromRegistration(this, registrationModel, 1);
        // Clears the logged-out flag so the app treats the new user as signed in.
        BuzzlePreferences.setUserLoggedout(this, false);
        BuzzlePreferences.setUserFullName(this, mName);
        BuzzlePreferences.setUserMailId(this, mEmailIdTxt.getText().toString().trim());
        // A guest has no licence reply, so no licence or school name is stored for it.
        if (licenseValidationModel != null) {
            BuzzlePreferences.setUserLicense(this, licenseValidationModel.getLicense());
            BuzzlePreferences.setUserSchoolName(this, licenseValidationModel.getSchoolname());
        }
        LicenseValidation_Class classData = getSelectedClassData();
        if (classData != null) {
            BuzzlePreferences.setGroupCode(this, classData.getGroupcode());
            // A blank class reference id leaves the stored one untouched; otherwise it must parse
            // as an int.
            if (classData.getClassRefId() != null && !classData.getClassRefId().trim().isEmpty()) {
                BuzzlePreferences.setClassReferenceId(this, Integer.parseInt(classData.getClassRefId().trim()));
            }
            BuzzlePreferences.setSelectedClass(this, classData.getClassname());
            BuzzlePreferences.setSelectedSection(this, classData.getSectionname());
            BuzzlePreferences.saveUserClassAndSectionNames(this, classData.getClassname(), classData.getSectionname());
        }
        // The home screen shows the welcome message for this flag once.
        BuzzlePreferences.setRegistrationFlow(this, true);

        final String userId = registrationModel.getUserid();
        // A path of one character or less counts as no picture. A deleted picture is still sent,
        // even without a path.
        if ((mImagePathUri != null && mImagePathUri.length() > 1) || isProfileImageDeleted) {
            BuzzleWebServiceManager.getInstance(getApplicationContext()).updateProfileImage(userId, mImagePathUri,
                    isProfileImageDeleted, new ResponseReceiver() {
                        @Override
                        public void onResponse(WebServiceResponse response) {
                            // The profile is fetched whatever the upload returned, so a failed
                            // upload does not stop the registration.
                            startBuzzle(userId);
                        }
                    });
        } else {
            startBuzzle(userId);
        }
    }

    /**
     * Fetching the profile makes the new student the current user (details, class, subscriptions)
     * and saves its picture; the next screen opens whatever that request returns.
     */
    private void startBuzzle(String userId) {
        BuzzleWebServiceManager.getInstance(getApplicationContext()).getProfileInfoV1(userId, new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {
                CustomProgressDialog.hideProgressDialog();
                // The camera screen opens even if the profile request failed. finish() keeps this
                // screen out of the back stack.
                ViewUtility.launchCameraActivity(RegisterStepTwo.this);
                finish();
            }
        });
    }
}
