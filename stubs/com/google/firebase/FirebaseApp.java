/*
 * Stand-in for com.google.firebase.FirebaseApp (Firebase core), which no registry serves. The app
 * calls only FirebaseApp.initializeApp(Context); FirebaseInstanceId reads the default app back.
 */
package com.google.firebase;

import android.content.Context;

/**
 * The default Firebase app: it holds the application context the other Firebase parts work with.
 */
public class FirebaseApp {

    private static volatile FirebaseApp sDefaultApp;

    private final Context mApplicationContext;

    private FirebaseApp(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * Creates the default app for the application of the context; later calls for the same
     * application return it.
     */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (FirebaseApp.class) {
            // A different application context replaces the default app here; the real FirebaseApp
            // keeps its first default app.
            if (sDefaultApp == null || sDefaultApp.mApplicationContext != context.getApplicationContext()) {
                sDefaultApp = new FirebaseApp(context.getApplicationContext());
            }
            return sDefaultApp;
        }
    }

    /**
     * Returns the default app; throws when initializeApp has not run in this process.
     */
    public static FirebaseApp getInstance() {
        if (sDefaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sDefaultApp;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
