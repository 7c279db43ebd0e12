/*
 * Builds the stored user's result JSON on an IntentService worker thread and posts it with
 * BuzzleWebServiceManager.sendGameResult when there is a payload and a network connection.
 * BuzzleSyncUtils.runSync starts this service, and SyncAlarmReceiver calls runSync on each daily
 * alarm. The server reply is only turned back into JSON with Gson and logged; nothing is stored or
 * retried.
 */
package com.belnoria.buzzle.data_sync;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.belnoria.buzzle.application.BuzzleApplication;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.DataUtils;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.google.gson.Gson;

public class BuzzleSyncService extends IntentService {

    public BuzzleSyncService(String name) {
        super(name);
    }

    /**
     * The system can create the service from an Intent with this constructor; it fixes the worker
     * thread name.
     */
    public BuzzleSyncService() {
        super("BuzzleSyncService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.i("SyncReceiver", "Alarm Notification sync started");

        String response = DataUtils.generateResultJson(BuzzlePreferences.getUserId(BuzzleApplication.getContext()), BuzzleApplication.getContext());
        // A null or empty payload, or no network, means no request is made at all.
        if (response != null && !response.isEmpty() && Utility.isNetworkAvailable(BuzzleApplication.getContext())) {
            BuzzleWebServiceManager.getInstance(BuzzleApplication.getContext()).sendGameResult(response, new ResponseReceiver() {
                @Override
                public void onResponse(WebServiceResponse response) {
                    Gson gson = new Gson();
                    String json_string = gson.toJson(response);

                    Log.d("Game Data Sync", json_string);
                }
            });

        }
    }

}
