/*
 * Runs the one-time-password step of login for the number passed in under "username". onCreate
 * stores the number, shows its last three digits, and wires the verify and resend controls. Verify
 * reads the typed code and, if it is not blank, posts it with the number to the login service;
 * resend asks the server for a fresh code. A successful verification saves the number as the phone
 * number in preferences and passes control to ViewUtility.checkUserCountAndProceed. Each server
 * call shows a progress dialog that its callback hides.
 */
package com.belnoria.buzzle.login.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.interfaces.DialogCommunication;
import com.belnoria.buzzle.login.model.TeacherLoginResponse;
import com.belnoria.buzzle.model.BaseResponse;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.utils.ViewUtility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

/**
 * Activity to handle the OTP validation screen
 */

public class ActivityOTPValidation extends AppCompatActivity {
    /**
     * Shared by the verify button and the resend label; the view id decides between checking the
     * typed code and requesting a new one.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.otp_verify_btn == v.getId()) {
                validateOTP();
            } else if (R.id.resend_otp_lb == v.getId()) {
                sendOTP();
            }
        }
    };
    /**
     * Number the code was sent to, read from the launching intent; both server calls and the saved
     * phone number use it.
     */
    String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_validation);
        findViewById(R.id.otp_verify_btn).setOnClickListener(clickListener);
        findViewById(R.id.resend_otp_lb).setOnClickListener(clickListener);
        // The extra must be non-null and at least three characters long, because the prompt below
        // keeps only its last three. For "9876543210" the prompt shows "*******210".
        mobileNumber = getIntent().getStringExtra("username");
        ((TextView) findViewById(R.id.otp_instruction_lb)).setText("OTP has been sent to *******" +
                mobileNumber.substring(mobileNumber.length() - 3, mobileNumber.length()) + ".\nEnter it to continue.");

    }

    private void validateOTP() {
        String otp = ((EditText) findViewById(R.id.otp_txt)).getText().toString().trim();
        // The code is trimmed first, so input of only spaces counts as empty. It gets the
        // invalid-code dialog, whose callback does nothing, and no server call is made.
        if (otp.isEmpty()) {
            Utility.showErrorMessage(this, getString(R.string.invalid_otp), getString(R.string.ok), null, new DialogCommunication() {
                @Override
                public void onCommunicate(Dialog dialog, int keyCode) {

                }
            });
        } else {
            validateOTPINServer(otp);
        }
    }

    private void sendOTP() {
        CustomProgressDialog.showProgressDialog(this, getString(R.string.sending_otp));
        Buzzle2WebServicesManager.getInstance(this).sendOTP(mobileNumber, new ResponseReceiver() {


            @Override
            public void onResponse(WebServiceResponse response) {
                // Hidden before the result is inspected, so every branch below leaves the screen
                // free. On success only a short notice appears, and the user stays here to enter
                // the new code.
                CustomProgressDialog.hideProgressDialog();
                if (response.getStatusCode() == 200) {
                    if (response.getBody() instanceof BaseResponse) {
                        BaseResponse loginResponse = (BaseResponse) response.getBody();

                        if ("success".equalsIgnoreCase(loginResponse.getStatus())) {
                            Toast.makeText(ActivityOTPValidation.this, getString(R.string.otp_sent_to_mobile), Toast.LENGTH_SHORT).show();
                        } else {
                            Utility.showError(ActivityOTPValidation.this, loginResponse.getMessage());
                        }

                    } else {
                        Utility.showError(ActivityOTPValidation.this, "Oops ! Looks like something went wrong , please try again !");
                    }
                } else {
                    Utility.showError(ActivityOTPValidation.this, "Oops ! Looks like something went wrong , please try again !");
                }

            }
        });
    }

    private void validateOTPINServer(String otp) {
        CustomProgressDialog.showProgressDialog(this, getString(R.string.validating_otp));
        // Sends the "login_otp" action with the code in the credential slot and 0 as the email
        // flag, because the identifier here is a mobile number.
        Buzzle2WebServicesManager.getInstance(this).otpOrLogin("login_otp", mobileNumber, otp, 0, new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {
                if (response.getStatusCode() == 200) {
                    if (response.getBody() instanceof BaseResponse) {
                        TeacherLoginResponse loginResponse = (TeacherLoginResponse) response.getBody();
                        if ("success".equalsIgnoreCase(loginResponse.getStatus())) {
                            // The number from the intent, not anything in the response, is what
                            // gets saved before handing off to the next-screen logic.
                            BuzzlePreferences.setPhoneNo(ActivityOTPValidation.this, mobileNumber);
                            ViewUtility.checkUserCountAndProceed(ActivityOTPValidation.this);
                        } else {
                            Utility.showError(ActivityOTPValidation.this, loginResponse.getMessage());
                        }

                    } else {
                        Utility.showError(ActivityOTPValidation.this, "Oops ! Looks like something went wrong , please try again !");
                    }
                } else {
                    Utility.showError(ActivityOTPValidation.this, "Oops ! Looks like something went wrong , please try again !");
                }
                // Unlike sendOTP, this callback hides the dialog only after the result has been
                // handled. The dialog therefore stays up while preferences are written and the
                // hand-off starts.
                CustomProgressDialog.hideProgressDialog();
            }
        });

    }
}
