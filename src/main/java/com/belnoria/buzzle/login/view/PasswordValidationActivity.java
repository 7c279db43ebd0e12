/*
 * Completes login with a password for the identifier passed in under "username". The "isEmail"
 * extra tells whether that identifier is an email (1) or a mobile number (0, also the default).
 * Submitting a non-blank trimmed password posts a "login_password" request carrying the identifier
 * and the flag. On success the mobile number from the response is saved and control passes to
 * ViewUtility.checkUserCountAndProceed. For mobile numbers, a link lets the user switch to a
 * one-time password, which is requested here and then entered on ActivityOTPValidation; a forgot
 * link opens the recovery screen.
 */
package com.belnoria.buzzle.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.forgot_username_password.view.ActivityForgotUserIdPasswordScreen;
import com.belnoria.buzzle.login.model.TeacherLoginResponse;
import com.belnoria.buzzle.model.BaseResponse;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.utils.ViewUtility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

public class PasswordValidationActivity extends AppCompatActivity {
    private String userName;
    /**
     * Set once in onCreate. It decides whether the code link is shown and is also sent with the
     * password request.
     */
    private int isEmail;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.password_submit_btn == v.getId()) {
                String password = ((EditText) findViewById(R.id.password_txt)).getText().toString().trim();
                // The password is trimmed, so spaces alone count as empty; the trimmed value is
                // also what gets sent.
                if (password.isEmpty()) {
                    Utility.showError(PasswordValidationActivity.this,PasswordValidationActivity.this.getString(R.string.please_enter_password));
                } else {
                    teacherLogin(password);
                }
            }else if(R.id.forgot_userid_lb == v.getId()){
                Intent intent = new Intent(PasswordValidationActivity.this,ActivityForgotUserIdPasswordScreen.class);
                startActivity(intent);
            }
            else if(R.id.validate_otp_lb == v.getId()){
                // Sends the stored identifier as the number. The link is hidden for emails, so
                // this runs only with a mobile identifier.
                sendOTP(userName);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_validation);
        findViewById(R.id.password_submit_btn).setOnClickListener(clickListener);
        findViewById(R.id.forgot_userid_lb).setOnClickListener(clickListener);
        findViewById(R.id.validate_otp_lb).setOnClickListener(clickListener);

        userName = getIntent().getStringExtra("username");
        // Defaults to 0 when the extra is absent, as when launched from
        // ChooseAuthenticationActivity, so the code link stays visible.
        isEmail = getIntent().getIntExtra("isEmail",0);
        if(isEmail == 1){
            findViewById(R.id.or_lb).setVisibility(View.GONE);
            findViewById(R.id.validate_otp_lb).setVisibility(View.GONE);
        }
    }

    private void sendOTP(final String mobileNumber){
        CustomProgressDialog.showProgressDialog(this,getString(R.string.common_progrerss_msg));
        Buzzle2WebServicesManager.getInstance(this).sendOTP(mobileNumber, new ResponseReceiver() {


            @Override
            public void onResponse(WebServiceResponse response) {
                // Hidden before the outcome is checked, so each branch below ends with the dialog
                // gone.
                CustomProgressDialog.hideProgressDialog();
                if(response.getStatusCode() == 200) {
                    if (response.getBody() instanceof BaseResponse) {
                        BaseResponse loginResponse = (BaseResponse) response.getBody();

                        if ("success".equalsIgnoreCase(loginResponse.getStatus())) {
                            Intent intent = new Intent(PasswordValidationActivity.this, ActivityOTPValidation.class);
                            intent.putExtra("username", mobileNumber);
                            startActivity(intent);
                        } else {
                            Utility.showError(PasswordValidationActivity.this, loginResponse.getMessage());
                        }
                    }else{
                        Utility.showError(PasswordValidationActivity.this,"Oops ! Looks like something went wrong , please try again !");
                    }
                }else{
                    Utility.showError(PasswordValidationActivity.this,"Oops ! Looks like something went wrong , please try again !");
                }

            }
        });
    }

    private void teacherLogin(String password) {
        CustomProgressDialog.showProgressDialog(this, getString(R.string.common_progrerss_msg));
        // Same request as on the code screen, but with the "login_password" action, the typed
        // password as credential and the stored email flag.
        Buzzle2WebServicesManager.getInstance(this).otpOrLogin("login_password",userName, password, isEmail, new ResponseReceiver() {


            @Override
            public void onResponse(WebServiceResponse response) {
                if (response.getStatusCode() == 200) {
                    if(response.getBody() instanceof TeacherLoginResponse) {
                        TeacherLoginResponse teacherLoginResponse = (TeacherLoginResponse) response.getBody();
                        if ("success".equalsIgnoreCase(teacherLoginResponse.getStatus())) {
                            // The mobile number comes from the response rather than from userName,
                            // which may be an email.
                            BuzzlePreferences.setPhoneNo(PasswordValidationActivity.this,teacherLoginResponse.getResponse().getMobileNumber());
                            ViewUtility.checkUserCountAndProceed(PasswordValidationActivity.this);
                        }else{
                            Utility.showError(PasswordValidationActivity.this,teacherLoginResponse.getMessage());
                        }
                    }else{
                        Utility.showError(PasswordValidationActivity.this,"Oops ! Looks like something went wrong , please try again !");
                    }
                }else{
                    Utility.showError(PasswordValidationActivity.this,"Oops ! Looks like something went wrong , please try again !");
                }
                // Hidden only after the result is handled, matching validateOTPINServer.
                CustomProgressDialog.hideProgressDialog();
            }
        });
    }
}
