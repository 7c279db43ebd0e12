package com.belnoria.buzzle.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Tells whether the app is in front of the user. FcmMessageListenerService asks isAppForground
 * before it decides between an in-app message and a system notification. As a receiver it answers
 * an ordered broadcast the same way: RESULT_OK when the app is in front, RESULT_CANCELED when not.
 */
public class ForegroundCheckBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the sender of an ordered broadcast reads this result code.
        setResultCode(isAppForground(context) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    /**
     * True when this app's process is the foreground process, that is one of its screens is
     * shown.
     */
    public boolean isAppForground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null; that counts as not in front.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
