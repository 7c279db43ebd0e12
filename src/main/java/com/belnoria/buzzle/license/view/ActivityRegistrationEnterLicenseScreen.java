/*
 * Screen where the user types a license key: it plays a spoken prompt in the stored language,
 * rejects a blank key, and posts the key uppercased to the web service. A licenseExpired extra
 * switches submits to a second action that also sends the stored user id. A response with a class
 * list saves license, school name and user type to preferences, then opens registration or the
 * profile screen; error responses may play a language-specific clip and show a toast. One
 * MediaPlayer field is shared, so each new clip, and onStop, first stops the current one.
 */
package com.belnoria.buzzle.license.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.license.models.LicenseValidationModel;
import com.belnoria.buzzle.license.models.LicenseValidationOldWithUserData;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.profile.view.ActivityProfileScreen;
import com.belnoria.buzzle.registration.view.RegisterStepOne;
import com.belnoria.buzzle.ui.onboarding.OnBoardingUI;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistrationEnterLicenseScreen extends CheckPermissionActivity implements View.OnClickListener {

    private Button licenseSubmit, helpIcon;
    private TextView alreadyRegistered;
    private EditText licenseKey;
    /**
     * The only player; every clip goes through playRelevantAudio, which stops the previous one
     * before replacing it.
     */
    private MediaPlayer mp;
    private String licenseKeyExpiredError;
    /**
     * Language code read from preferences; only 2 to 5 map to a clip, so any other value plays
     * nothing.
     */
    private int langSelected=0;
    private boolean isNewUser,isOldUser;
    /**
     * Set once from the launching Intent; decides which of the two validation actions a submit
     * posts.
     */
    private boolean  isLicenceExpired=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.new_activity_registration_enter_license_land);

        // Views must be bound first, since getDataFromIntent may hide alreadyRegistered and would
        // otherwise touch a null field.
        initViews();
        getDataFromIntent();


    }
    private void getDataFromIntent() {
        // 0 means no clip; e.g. langSelected 1 leaves id at 0 and playRelevantAudio plays nothing.
        int id=0;
        langSelected= BuzzlePreferences.getSelectedLanguage(ActivityRegistrationEnterLicenseScreen.this);
        Intent getIntent = getIntent();
        // 2 = Tamil, 3 = Kannada, 4 = Telugu, 5 = Hindi
        switch (langSelected){
            case 2:id= R.raw.enter_license_key_tamil;
                break;
            case 3:id= R.raw.enter_license_key_kannda;
                break;
            case 4:id= R.raw.enter_license_key_telugu;
                break;
            case 5:id= R.raw.enter_license_key_hindi;
                break;
            default:
                break;
        }

        if(getIntent!=null) {
            // A multi-profile launch hides the already-registered link, so the user cannot jump to
            // parent login from here.
            if(getIntent.getBooleanExtra("is_multi_profile",false)){
                alreadyRegistered.setVisibility(View.GONE);
            }

            licenseKeyExpiredError = getIntent().getStringExtra("licenseExpired");
            // Only the presence of the extra matters for the mode; its text is toasted, and the
            // expired clip for the same language replaces the enter-key prompt chosen above.
            if (licenseKeyExpiredError != null) {
                isLicenceExpired=true;
                Toast.makeText(ActivityRegistrationEnterLicenseScreen.this, licenseKeyExpiredError, Toast.LENGTH_LONG).show();
                switch (langSelected){
                    case 2:id= R.raw.license_key_expired_tamil;
                        break;
                    case 3:id= R.raw.license_key_expired_kannada;
                        break;
                    case 4:id= R.raw.license_key_expired_telugu;
                        break;
                    case 5:id= R.raw.license_key_expired_hindi;
                        break;
                    default:
                        break;
                }

            }

        }
        playRelevantAudio(id);
    }
    private void initViews(){
        licenseSubmit=(Button)findViewById(R.id.register_license_key_submit);
        alreadyRegistered=(TextView)findViewById(R.id.register_already_registered);
        licenseKey=(EditText)findViewById(R.id.register_license_edit);
        // The keyboard Done action runs the same network check and submit as the submit button.
        setEditorActionListenerForEnteredCode(licenseKey);

        helpIcon=(Button)findViewById(R.id.registration_help_icon);
        helpIcon.setOnClickListener(this);
        licenseSubmit.setOnClickListener(this);
        alreadyRegistered.setOnClickListener(this);
        // The flag is saved right after showing, so the on-boarding appears on the first visit
        // only, whether or not the user finishes it.
        if(!BuzzlePreferences.isLicenseOnBoardingCompleted(ActivityRegistrationEnterLicenseScreen.this)){
            OnBoardingUI.showOnBoarding(this, licenseKey, helpIcon);
            BuzzlePreferences.licenseOnBoardingCompleted(ActivityRegistrationEnterLicenseScreen.this,true);
        }
    }



    private void setEditorActionListenerForEnteredCode(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only Done is consumed, returning true to mark the action handled; every other
                // action returns false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // getCurrentFocus can be null when nothing has focus; the exception is
                    // swallowed so the submit below still runs.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    if (Utility.isNetworkAvailable(ActivityRegistrationEnterLicenseScreen.this))
                        performLicenseKeySubmitAction();  // Submit license key here
                    else {
                        // When offline no request is sent; the centered dialog with type 105 is
                        // shown instead.
                        Utility.showCustomDialogInCenter(ActivityRegistrationEnterLicenseScreen.this,
                                " Please check your internet connection and try again !",
                                105);
                    }
                    return true;
                }
                return false;
            }
        });
    }


    private void playRelevantAudio(int id) {
        // Stopping first keeps two clips from overlapping when a new prompt or error clip starts.
        stopAudio();
        if (id != 0) {
            mp = MediaPlayer.create(ActivityRegistrationEnterLicenseScreen.this, id);
            mp.start();
        }

    }

    /**
     * This will stop audio currently it is playing
     */
    private void stopAudio() {
        // mp is null until the first clip is created, e.g. when the language had no clip.
        if (mp != null) {
            mp.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_already_registered:
                stopAudio();// First stop if any other sound is playing

                // Finishing removes this screen, so back from parent login does not return here.
                Intent newIntent = new Intent(this, ActivityParentLogin.class);
                startActivity(newIntent);
                finish();
                break;
            case R.id.registration_help_icon:
                stopAudio();// First stop if any other sound is playing

                // Help opens the centered dialog with an empty message and type 100.
                Utility.showCustomDialogInCenter(this, "", 100);
                break;

            case R.id.register_license_key_submit:// Submit license key code
                if (Utility.isNetworkAvailable(ActivityRegistrationEnterLicenseScreen.this))
                    performLicenseKeySubmitAction();  // Submit license key here
                else {
                    Utility.showCustomDialogInCenter(ActivityRegistrationEnterLicenseScreen.this,
                            " Please check your internet connection and try again !",
                            105);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Validates the entered key and posts it to the matching license API
     */
    private void performLicenseKeySubmitAction() {
        // The prompt clip is cut off as soon as the user submits, even if validation then fails.
        stopAudio();
        if (performLicenseEditTextValidation()) {
            // The progress dialog is shown only after the key passes validation; each response
            // listener hides it first.
            CustomProgressDialog.showProgressDialog(this,
                    getString(R.string.common_progrerss_msg));
            if(isLicenceExpired){
                postLicenseKeyForValidationAPI(licenseKey.getText().toString().trim());;
            }else {
                postLicenseKeyValidationAPI(licenseKey.getText().toString().trim());
            }
        }

    }

    /**
     * Check boolean for newUser registration
     */
    private boolean getNewUserRegisteredOrNotFromSP() {
        return BuzzlePreferences.isNewUserRegistered(ActivityRegistrationEnterLicenseScreen.this);
    }

    private boolean performLicenseEditTextValidation() {
        String tempVar = licenseKey.getText().toString();
        // Whitespace-only input counts as empty: "   " trims to length 0, so a toast is shown and
        // nothing is posted.
        if (tempVar == null || tempVar.trim().length() <= 0) {
            Toast.makeText(ActivityRegistrationEnterLicenseScreen.this, "Please enter a valid license key.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void postLicenseKeyValidationAPI(String licenseKey) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("actionToPerform", "licenseKeyValidation");
        // The caller already trimmed the key, and uppercasing sends e.g. ab12cd as AB12CD, so the
        // case the user types does not matter.
        postParams.put("license",licenseKey.toUpperCase());
        WSResponseListener responseListener = new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object responseDetail, int reqCode) {
                // Hidden before any checks so the dialog closes on every path; a null response
                // ends here with nothing else shown.
                CustomProgressDialog.hideProgressDialog();
                if (responseDetail != null) {
                    ResponseDetail resDetail = (ResponseDetail) responseDetail;
                    if (resDetail != null && resDetail.getResCode() == 200 && resDetail.getResponseObject() != null) {
                        LicenseValidationModel licenseModel = (LicenseValidationModel) resDetail.getResponseObject();
                        // Success is judged by the presence of the classes list, not by the error
                        // message being absent.
                        if (licenseModel != null && licenseModel.getClasssList() != null) {
                            BuzzlePreferences.setUserLicense(ActivityRegistrationEnterLicenseScreen.this, licenseModel.getLicense());
                            BuzzlePreferences.setUserSchoolName(ActivityRegistrationEnterLicenseScreen.this, licenseModel.getSchoolname());
                            BuzzlePreferences.setLoginUserType(ActivityRegistrationEnterLicenseScreen.this, licenseModel.getUsertype());
                            Log.v(" MY TAG ", " License Validation License " + licenseModel.getClasssList());
                            BuzzlePreferences.setIsdCode(ActivityRegistrationEnterLicenseScreen.this, licenseModel.getIsdcode());
                            launchScreenBasedOnUserType(licenseModel);
                        } else if (licenseModel!=null && licenseModel.getErrormsg()!=null) {
                            // An error containing the marker -#$ is treated as expired and only
                            // plays the expired clip; any other message plays the invalid clip and
                            // is toasted.
                            if(licenseModel.getErrormsg().trim().contains("-#$")){
                                playLicenseWSErrorMsgAudio(2);
                            }else {
                                playLicenseWSErrorMsgAudio(1);
                                Toast.makeText(ActivityRegistrationEnterLicenseScreen.this,licenseModel.getErrormsg(),Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(ActivityRegistrationEnterLicenseScreen.this, "Oops ! Looks like something went wrong , please try again !", Toast.LENGTH_LONG).show();
                    }
                }

            }
        };
        // Request code 101 is passed along; this listener does not read reqCode.
        WSManager.callPostRequestAPI(responseListener, postParams, 101, getApplicationContext());
    }
    // type 2 = expired license, type 1 = invalid license
    private void playLicenseWSErrorMsgAudio (int type){
        // Stays 0 for an unknown language or type, so nothing plays, but playRelevantAudio still
        // stops any running clip.
        int id = 0;
        switch (langSelected){
            case 2:
                if(type==2) {
                    id = R.raw.license_key_expired_tamil;
                }else if(type==1) {
                    id = R.raw.invalid_license_key_tamil;
                }
                break;
            case 3:
                if(type==2) {
                    id = R.raw.license_key_expired_kannada;
                }else if(type==1) {
                    id = R.raw.invalid_license_key_kannada;
                }
                break;
            case 4:
                if(type==2) {
                    id = R.raw.license_key_expired_telugu;
                }else if(type==1) {
                    id = R.raw.invalid_license_key_telugu;
                }
                break;
            case 5:
                if(type==2) {
                    id = R.raw.license_key_expired_hindi;
                }else if(type==1) {
                    id = R.raw.invalid_license_key_hindi;
                }
                break;
            default:
                break;
        }
        playRelevantAudio(id);
    }
    private void postLicenseKeyForValidationAPI(String licenseKey) {
        Map<String, String> postParams = new HashMap<String, String>();
        // Expired mode posts this action with the stored user id, and the response is read as
        // LicenseValidationOldWithUserData.
        postParams.put("actionToPerform", "licenseKeyValidationAndGetDataForOldUsers");
        postParams.put("license",licenseKey.toUpperCase());
        postParams.put("userid", BuzzlePreferences.getUserId(this));
        WSResponseListener responseListener = new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object responseDetail, int reqCode) {
                CustomProgressDialog.hideProgressDialog();
                if (responseDetail != null) {
                    ResponseDetail resDetail = (ResponseDetail) responseDetail;
                    if (resDetail != null && resDetail.getResCode() == 200 && resDetail.getResponseObject() != null) {
                        LicenseValidationOldWithUserData licenseModel = (LicenseValidationOldWithUserData) resDetail.getResponseObject();
                        // Unlike the plain validation path, this path does not save the isd code.
                        if (licenseModel != null && licenseModel.getClasssList() != null) {
                            BuzzlePreferences.setUserLicense(ActivityRegistrationEnterLicenseScreen.this, licenseModel.getLicense());
                            BuzzlePreferences.setUserSchoolName(ActivityRegistrationEnterLicenseScreen.this, licenseModel.getSchoolname());
                            BuzzlePreferences.setLoginUserType(ActivityRegistrationEnterLicenseScreen.this, licenseModel.getUsertype());
                            Log.v(" MY TAG ", " License Validation License " + licenseModel.getClasssList());
                            launchScreenBasedOnUserType(licenseModel);
                        } else if(licenseModel!=null){
                            if(licenseModel.getErrormsg()!=null){
                                // Here -#$ plays the expired clip and the exact invalid-license
                                // message plays the invalid clip; any other message plays nothing,
                                // and in each case the message is then toasted.
                                if(licenseModel.getErrormsg().trim().contains("-#$")){
                                    playLicenseWSErrorMsgAudio(2);
                                }else if(licenseModel.getErrormsg().trim().equalsIgnoreCase("Looks like the license is invalid. Try Again or Contact Support.")){

                                    playLicenseWSErrorMsgAudio(1);
                                }
                            }
                            Toast.makeText(ActivityRegistrationEnterLicenseScreen.this, licenseModel.getErrormsg() , Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-200 or empty response plays the invalid clip and toasts the raw
                        // response string.
                        playLicenseWSErrorMsgAudio(1);
                        Toast.makeText(ActivityRegistrationEnterLicenseScreen.this, resDetail.getResString() , Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // Request code 1000, which this listener also ignores.
        WSManager.callPostRequestAPI(responseListener, postParams, 1000, getApplicationContext());
    }


    /**
     * Launch screen based on user type
     *
     * @param userData : This param will contains whole object
     */
    private void launchScreenBasedOnUserType(Object userData) {
        if (userData != null) {
            // The stored new-user flag, not the response, picks both the target screen and the
            // cast: true expects a LicenseValidationModel from the plain validation call, false a
            // LicenseValidationOldWithUserData from the expired-mode call, so the flag must match
            // the request that produced userData.
            if (getNewUserRegisteredOrNotFromSP()) {
                LicenseValidationModel data = (LicenseValidationModel) userData;
                Intent intentMulti = new Intent(ActivityRegistrationEnterLicenseScreen.this, RegisterStepOne.class);
                Log.v("MY TAG ", " Sending Intent " + data.getClasssList().getClassList().size());
                // The whole model, including its nested class list, travels as a Serializable
                // extra, so the model and its nested class types must stay Serializable.
                intentMulti.putExtra("licenseValidationModel", data);
                startActivity(intentMulti);
                finish();
            } else {
                LicenseValidationOldWithUserData data = (LicenseValidationOldWithUserData) userData;
                Intent intentMulti = new Intent(ActivityRegistrationEnterLicenseScreen.this, ActivityProfileScreen.class);
                // The profile screen gets an explicit not-from-edit flag, the license string and
                // the full model; this screen is not finished, so back returns here.
                intentMulti.putExtra("isFromEditProfileScreen", false);
                intentMulti.putExtra("license", data.getLicense());
                intentMulti.putExtra("licenseValidationModel", data);
                startActivity(intentMulti);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the clip when the screen is no longer visible so audio does not keep playing
        // behind another screen.
        stopAudio();
    }

}
