/*
 * Stand-in for com.clevertap.android.sdk.ActivityLifecycleCallback of the CleverTap SDK, which no
 * registry serves. The app calls only register(Application), before the first activity starts.
 * Analytics is not rebuilt: there is nothing to track the activities for.
 */
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {

    public static void register(Application application) {
        // The analytics stand-in keeps no session, so there are no lifecycle callbacks to add.
    }
}
