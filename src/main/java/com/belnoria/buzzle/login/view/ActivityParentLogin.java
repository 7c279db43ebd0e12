/*
 * Logs in a parent or student by mobile number and also links to registration and teacher login. A
 * tap on next trims and checks the number, checks connectivity, then asks the server for the
 * account's user type. Only a "student" type goes on to request a one-time password, and a
 * successful request opens ActivityOTPValidation with the number under "username". The progress
 * dialog opened before the user-type call stays up through the password request and is hidden by
 * whichever callback ends the chain. When the onboarding flag is not yet set, an overlay points at
 * the register and teacher links.
 */
package com.belnoria.buzzle.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.license.view.ActivityRegistrationEnterLicenseScreen;
import com.belnoria.buzzle.login.model.UserTypeModelResponse;
import com.belnoria.buzzle.model.BaseResponse;
import com.belnoria.buzzle.ui.onboarding.OnBoardingUI;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

public class ActivityParentLogin extends AppCompatActivity {
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.login_screen_next:
                    validateMobileNumber();
                    break;
                // Registration clears the activities above it and finishes this one, so back does
                // not return here. The teacher link below leaves this screen on the back stack.
                case R.id.register_new_user_lb:
                    Intent intent = new Intent(ActivityParentLogin.this, ActivityRegistrationEnterLicenseScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.login_as_teacher:
                    startActivity(new Intent(ActivityParentLogin.this, ActivityTeacherLogin.class));
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_login);

        findViewById(R.id.login_screen_next).setOnClickListener(clickListener);
        findViewById(R.id.register_new_user_lb).setOnClickListener(clickListener);
        findViewById(R.id.login_as_teacher).setOnClickListener(clickListener);
        // The completed flag is written as soon as the overlay is started, not when the user
        // dismisses it.
        if(! BuzzlePreferences.isLoginOnBoardingCompleted(this)){
            OnBoardingUI.showOnBoarding(this,findViewById(R.id.register_new_user_lb),findViewById(R.id.login_as_teacher));
            BuzzlePreferences.loginOnBoardingCompleted(this, true);
        }
    }

    private void validateMobileNumber() {
        // Trimmed before the checks, so surrounding spaces neither count as input nor reach the
        // server.
        String mobileNumber = ((EditText) findViewById(R.id.mobile_number_txt)).getText().toString().trim();
        if (mobileNumber.isEmpty()) {
            Utility.showError(this, getString(R.string.please_enter_mobile_msg));
        } else {
            // Only mobile numbers are accepted here; anything else, an email included, gets the
            // invalid email-or-mobile message.
            if (Utility.isValidMobile(mobileNumber)) {//valid mobile number
                if (Utility.isNetworkAvailable(this)) {
                    getUserTypeFromServer(mobileNumber);
                } else {
                    Utility.showError(this, getString(R.string.offline_msg));
                }
            } else {
                Utility.showError(this, getString(R.string.invalid_email_or_mobile_msg));
            }

        }
    }


    private void getUserTypeFromServer(final String userName) {
        CustomProgressDialog.showProgressDialog(this, getString(R.string.common_progrerss_msg));
        // Passes 0 as the email flag, since the identifier has passed the mobile check.
        Buzzle2WebServicesManager.getInstance(this).getUserType(userName, 0, new ResponseReceiver() {


            @Override
            public void onResponse(WebServiceResponse response) {
                if (response.getStatusCode() == 200) {
                    if(response.getBody() instanceof UserTypeModelResponse) {
                        UserTypeModelResponse userTypeModelResponse = (UserTypeModelResponse) response.getBody();
                        if ("success".equalsIgnoreCase(userTypeModelResponse.getStatus())) {
                            // Only a "student" type continues, and it leaves the progress dialog
                            // open for sendOTP. Every other branch hides the dialog here before
                            // showing its error.
                            if ("student".equalsIgnoreCase(userTypeModelResponse.getUserType().getUserType())) {
                                sendOTP(userName);
                            }else{
                                CustomProgressDialog.hideProgressDialog();
                                Utility.showError(ActivityParentLogin.this,getString(R.string.parent_login_error_msg));
                            }
                        }else{
                            CustomProgressDialog.hideProgressDialog();
                            Utility.showError(ActivityParentLogin.this,userTypeModelResponse.getMessage());
                        }
                    }else{
                        CustomProgressDialog.hideProgressDialog();
                        Utility.showError(ActivityParentLogin.this,"Oops ! Looks like something went wrong , please try again !");
                    }
                }else{
                    CustomProgressDialog.hideProgressDialog();
                    Utility.showError(ActivityParentLogin.this,"Oops ! Looks like something went wrong , please try again !");
                }
            }
        });


    }

    private void sendOTP(final String mobileNumber) {
        // Shows no dialog of its own. It reuses the one left open by getUserTypeFromServer and
        // hides it first thing in the callback.
        Buzzle2WebServicesManager.getInstance(this).sendOTP(mobileNumber, new ResponseReceiver() {


            @Override
            public void onResponse(WebServiceResponse response) {
                CustomProgressDialog.hideProgressDialog();
                if (response.getStatusCode() == 200) {
                    if(response.getBody() instanceof BaseResponse) {
                        BaseResponse loginResponse = (BaseResponse) response.getBody();

                        if ("success".equalsIgnoreCase(loginResponse.getStatus())) {
                            // This screen stays on the back stack, so back from the code screen
                            // returns here.
                            Intent intent = new Intent(ActivityParentLogin.this, ActivityOTPValidation.class);
                            intent.putExtra("username",mobileNumber);
                            startActivity(intent);
                        }else{
                            Utility.showError(ActivityParentLogin.this,loginResponse.getMessage());
                        }

                    }else{
                        Utility.showError(ActivityParentLogin.this,"Oops ! Looks like something went wrong , please try again !");
                    }
                }else{
                    Utility.showError(ActivityParentLogin.this,"Oops ! Looks like something went wrong , please try again !");
                }

            }
        });
    }


}
