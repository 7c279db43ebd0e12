/*
 * Logs in a non-student user by mobile number or email. The typed value is trimmed and classified,
 * mobile first, into an email flag of 0 or 1. After a connectivity check, getUserTypeFromServer
 * sends the value with that flag. When the server reports success and a type other than "student",
 * it opens PasswordValidationActivity with the value under "username" and the flag under
 * "isEmail". Student accounts, failed statuses and unexpected responses end in an error message.
 */
package com.belnoria.buzzle.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.login.model.UserTypeModelResponse;
import com.belnoria.buzzle.model.BaseResponse;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

public class ActivityTeacherLogin extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_login);

        // The only control wired here; tapping next starts the validation chain.
        findViewById(R.id.login_screen_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateMobileNumberOrEmail();
            }
        });
    }

    private void validateMobileNumberOrEmail() {
        // Named mobileNumber but may hold an email. It is trimmed, so spaces alone count as empty.
        String mobileNumber = ((EditText) findViewById(R.id.mobile_number_txt)).getText().toString().trim();
        if (mobileNumber.isEmpty()) {
            Utility.showError(this, getString(R.string.please_enter_email_or_mobile_msg));
        } else {
            // The mobile check runs first, so a value that would pass both checks is sent as a
            // mobile number with flag 0.
            if (Utility.isValidMobile(mobileNumber)) {//mobile number
                if (Utility.isNetworkAvailable(this)) {
                    getUserTypeFromServer(mobileNumber,0);
                } else {
                    Utility.showError(this, getString(R.string.offline_msg));
                }
            } else if (Utility.isValidEmailFormat(mobileNumber)) {//email
                if (Utility.isNetworkAvailable(this)) {
                    getUserTypeFromServer(mobileNumber,1);
                } else {
                    Utility.showError(this, getString(R.string.offline_msg));
                }
            } else {
                // Reached when the value is neither a mobile number nor an email.
                Utility.showError(this, getString(R.string.invalid_email_or_mobile_msg));
            }

        }
    }

    /**
     * isEmail is 0 for a mobile number and 1 for an email. It is forwarded both to the server and
     * to the password screen.
     */
    private void getUserTypeFromServer(final String userName,final int isEmail) {
        CustomProgressDialog.showProgressDialog(this, getString(R.string.common_progrerss_msg));
        Buzzle2WebServicesManager.getInstance(this).getUserType(userName,isEmail, new ResponseReceiver() {


            @Override
            public void onResponse(WebServiceResponse response) {
                // Each path through this callback hides the progress dialog, whether it opens the
                // next screen or shows an error.
                if (response.getStatusCode() == 200) {
                    if(response.getBody() instanceof UserTypeModelResponse) {
                        UserTypeModelResponse userTypeModelResponse = (UserTypeModelResponse) response.getBody();
                        if ("success".equalsIgnoreCase(userTypeModelResponse.getStatus())) {
                            // The reverse of the parent screen: a "student" type is refused here,
                            // and every other type goes on to password entry.
                            if ("student".equalsIgnoreCase(userTypeModelResponse.getUserType().getUserType())) {
                                CustomProgressDialog.hideProgressDialog();
                                Utility.showError(ActivityTeacherLogin.this,getString(R.string.teacher_login_error_msg));
                            }else{
                                CustomProgressDialog.hideProgressDialog();

                                // This activity stays open beneath the password screen, so back
                                // returns to the entry field.
                                Intent intent = new Intent(ActivityTeacherLogin.this, PasswordValidationActivity.class);
                                intent.putExtra("username",userName);
                                intent.putExtra("isEmail",isEmail);
                                startActivity(intent);
                            }
                        }else{
                            CustomProgressDialog.hideProgressDialog();
                            Utility.showError(ActivityTeacherLogin.this,userTypeModelResponse.getMessage());
                        }
                    }else{
                        CustomProgressDialog.hideProgressDialog();
                        Utility.showError(ActivityTeacherLogin.this,"Oops ! Looks like something went wrong , please try again !");
                    }
                }else{
                    CustomProgressDialog.hideProgressDialog();
                    Utility.showError(ActivityTeacherLogin.this,"Oops ! Looks like something went wrong , please try again !");
                }
            }
        });


    }

    private void sendOTP(final String mobileNumber) {
        Buzzle2WebServicesManager.getInstance(this).sendOTP(mobileNumber, new ResponseReceiver() {


            @Override
            public void onResponse(WebServiceResponse response) {
                CustomProgressDialog.hideProgressDialog();
                if (response.getStatusCode() == 200) {
                    if(response.getBody() instanceof BaseResponse) {
                        BaseResponse loginResponse = (BaseResponse) response.getBody();

                        if ("success".equalsIgnoreCase(loginResponse.getStatus())) {
                            Intent intent = new Intent(ActivityTeacherLogin.this, ActivityOTPValidation.class);
                            intent.putExtra("username",mobileNumber);
                            startActivity(intent);
                        }else{
                            Utility.showError(ActivityTeacherLogin.this,loginResponse.getMessage());
                        }

                    }else{
                        Utility.showError(ActivityTeacherLogin.this,"Oops ! Looks like something went wrong , please try again !");
                    }
                }else{
                    Utility.showError(ActivityTeacherLogin.this,"Oops ! Looks like something went wrong , please try again !");
                }

            }
        });
    }


}
