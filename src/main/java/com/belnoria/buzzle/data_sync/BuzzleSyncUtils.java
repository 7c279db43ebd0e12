/*
 * Holds two static helpers: runSync starts BuzzleSyncService, and setSyncReminderTimeAlarm
 * schedules a one-shot broadcast to SyncAlarmReceiver at 07:00 the next day. The alarm does not
 * repeat by itself. SyncAlarmReceiver calls setSyncReminderTimeAlarm again after each sync, and
 * that keeps the daily chain going.
 */
package com.belnoria.buzzle.data_sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class BuzzleSyncUtils {

    public static void runSync(Context context) {
       context.startService( new Intent(context, BuzzleSyncService.class));
    }

    public static void setSyncReminderTimeAlarm(Context context) {

        Intent alarmIntent = new Intent(context, SyncAlarmReceiver.class);
        alarmIntent.setAction("com.buzzle.sync");

        AlarmManager am =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Request code 1 with the same action and receiver gives a matching PendingIntent every
        // time. FLAG_UPDATE_CURRENT keeps that match, so rescheduling replaces the earlier alarm
        // instead of adding a second one.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Calendar calendar = Calendar.getInstance();

        // One day is added before the time fields are set, so the target is always tomorrow. A
        // call at 03:00 on the 5th still fires at 07:00 on the 6th, never the same morning. 07 is
        // an octal literal equal to 7.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 07);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        // On Lollipop and later, setAlarmClock gives an exact alarm that Doze does not defer.
        // Older versions use RTC, which does not wake a sleeping device.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), alarmPendingIntent);
            am.setAlarmClock(alarmClockInfo, alarmPendingIntent);
            Log.i("SyncTimeAlarm", "Alarm set");

        } else {
            am.set(AlarmManager.RTC, calendar.getTimeInMillis(), alarmPendingIntent);
            Log.i("SyncTimeAlarm", "Alarm set");

        }

    }
}
