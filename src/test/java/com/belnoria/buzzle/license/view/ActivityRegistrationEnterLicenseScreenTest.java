/*
 * Robolectric test of the licence key screen, reached through the parent login's register link. A
 * blank key is rejected at once with a toast. A non-blank key waits for a different toast, which
 * is expected to be the invalid-licence message, and no further screen starts.
 */
package com.belnoria.buzzle.license.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.login.view.ActivityParentLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityRegistrationEnterLicenseScreenTest {

    @Before
    public void setUp() {
        // The returned backend is not needed here.
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /** The licence screen as the parent login's "register" link opens it. */
    private ActivityRegistrationEnterLicenseScreen openFromParentLogin() {
        ActivityParentLogin login = Robolectric.buildActivity(ActivityParentLogin.class).setup().get();
        login.findViewById(R.id.register_new_user_lb).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The screen must come from the register link; the test checks this before building it
        // from that intent.
        assertEquals(ActivityRegistrationEnterLicenseScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityRegistrationEnterLicenseScreen.class, next).setup().get();
    }

    @Test
    public void emptyKeyIsCheckedOnScreenAndASentKeyIsRefused() {
        ActivityRegistrationEnterLicenseScreen screen = openFromParentLogin();

        ((EditText) screen.findViewById(R.id.register_license_edit)).setText("   ");
        // Three spaces count as empty, and the message is checked right after the click with no
        // wait.
        screen.findViewById(R.id.register_license_key_submit).performClick();
        assertEquals("Please enter a valid license key.", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.register_license_edit)).setText("ab12cd34 ");
        screen.findViewById(R.id.register_license_key_submit).performClick();
        // The answer comes later, so the test waits until the latest toast is no longer the
        // blank-key message, then checks which message replaced it.
        AppTestSupport.waitFor(() -> !"Please enter a valid license key.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Looks like the license is invalid. Try Again or Contact Support.", ShadowToast.getTextOfLatestToast());
        // A refused key starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
