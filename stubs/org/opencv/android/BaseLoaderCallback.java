/*
 * Stand-in for org.opencv.android.BaseLoaderCallback of OpenCV's 2.4.9 Android SDK (the OpenCV
 * 4.9.0 builds no longer have it). The screen subclasses it, handles SUCCESS itself and hands
 * every other status to this class.
 */
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Default handling of a loading result: a failure closes the activity that needs OpenCV.
 */
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    private static final String TAG = "OpenCVLoader/BaseLoaderCallback";

    protected Context mAppContext;

    public BaseLoaderCallback(Context AppContext) {
        mAppContext = AppContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e(TAG, "OpenCV loading failed, status " + status);
            // Finishes at once; the real class first shows an error dialog and finishes when it is
            // closed.
            if (mAppContext instanceof Activity) {
                ((Activity) mAppContext).finish();
            }
        }
    }
}
