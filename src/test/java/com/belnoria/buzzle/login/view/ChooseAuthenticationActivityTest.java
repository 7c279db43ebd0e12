/*
 * Robolectric test of ChooseAuthenticationActivity, started directly with a number under
 * "mobile_number". The OTP button opens OTP validation, which shows the number masked. The
 * password button opens password entry with the number passed as "username".
 */
package com.belnoria.buzzle.login.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseAuthenticationActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void theOtpButtonOpensOtpValidationAndThePasswordButtonPasswordEntryForTheNumberGiven() {
        // No screen of the app starts this one yet; it takes the number under "mobile_number".
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseAuthenticationActivity.class)
                .putExtra("mobile_number", "9876543210");
        // Built from an explicit intent because the screen reads its number from the extra.
        ChooseAuthenticationActivity choose = Robolectric.buildActivity(ChooseAuthenticationActivity.class, start).setup().get();

        choose.findViewById(R.id.using_otp_btn).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(ActivityOTPValidation.class.getName(), next.getComponent().getClassName());
        ActivityOTPValidation otp = Robolectric.buildActivity(ActivityOTPValidation.class, next).setup().get();
        // Seven asterisks hide the first seven of the ten digits of "9876543210", leaving "210".
        assertEquals("OTP has been sent to *******210.\nEnter it to continue.",
                ((TextView) otp.findViewById(R.id.otp_instruction_lb)).getText().toString());

        // The same screen is reused, and the next intent read is the one this second click
        // started.
        choose.findViewById(R.id.using_pwd_btn).performClick();
        next = shadowOf(choose).getNextStartedActivity();
        assertEquals(PasswordValidationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("username"));
    }
}
