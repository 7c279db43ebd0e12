/*
 * Receives the daily sync alarm. For the action BuzzleSyncUtils sets, it starts the sync service
 * and then schedules the next day's alarm, so each firing arms the following one.
 */
package com.belnoria.buzzle.data_sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SyncAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SyncReceiver","Alarm Notification action : " + intent.getAction());

        // The literal is on the left and the comparison ignores case, so an intent with a null
        // action simply does not match.
        if("com.buzzle.sync".equalsIgnoreCase(intent.getAction())){
            Log.i("SyncReceiver","Alarm Notification sync start");

            BuzzleSyncUtils.runSync(context);

            BuzzleSyncUtils.setSyncReminderTimeAlarm(context);


        }
    }
}
