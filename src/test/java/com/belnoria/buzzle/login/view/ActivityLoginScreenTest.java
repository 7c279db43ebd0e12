/*
 * Tests the login screen after reaching it through the forgotten-user-id flow: entering a parent's
 * number lists the users, tapping the first user sends that user's password, and closing the
 * message dialog starts the login screen. Each test types a user name and password, submits, and
 * then waits either for the screens the login starts or for a toast. A successful login is checked
 * through the values BuzzlePreferences holds afterwards. An expired account still logs in, and the
 * test then checks that HomeActivity shows the refusal and starts no game.
 */
package com.belnoria.buzzle.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.forgot_username_password.view.ActivityForgotUserIDListScreen;
import com.belnoria.buzzle.forgot_username_password.view.ActivityForgotUserIdPasswordScreen;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The user name and password login, reached as the app reaches it: after the forgotten password
 * was sent, closing the message opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void knownUserLogsInRunsThePostLoginCallsAndGoesToTheScanScreen() {
        ActivityLoginScreen login = openLoginScreen();
        // submit keeps collecting started screens until the scan screen appears, so any screens
        // started before it are kept in order as well.
        List<String> started = submit(login, "asha", "asha123", ActivityScanBuzzleCodeScreen.class);

        // clearing the last user's data opens no screen: the chain's scanning screen comes first
        assertEquals(ActivityScanBuzzleCodeScreen.class.getName(), started.get(0));
        // The user id, type and phone number are stored from the login reply.
        assertEquals("101", BuzzlePreferences.getUserId(login));
        assertEquals("student", BuzzlePreferences.getLoginUserType(login));
        assertEquals("9876543210", BuzzlePreferences.getUserPhoneNumber(login));
        // The password is not kept after login.
        assertNull(BuzzlePreferences.getPassWord(login));
        // from getUserInfo and getBusinessLogicWS
        assertEquals("Class 3", BuzzlePreferences.getUserClassName(login));
        assertEquals("Maths,English,EVS", BuzzlePreferences.getUsercourses(login));
    }

    @Test
    public void expiredAccountGoesToTheScanScreenButTheServerRefusesItAnActivity() {
        ActivityLoginScreen login = openLoginScreen();
        submit(login, "kiran", "kiran123", ActivityScanBuzzleCodeScreen.class);
        // The expired account still logs in and gets its own user id.
        assertEquals("103", BuzzlePreferences.getUserId(login));

        // scanOrEnterEvent 2 opens the activity as if its code had been typed.
        Intent code = new Intent(login, HomeActivity.class).putExtra("COLOR_CODE", "cmygcmygcmy").putExtra("scanOrEnterEvent", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, code).setup().get();
        TextView shown = home.findViewById(R.id.loading_text_shown);
        // The refusal arrives asynchronously, so the test polls until the loading text shows it.
        AppTestSupport.waitFor(() -> shown.getText().toString().equals("Your license has expired"));
        // No game screen is started for the refused account.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        ActivityLoginScreen login = openLoginScreen();
        type(login, "asha", "asha124");
        login.findViewById(R.id.login_screen_submit).performClick();
        // The server's reply comes asynchronously, so the test waits for the toast before reading
        // it.
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
        // the last user's data is cleared all the same, and the screen stays for another try
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /**
     * The forgotten-user-id screen with the parent's number, its list, the first user's password
     * sent, and the message closed.
     */
    private ActivityLoginScreen openLoginScreen() {
        ActivityForgotUserIdPasswordScreen forgot = Robolectric.buildActivity(ActivityForgotUserIdPasswordScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityForgotUserIdPasswordScreen.class)).setup().get();
        ((EditText) forgot.findViewById(R.id.user_country_code)).setText("+91");
        ((EditText) forgot.findViewById(R.id.user_mobile_number)).setText("9876543210");
        forgot.findViewById(R.id.forgot_userid_submit).performClick();
        // Peeking leaves the intent in place, so getNextStartedActivity below can still take it.
        AppTestSupport.waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        ActivityForgotUserIDListScreen list = Robolectric.buildActivity(ActivityForgotUserIDListScreen.class,
                shadowOf(forgot).getNextStartedActivity()).setup().get();

        ListView users = (ListView) list.findViewById(R.id.retrieve_forgot_userid_list);
        // Tapping the first listed user sends that user's password and shows the message dialog.
        users.getChildAt(0).findViewById(R.id.forgot_username_layout).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sent = ShadowDialog.getLatestDialog();
        // Tapping the dialog's icon closes the message, and the list screen starts the login
        // screen.
        sent.findViewById(R.id.dialog_icon).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityLoginScreen.class, next).setup().get();
    }

    private static void type(ActivityLoginScreen login, String userName, String password) {
        ((EditText) login.findViewById(R.id.login_user_id)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
    }

    /** Logs in and returns the class names of the screens started until the last one awaited. */
    private static List<String> submit(ActivityLoginScreen login, String userName, String password,
                                       Class<? extends Activity> last) {
        type(login, userName, password);
        login.findViewById(R.id.login_screen_submit).performClick();
        List<String> started = new ArrayList<>();
        AppTestSupport.waitFor(() -> {
            // Each poll takes every intent started so far, because getNextStartedActivity removes
            // one intent per call.
            for (Intent intent; (intent = shadowOf(login).getNextStartedActivity()) != null; ) {
                started.add(intent.getComponent().getClassName());
            }
            // Waiting stops once the awaited screen is among those started; the list returned
            // keeps the earlier screens too.
            return started.contains(last.getName());
        });
        return started;
    }
}
