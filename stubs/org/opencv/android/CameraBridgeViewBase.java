/*
 * Stand-in for org.opencv.android.CameraBridgeViewBase of OpenCV's 2.4.9 Android SDK (the OpenCV
 * 4.9.0 builds in reach have no Android camera classes). Keeps the parts the screen uses: the
 * listener interfaces CvCameraViewListener2 / CvCameraViewFrame, setCvCameraViewListener,
 * enableView and disableView. A subclass is the camera: it connects, then hands each frame to
 * deliverAndDrawFrame, which gives it to the listener and draws the Mat the listener returns.
 */
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.opencv.core.Mat;

/**
 * A view showing camera frames after the listener has processed them.
 */
public abstract class CameraBridgeViewBase extends View {

    /**
     * Receives the camera's start, stop and frames.
     */
    public interface CvCameraViewListener2 {

        /**
         * The camera started delivering frames of the given size.
         */
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        /**
         * Processes one frame; the returned Mat is what the view shows, null shows nothing new.
         */
        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    /**
     * One camera frame.
     */
    public interface CvCameraViewFrame {

        /**
         * The frame as a CV_8UC4 RGBA matrix.
         */
        Mat rgba();

        /**
         * The frame as a CV_8UC1 gray matrix.
         */
        Mat gray();
    }

    protected int mFrameWidth;
    protected int mFrameHeight;

    private CvCameraViewListener2 mListener;
    private boolean mEnabled;
    private boolean mCameraRunning;
    private Bitmap mCacheBitmap;
    private final Rect mDrawRect = new Rect();

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    /**
     * Starts the camera if it is not running.
     */
    public void enableView() {
        mEnabled = true;
        checkCurrentState();
    }

    /**
     * Stops the camera if it is running.
     */
    public void disableView() {
        mEnabled = false;
        checkCurrentState();
    }

    private void checkCurrentState() {
        // Connects as soon as the view is enabled, even before layout while its size is still 0;
        // the real view also waits for its surface to exist.
        if (mEnabled && !mCameraRunning) {
            mCameraRunning = connectCamera(getWidth(), getHeight());
            if (mCameraRunning && mListener != null) {
                mListener.onCameraViewStarted(mFrameWidth, mFrameHeight);
            }
        } else if (!mEnabled && mCameraRunning) {
            mCameraRunning = false;
            disconnectCamera();
            if (mListener != null) {
                mListener.onCameraViewStopped();
            }
        }
    }

    /**
     * Opens the camera, sets mFrameWidth and mFrameHeight and starts the frames; returns false if
     * there is no camera to open.
     */
    protected abstract boolean connectCamera(int width, int height);

    /**
     * Stops the frames and closes the camera.
     */
    protected abstract void disconnectCamera();

    /**
     * Hands the frame to the listener and shows the Mat it returns (the frame itself when no
     * listener is set).
     */
    protected void deliverAndDrawFrame(CvCameraViewFrame frame) {
        Mat modified = mListener != null ? mListener.onCameraFrame(frame) : frame.rgba();
        if (modified != null) {
            // The bitmap follows each returned Mat's size; the real view keeps one of the frame
            // size and only logs an error when the Mat differs.
            if (mCacheBitmap == null || mCacheBitmap.getWidth() != modified.cols()
                    || mCacheBitmap.getHeight() != modified.rows()) {
                mCacheBitmap = Bitmap.createBitmap(modified.cols(), modified.rows(), Bitmap.Config.ARGB_8888);
            }
            Utils.matToBitmap(modified, mCacheBitmap);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCacheBitmap != null) {
            mDrawRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mCacheBitmap, null, mDrawRect, null);
        }
    }
}
