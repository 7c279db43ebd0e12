package org.opencv.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.belnoria.buzzle.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;

/**
 * OpenCV's natives (the openpnp jar's build for this machine, x86_64 or Arm) load, and a picture
 * goes Bitmap -> Mat -> Bitmap through Utils unchanged, with the RGBA channel order the scan
 * screen's OpenCV calls assume.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void nativesLoadAndBitmapRoundTripKeepsPixels() {
        assertTrue("OpenCV natives on " + System.getProperty("os.arch"), OpenCVLoader.initDebug());

        int[] pixels = {Color.rgb(255, 0, 0), Color.rgb(0, 174, 239), Color.rgb(236, 0, 140),
                Color.rgb(255, 242, 0), Color.BLACK, Color.WHITE};
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 3, 0, 0, 3, 2);

        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        assertEquals(CvType.CV_8UC4, mat.type());
        assertEquals(2, mat.rows());
        assertEquals(3, mat.cols());
        assertArrayEquals(new double[]{0, 174, 239, 255}, mat.get(0, 1), 0);

        // the natives work on the Mat: RGBA -> HSV gives cyan's hue (OpenCV's half degrees)
        Mat hsv = new Mat();
        Imgproc.cvtColor(mat, hsv, Imgproc.COLOR_RGBA2RGB);
        Imgproc.cvtColor(hsv, hsv, Imgproc.COLOR_RGB2HSV);
        assertEquals(98, hsv.get(0, 1)[0], 1);

        Bitmap back = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, back);
        int[] backPixels = new int[6];
        back.getPixels(backPixels, 0, 3, 0, 0, 3, 2);
        assertArrayEquals(pixels, backPixels);
    }
}
