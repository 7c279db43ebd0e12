/*
 * Builds the stored user's game-result JSON and uploads it through UploadFileToServer when the
 * JSON is non-empty and the network is available. This runs inside the sync framework's
 * onPerformSync callback. Both constructors only forward to AbstractThreadedSyncAdapter; the
 * two-argument form keeps the framework default for parallel syncs. BuzzleSyncService repeats the
 * same payload-and-network check but sends through BuzzleWebServiceManager instead.
 */
package com.belnoria.buzzle.data_sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.DataUtils;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;

public class BuzzleSyncAdapter extends AbstractThreadedSyncAdapter {


    public BuzzleSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public BuzzleSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.i("SyncReceiver", "Alarm Notification sync started");

        String response = DataUtils.generateResultJson(BuzzlePreferences.getUserId(getContext()), getContext());
        // The JSON is built before this check either way. Nothing is sent when the payload is null
        // or empty, or when the device is offline.
        if (response != null && !response.isEmpty() && Utility.isNetworkAvailable(getContext())) {
            UploadFileToServer uploadFileToServer = new UploadFileToServer(new UploadFileListener() {
                @Override
                public void onFileUploaded() {

                }
            }, response, false);
            uploadFileToServer.execute();

        }
    }
}
