package com.belnoria.buzzle.forgot_username_password.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.login.view.ActivityLoginScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotUserIdPasswordTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void phoneNumberListsItsUserIdsAndPickingOneSendsThePassword() {
        ActivityForgotUserIdPasswordScreen screen = openFromLogin();
        submit(screen, "9876543210");
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        AppTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityForgotUserIDListScreen.class.getName(), next.getComponent().getClassName());

        // setup() runs create, start and resume, so the list has its rows laid out before they are
        // read.
        ActivityForgotUserIDListScreen list = Robolectric.buildActivity(ActivityForgotUserIDListScreen.class, next).setup().get();
        ListView users = list.findViewById(R.id.retrieve_forgot_userid_list);
        assertEquals(2, users.getChildCount());
        assertEquals("asha", ((TextView) users.getChildAt(0).findViewById(R.id.userNames)).getText().toString());
        assertEquals("101", ((TextView) users.getChildAt(0).findViewById(R.id.user_id)).getText().toString());
        assertEquals("ravi", ((TextView) users.getChildAt(1).findViewById(R.id.userNames)).getText().toString());

        // the number screen's progress dialog was the latest so far
        Dialog progress = ShadowDialog.getLatestDialog();
        // Clicking ravi's row asks for the password, and the reply is seen as a new latest dialog
        // that replaces the saved progress dialog.
        users.getChildAt(1).findViewById(R.id.forgot_username_layout).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        // The dialog's text must be the app's own sent-details message string.
        assertEquals(list.getString(R.string.utility_details_sent_msg), dialogText(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void emptyOrUnknownNumberStaysWithTheScreensError() {
        ActivityForgotUserIdPasswordScreen screen = openFromLogin();
        submit(screen, "");
        // The empty number is rejected on the screen itself, so its toast is already there without
        // waiting.
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());

        submit(screen, "9000000001");
        // The unknown number goes to the backend, so the test waits until the toast differs from
        // the validation message.
        AppTestSupport.waitFor(() -> !"Please enter a valid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No user is registered with this phone number.", ShadowToast.getTextOfLatestToast());
        // Neither number may open the list screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static ActivityForgotUserIdPasswordScreen openFromLogin() {
        // The login screen is only needed to produce the intent that its forgot user id link
        // starts.
        ActivityLoginScreen login = Robolectric.buildActivity(ActivityLoginScreen.class).setup().get();
        login.findViewById(R.id.login_forgot_userid).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityForgotUserIdPasswordScreen.class, intent).setup().get();
    }

    private static void submit(ActivityForgotUserIdPasswordScreen screen, String phoneNumber) {
        ((EditText) screen.findViewById(R.id.user_mobile_number)).setText(phoneNumber);
        screen.findViewById(R.id.forgot_userid_submit).performClick();
    }

    private static String dialogText(Dialog dialog) {
        // dialog_text is the view in the app's dialog layout that holds the message.
        return ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString();
    }
}
