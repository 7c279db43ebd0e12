/*
 * Tests FcmMessageListenerService by starting it under Robolectric with an intent that carries a
 * Firebase message's fields as string extras, then checking where the message ends up. A new token
 * goes to the backend and into preferences. A message arriving while the app process is cached
 * becomes a system notification that opens DashBoardActivity. A message arriving while
 * UnityActivity is resumed shows a dialog instead of a notification. Once that activity is paused
 * and NotificationMessageService can be bound, the message becomes a notification again. Each test
 * gets a fresh device from AppTestSupport, and the user id is stored before any message is
 * delivered.
 */
package com.belnoria.buzzle.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.UnityActivity;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class FcmMessageListenerServiceTest {

    /**
     * Backend returned by AppTestSupport.setUpDevice; tests read it to see what the service sent.
     */
    private BackendStandIn mBackend;
    private Application mApp;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        mApp = RuntimeEnvironment.getApplication();
        // Asha is the signed-in user.
        BuzzlePreferences.setUserId(mApp, "101");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /** Firebase starts the service with the message's data as string extras. */
    private void deliver(String action, String... keysAndValues) {
        // The explicit class makes sure the intent reaches this service, and the action decides
        // whether it is handled as a new token or as a message.
        Intent intent = new Intent(action).setClass(mApp, FcmMessageListenerService.class);
        // The arguments are read in key, value pairs, so an odd count throws at i + 1; ("token",
        // "fcm-token-101") gives one extra.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and
        // start id 1, the order the system uses when it starts a service.
        Robolectric.buildService(FcmMessageListenerService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Every message test sends this same payload, and its title and body are what the notification
     * or dialog must show.
     */
    private void deliverMessage() {
        deliver("com.google.firebase.MESSAGING_EVENT", "title", "Well done", "body", "You won a badge",
                "click_action", "dashboard", "type", "reward");
    }

    private List<Notification> notifications() {
        // Robolectric's shadow NotificationManager records each posted notification, so the list
        // is read again on every call.
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNewTokenIsSentToTheServer() {
        deliver("com.google.firebase.messaging.NEW_TOKEN", "token", "fcm-token-101");
        // The token upload does not finish within deliver, so waitFor polls the backend until the
        // token shows up; the preference is checked only after that.
        AppTestSupport.waitFor(() -> mBackend.getFcmTokens("101").contains("fcm-token-101"));
        assertEquals("fcm-token-101", BuzzlePreferences.getFCMToken(mApp));
    }

    @Test
    public void inTheBackgroundAMessageIsASystemNotificationThatOpensItsScreen() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                mApp.getPackageName(), android.os.Process.myPid(), null);
        // IMPORTANCE_CACHED on the only process registered for this package makes the app count as
        // being in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        deliverMessage();

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Well done", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You won a badge", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one wrapped by the notification's PendingIntent, which shows
        // that click_action "dashboard" led to DashBoardActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DashBoardActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void inFrontTheScreenThatListensShowsTheMessage() {
        // setup() takes the activity through to resumed, so it is in front and listening when the
        // message arrives.
        Robolectric.buildActivity(UnityActivity.class).setup();

        deliverMessage();
        // The dialog is posted to the main looper; idling for a second runs that work before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Well done", dialog.getTitle().toString());
        assertEquals("You won a badge", dialog.getMessage().toString());
        // While a screen is listening, the dialog takes the place of the notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void inFrontWithNoScreenListeningTheMessageServiceShowsANotification() {
        // The AR screen was left: it no longer listens.
        ActivityController<UnityActivity> unity = Robolectric.buildActivity(UnityActivity.class).setup();
        // Once paused, UnityActivity no longer takes the message, so the service has to fall back
        // to the bound message service.
        unity.pause();
        // What the system hands over when the message service is bound.
        Intent bind = new Intent(mApp, NotificationMessageService.class);
        // Any bindService call with an intent equal to bind receives the binder from a created
        // NotificationMessageService's onBind, as if the system had connected it.
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(mApp, NotificationMessageService.class),
                Robolectric.buildService(NotificationMessageService.class, bind).create().get().onBind(bind));

        deliverMessage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // No dialog may appear, because the only screen that listens is paused.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, notifications().size());
        assertEquals("Well done", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
