/*
 * Stand-in for com.clevertap.android.sdk.CleverTapAPI of the CleverTap SDK, which no registry
 * serves. Members are those the app calls: getDefaultInstance, getInstance, setDebugLevel,
 * getCleverTapID, onUserLogin, the event and profile fields, getNotificationInfo, createNotificationChannel and
 * createNotification. Nothing is sent anywhere; notifications are shown on this device.
 */
package com.clevertap.android.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.Map;
import java.util.UUID;

/**
 * The analytics and push client of the app, one per process.
 */
public class CleverTapAPI {

    /**
     * Payload key of the message text of a CleverTap push.
     */
    private static final String KEY_MESSAGE = "nm";
    private static final String KEY_TITLE = "nt";

    private static CleverTapAPI sDefaultInstance;
    private static int sDebugLevel;
    private static String sChannelId;

    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();

    /**
     * A new random id in every process, unlike CleverTap, which stores the device's id and keeps
     * it across launches.
     */
    private final String mCleverTapID = "__" + UUID.randomUUID().toString().replace("-", "");

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        // Never null in this stub, unlike CleverTap, which gives null when the manifest lacks the
        // account id or token.
        if (sDefaultInstance == null) {
            sDefaultInstance = new CleverTapAPI();
        }
        return sDefaultInstance;
    }

    public static CleverTapAPI getInstance(Context context) {
        return getDefaultInstance(context);
    }

    /**
     * Above 0, pushed events and profile updates are also written to the log.
     */
    public static void setDebugLevel(int level) {
        sDebugLevel = level;
    }

    static int getDebugLevel() {
        return sDebugLevel;
    }

    /**
     * The id of this device's user, fixed for the life of the process.
     */
    public String getCleverTapID() {
        return mCleverTapID;
    }

    /**
     * Switches to the user of the given profile: the earlier user's properties are dropped.
     */
    public void onUserLogin(Map<String, Object> profileUpdate) {
        synchronized (profile) {
            profile.clear();
            profile.push(profileUpdate);
        }
    }

    /**
     * A payload comes from CleverTap when it carries CleverTap's message key.
     */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        return new NotificationInfo(extras != null && extras.containsKey(KEY_MESSAGE));
    }

    /**
     * Creates the channel that createNotification posts to from now on.
     */
    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String channelDescription, int importance, boolean showBadge) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            channel.setShowBadge(showBadge);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        sChannelId = channelId;
    }

    /**
     * Shows a CleverTap payload as a notification whose tap opens the app.
     */
    public static void createNotification(Context context, Bundle extras) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = launch == null ? null : PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, sChannelId)
                .setContentTitle(extras.getString(KEY_TITLE))
                .setContentText(extras.getString(KEY_MESSAGE))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify((int) System.currentTimeMillis(), notification);
    }
}
