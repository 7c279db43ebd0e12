package com.belnoria.buzzle.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;

import com.belnoria.buzzle.activity.R;

/**
 * Bound service that FcmMessageListenerService hands a message to when it arrives while the app
 * is open but no screen has registered a NotificationMessageReceiver. The message comes as a
 * Messenger message with what 1 and the title, body and type in its data. If a receiver has
 * registered in the meantime the message goes to it, as FcmMessageListenerService would have
 * sent it; otherwise it is shown as a notification.
 */
public class NotificationMessageService extends Service {

    /**
     * What code of a message to show.
     */
    private static final int MSG_SHOW_NOTIFICATION = 1;

    /**
     * Made once, so every bind gets the same binder and all messages queue on one handler.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    private class IncomingHandler extends Handler {

        IncomingHandler() {
            // The main looper is named, so messages are handled on the main thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_NOTIFICATION) {
                Bundle data = msg.getData();
                // A missing key gives null, which is passed on as is.
                showMessage(data.getString("title"), data.getString("body"), data.getString("type"));
            } else {
                // Any other code goes to the default handler, which does nothing with it.
                super.handleMessage(msg);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private void showMessage(String title, String body, String type) {
        com.belnoria.buzzle.notification.view.NotificationManager appNotificationManager =
                com.belnoria.buzzle.notification.view.NotificationManager.getInstance();
        // Not "not available" means a receiver has registered since the message was sent here.
        if (!appNotificationManager.isNotificationNotAvailable()) {
            Intent intent = new Intent("reward_data_notification");
            intent.putExtra("title", title);
            intent.putExtra("body", body);
            intent.putExtra("type", type);
            appNotificationManager.sendAppMessage(intent);
            // Return, so the message is not also shown as a notification.
            return;
        }

        String channelId = getString(R.string.channel_id);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification posts only to an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Safe to repeat: creating a channel whose id exists keeps that channel's settings.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.buzzle_logo)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true);
        // Time-based id, so an earlier message is not replaced.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }
}
