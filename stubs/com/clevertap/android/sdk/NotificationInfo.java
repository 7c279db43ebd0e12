/*
 * Stand-in for com.clevertap.android.sdk.NotificationInfo of the CleverTap SDK, which no registry
 * serves. The app reads only the field fromCleverTap.
 */
package com.clevertap.android.sdk;

/**
 * What CleverTapAPI.getNotificationInfo found out about a push payload.
 */
public class NotificationInfo {

    /**
     * True when the payload was sent by CleverTap.
     */
    public final boolean fromCleverTap;

    NotificationInfo(boolean fromCleverTap) {
        this.fromCleverTap = fromCleverTap;
    }
}
