/*
 * Stand-in for org.opencv.android.OpenCVLoader of OpenCV's 2.4.9 Android SDK (the OpenCV 4.9.0
 * builds no longer have initAsync or OPENCV_VERSION_2_4_9). There is no OpenCV Manager app: both
 * initDebug and initAsync load the native library of the served org.openpnp:opencv jar (desktop
 * OpenCV 4.9.0 for Linux x86_64 and ARMv8) through nu.pattern.OpenCV.loadLocally().
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

/**
 * Loads OpenCV's native library once per process.
 */
public class OpenCVLoader {

    private static final String TAG = "OpenCVLoader";

    public static final String OPENCV_VERSION_2_4_9 = "2.4.9";

    private static boolean sLoaded;

    /**
     * Loads the native library if not done yet; returns whether it is loaded.
     */
    public static synchronized boolean initDebug() {
        if (!sLoaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                sLoaded = true;
            } catch (Throwable t) {
                Log.e(TAG, "Cannot load OpenCV's native library", t);
            }
        }
        return sLoaded;
    }

    /**
     * Loads the native library and reports SUCCESS or INIT_FAILED to the callback before
     * returning; the version asked for is not checked. Returns whether the library is loaded.
     */
    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        boolean loaded = initDebug();
        // Called before initAsync returns; the real loader reports later, once OpenCV Manager has
        // answered.
        callback.onManagerConnected(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return loaded;
    }
}
