/*
 * Receives Firebase Cloud Messaging events: a new token is stored in preferences and passed to
 * BuzzleWebServiceManager with the user id, and a data message becomes an in-app message or a
 * system notification. onMessageReceived copies the payload into a Bundle, stores title, body and
 * type in fields, then picks a path. In the foreground, sendMessage runs a second later and hands
 * them to the app's own NotificationManager singleton or, through a bound Messenger, to
 * NotificationMessageService. Otherwise CleverTap payloads go to the CleverTap SDK and all others
 * to showNotification.
 */
package com.belnoria.buzzle.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.NotificationInfo;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.view.ContentsDownloadActivity;
import com.belnoria.buzzle.common.ForegroundCheckBroadcastReceiver;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmMessageListenerService extends FirebaseMessagingService {

    String activityToBeOpened;
    /**
     * Filled only for messages not from CleverTap; it picks the activity the notification opens.
     */
    String clickAction;
    /**
     * Set from the latest data message and read later by the delayed sendMessage call and by
     * serviceConnection, so a message arriving before those run replaces what they deliver.
     */
    String title;
    String body;
    /**
     * Starts empty, but a payload without a type key stores null here, because Bundle.getString
     * returns null for a missing key.
     */
    String notificationType = "";
    /**
     * Set to true when serviceConnection connects and back to false when it disconnects.
     */
    boolean isBound = false;
    /**
     * Client-side handle to NotificationMessageService, valid only between onServiceConnected and
     * onServiceDisconnected.
     */
    Messenger mMessenger;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        BuzzlePreferences.setFCMToken(this, s);
        BuzzleWebServiceManager.getInstance(getApplicationContext()).saveFcmToken(BuzzlePreferences.getUserId(this), s, new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {

            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onMessageReceived(RemoteMessage remoteMessage) {



        try {
            // Only messages carrying a data payload are handled
            if (remoteMessage.getData().size() > 0) {
                // Every data entry is copied into a Bundle because CleverTap's getNotificationInfo
                // and createNotification take a Bundle, and the other path reads its keys from the
                // same Bundle.
                Bundle extras = new Bundle();
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }
                // Stays null for CleverTap messages, and also for other messages when click_action
                // is not dashboard and neither subscription flag is set.
                Intent intent = null;
                NotificationInfo info = CleverTapAPI.getNotificationInfo(extras);
                // CleverTap payloads carry title and body under the keys nt and nm, and no intent
                // is chosen for them, because the CleverTap SDK builds their notification.
                if (info.fromCleverTap) {
                    title = extras.getString("nt");
                    body = extras.getString("nm");
                    notificationType = extras.getString("type");

                } else {
                    title = extras.getString("title");
                    body = extras.getString("body");
                    clickAction = extras.getString("click_action");
                    notificationType = extras.getString("type");

                    // click_action is checked first, so dashboard wins over both subscription
                    // flags, and the TRX flag is tested before the TRS flag. A payload without
                    // click_action makes this call throw; the catch below logs it and nothing is
                    // shown.
                    if (clickAction.equalsIgnoreCase("dashboard")) {
                        intent = new Intent(this, DashBoardActivity.class);
                    } else if (BuzzlePreferences.getisTRXSubscriptionType(this)) {
                        intent = new Intent(this, ActivityScanBuzzleCodeScreen.class);
                    } else if (BuzzlePreferences.getisTRSSubscriptionType(this)) {
                        intent = new Intent(this, ContentsDownloadActivity.class);
                    }
                }


                ForegroundCheckBroadcastReceiver foregroundCheck = new ForegroundCheckBroadcastReceiver();
                // In the foreground no system notification is posted; the content goes to
                // sendMessage on the main thread after 1000 ms, with the values read from the
                // fields at that moment.
                if (foregroundCheck.isAppForground(getApplicationContext())) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendMessage(title, body, notificationType);

                        }
                    }, 1000);
                } else if (info.fromCleverTap) {


                    // The device is running Android Oreo and needs a notification channel
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Registers an id_product channel and a CleverTap channel with id 1, both
                        // at maximum importance, before asking CleverTap to build the notification
                        // from the payload Bundle.
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        NotificationChannel notificationChannel = new NotificationChannel("id_product", "Product", NotificationManager.IMPORTANCE_MAX);
                        notificationChannel.setDescription("Notifications regarding our products");
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.RED);

                        notificationManager.createNotificationChannel(notificationChannel);
                        CleverTapAPI.getInstance(getApplicationContext());
                        CleverTapAPI.createNotificationChannel(getApplicationContext(), "1", "Buzzle", "Desc", NotificationManager.IMPORTANCE_MAX, true);
                        CleverTapAPI.createNotification(getApplicationContext(), extras);
                    } else {

                        // Show notification from CleverTap
                        CleverTapAPI.getInstance(getApplicationContext());
                        // Before Oreo no channel is needed, so the SDK instance is obtained and
                        // the notification is created directly.
                        CleverTapAPI.createNotification(getApplicationContext(), extras);
                    }
                } else {
                    // Messages not from CleverTap, arriving while the app is not in the
                    // foreground, get a locally built system notification that uses the intent
                    // chosen above.
                    showNotification(title, body, intent, notificationType);
                }
            }
        } catch (Throwable t) {
            // Any failure in parsing or routing, including a missing key, ends here with only a
            // debug log.
            Log.d("Error - FCM message", t.getMessage());
        }


    }


    private void showNotification(String title, String messageBody, Intent intent, String notificationType) {
        // The current time cut to an int serves as the request code and, below, as the
        // notification id, so notifications posted in different milliseconds do not replace each
        // other; FLAG_ONE_SHOT lets the PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getApplicationContext().getString(R.string.channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(
                        getApplicationContext()
                        ,
                        channelId
                );

        // InboxStyle shows the body as a single line in the expanded view.
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        style.addLine(messageBody);
        notificationBuilder
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setStyle(style);

        // On API 19 and below only the small icon is set; newer versions also get the same logo,
        // decoded as the large icon.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            notificationBuilder
                    .setSmallIcon(R.drawable.buzzle_logo);
        } else {
            notificationBuilder
                    .setSmallIcon(R.drawable.buzzle_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.buzzle_logo));
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Oreo on, a notification needs a channel, so one is created under the resource
        // channel id with default importance before notify runs; the builder already uses that id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
        }
    }

    /**
     * The Intent carries title, body and type under the action reward_data_notification, but it is
     * used only when the in-app NotificationManager can take the message; otherwise
     * NotificationMessageService is bound with BIND_AUTO_CREATE and serviceConnection sends the
     * fields once connected.
     */
    private void sendMessage(String title, String body, String notificationType) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("reward_data_notification");
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("type", notificationType);

        if (com.belnoria.buzzle.notification.view.NotificationManager.getInstance().isNotificationNotAvailable()) {
            Intent intent1 = new Intent(this, NotificationMessageService.class);
            bindService(intent1, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            com.belnoria.buzzle.notification.view.NotificationManager.getInstance().sendAppMessage(intent);
        }

    }

    /**
     * Delivers the pending content once a bind from sendMessage completes; every foreground
     * message that finds no in-app display makes a new bindService call with this same connection.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the object we can use to
            // interact with the service. We are communicating with the
            // service using a Messenger, so here we get a client-side
            // representation of that from the raw IBinder object.
            isBound = true;
            mMessenger = new Messenger(service);
            // The message has what set to 1 and both arguments set to 0; title, body and type
            // travel in the data Bundle and are read from the fields at connect time.
            Message msg = Message.obtain(null, 1, 0, 0);
            Bundle data = new Bundle();
            data.putString("title", title);
            data.putString("body", body);
            data.putString("type", notificationType);
            msg.setData(data);

            try {
                // A RemoteException, raised when the service's process is gone, is only printed,
                // and the message is not resent.
                mMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mMessenger = null;
            isBound = false;
            // After clearing the handle and the flag, unbinding releases the connection, so the
            // system does not reconnect if the service restarts.
            unbindService(serviceConnection);
        }
    };


}
