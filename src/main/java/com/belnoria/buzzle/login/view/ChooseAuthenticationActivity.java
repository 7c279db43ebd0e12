/*
 * Stores the incoming number in onCreate and, on a tap, starts either the code screen or the
 * password screen with it. No isEmail extra is sent, so the password screen falls back to 0.
 */
package com.belnoria.buzzle.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belnoria.buzzle.activity.R;

/**
 * Lets the user pick how to authenticate. The number comes in under "mobile_number" and goes out
 * under "username", the key ActivityOTPValidation and PasswordValidationActivity read.
 */
public class ChooseAuthenticationActivity extends AppCompatActivity {
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The extra is put before the target class is chosen. Only the two buttons wired in
            // onCreate use this listener, so one branch sets the class.
            Intent intent = new Intent();
            intent.putExtra("username", mobileNumber);
            if (R.id.using_otp_btn == v.getId()) {
                intent.setClass(ChooseAuthenticationActivity.this, ActivityOTPValidation.class);
            } else if (R.id.using_pwd_btn == v.getId()) {
                intent.setClass(ChooseAuthenticationActivity.this, PasswordValidationActivity.class);
            }
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_authentication);
        findViewById(R.id.using_otp_btn).setOnClickListener(clickListener);
        findViewById(R.id.using_pwd_btn).setOnClickListener(clickListener);
        // The listener reads this field at tap time, so it sees the value stored here.
        mobileNumber = getIntent().getStringExtra("mobile_number");
    }

    private String mobileNumber;

}
