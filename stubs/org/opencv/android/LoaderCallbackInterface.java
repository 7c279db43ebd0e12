/*
 * Stand-in for org.opencv.android.LoaderCallbackInterface of OpenCV's 2.4.9 Android SDK (the
 * OpenCV 4.9.0 builds no longer have it). Holds the status codes OpenCVLoader reports.
 */
package org.opencv.android;

/**
 * Receives the result of loading OpenCV.
 */
public interface LoaderCallbackInterface {

    /**
     * OpenCV is loaded and ready.
     */
    int SUCCESS = 0;
    /**
     * OpenCV's native library could not be loaded.
     */
    int INIT_FAILED = 0xff;

    /**
     * The real interface also declares onPackageInstall; this one has only this method.
     */
    void onManagerConnected(int status);
}
