/*
 * Process-wide holder for at most one NotificationMessageReceiver. Registering replaces any
 * earlier receiver, and unregistering clears it. sendAppMessage passes an Intent on only while a
 * receiver is registered; with none, the Intent is dropped without error.
 */
package com.belnoria.buzzle.notification.view;

import android.content.Intent;

public class NotificationManager {
    private static NotificationManager mNotificationManager;
    private NotificationMessageReceiver mNotificationMessageReceiver;

    /**
     * The single instance is created on the first call and returned on every later call.
     */
    public static NotificationManager getInstance() {
        if (mNotificationManager == null) {
            mNotificationManager = new NotificationManager();
        }
        return mNotificationManager;
    }


    private NotificationManager() {
    }

    public void registerNotificationReceiver(NotificationMessageReceiver messageReceiver) {
        mNotificationMessageReceiver = messageReceiver;
    }

    public void unregisterNotificationReceiver() {
        mNotificationMessageReceiver = null;
    }

    public NotificationMessageReceiver getNotificationMessageReceiver() {
        return mNotificationMessageReceiver;
    }

    /**
     * True when no receiver is registered, which is exactly when sendAppMessage would drop its
     * Intent.
     */
    public boolean isNotificationNotAvailable() {
        return mNotificationMessageReceiver == null;
    }

    public void sendAppMessage(Intent intent) {
        if (mNotificationMessageReceiver != null) {
            mNotificationMessageReceiver.onReceive(intent);
        }
    }

}
