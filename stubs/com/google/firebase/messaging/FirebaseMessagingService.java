/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging),
 * which no registry serves. The app's service overrides onMessageReceived and onNewToken. There is
 * no push server: a message arrives when the service is started with an Intent of action
 * com.google.firebase.MESSAGING_EVENT whose string extras are the data payload; a new token
 * arrives with action com.google.firebase.messaging.NEW_TOKEN and the extra "token".
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's push message service: turns the start intents into onMessageReceived and
 * onNewToken calls on the main thread.
 */
public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    /**
     * Called for each push message; a subclass handles it.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Called when this installation gets a new token; a subclass stores or sends it.
     */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String) {
                        data.put(key, (String) value);
                    }
                }
            }
            // Runs on the main thread; the real service calls onMessageReceived on a background
            // thread.
            onMessageReceived(new RemoteMessage(data));
        } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Messages come only through started intents; the service cannot be bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
