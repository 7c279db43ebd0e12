/*
 * Stand-in for the landscape camera view org.opencv.android.LandscapeCameraView (a camera view on
 * OpenCV 2.4.9's CameraBridgeViewBase, declared in the screen's layout XML). The camera is a
 * device: this view's "camera" is a picture file. A test (or any caller) names the file with the
 * static setter LandscapeCameraView.setImageFile(path) before the view is enabled; once enabled,
 * the view reads the picture with OpenCV (any format imread knows: PNG, JPEG, ...) and delivers it
 * to the listener as a new frame about 30 times a second, on the main thread through the main
 * looper's Handler, the way the screen's listener expects: it copies each frame into the snapshot
 * that a tap then decodes on the main thread, and the Mat it returns is shown. With no file set,
 * the frames are plain white (BLANK_WIDTH by BLANK_HEIGHT); with a file that cannot be read, the
 * camera does not start.
 */
package org.opencv.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Camera view whose frames are the picture given with setImageFile.
 */
public class LandscapeCameraView extends CameraBridgeViewBase {

    private static final String TAG = "LandscapeCameraView";
    private static final long FRAME_INTERVAL_MS = 33;
    private static final int BLANK_WIDTH = 640;
    private static final int BLANK_HEIGHT = 480;

    private static volatile String sImageFile;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Mat mPicture;
    private PictureFrame mFrame;

    private final Runnable mFrameTask = new Runnable() {
        @Override
        public void run() {
            deliverAndDrawFrame(mFrame);
            mHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public LandscapeCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Names the picture file the camera shows from its next start on; null means blank frames.
     */
    public static void setImageFile(String path) {
        sImageFile = path;
    }

    @Override
    protected boolean connectCamera(int width, int height) {
        String path = sImageFile;
        if (path == null) {
            mPicture = new Mat(BLANK_HEIGHT, BLANK_WIDTH, CvType.CV_8UC4, new Scalar(255, 255, 255, 255));
        } else {
            Mat bgr = Imgcodecs.imread(path);
            if (bgr.empty()) {
                Log.e(TAG, "Cannot read picture " + path + ": the camera does not start");
                return false;
            }
            mPicture = new Mat();
            Imgproc.cvtColor(bgr, mPicture, Imgproc.COLOR_BGR2RGBA);
            bgr.release();
        }
        mFrameWidth = mPicture.cols();
        mFrameHeight = mPicture.rows();
        mFrame = new PictureFrame();
        mHandler.post(mFrameTask);
        return true;
    }

    @Override
    protected void disconnectCamera() {
        mHandler.removeCallbacks(mFrameTask);
        mFrame.release();
        mPicture.release();
    }

    /**
     * A frame filled afresh from the picture each time it is asked for.
     */
    private class PictureFrame implements CvCameraViewFrame {

        private final Mat mRgba = new Mat();
        private final Mat mGray = new Mat();

        @Override
        public Mat rgba() {
            mPicture.copyTo(mRgba);
            return mRgba;
        }

        @Override
        public Mat gray() {
            Imgproc.cvtColor(mPicture, mGray, Imgproc.COLOR_RGBA2GRAY);
            return mGray;
        }

        void release() {
            mRgba.release();
            mGray.release();
        }
    }
}
