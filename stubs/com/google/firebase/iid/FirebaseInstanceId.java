/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance id), which no
 * registry serves. The app calls getInstance().getInstanceId() and listens on the returned Task of
 * the served play-services-tasks library. No server is asked: the token is made on this device,
 * once per installation, and kept in the app's shared preferences.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Hands out the messaging token of this installation of the app.
 */
public class FirebaseInstanceId {

    private static final String PREFS_NAME = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private final Context mContext;

    private FirebaseInstanceId(Context context) {
        mContext = context;
    }

    /**
     * Instance id of the default FirebaseApp; FirebaseApp.initializeApp must have run. Its state
     * lives in the app's shared preferences.
     */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    /**
     * A completed task holding the token; the token is created on the first call of the
     * installation and stays the same afterwards.
     */
    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // A random UUID without dashes; the real FirebaseInstanceId gets the token from
            // Firebase's servers.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
