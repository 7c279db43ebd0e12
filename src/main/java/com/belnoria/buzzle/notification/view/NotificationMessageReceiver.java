/*
 * Callback that NotificationManager.sendAppMessage hands each Intent it forwards to.
 */
package com.belnoria.buzzle.notification.view;

import android.content.Intent;

public interface NotificationMessageReceiver {
    public abstract void onReceive(Intent intent);
}
