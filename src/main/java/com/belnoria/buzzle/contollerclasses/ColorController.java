package com.belnoria.buzzle.contollerclasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.belnoria.buzzle.model.BuzzleRGB;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;

/**
 * Holds the state of one colour-code scan: the cropped camera picture, the Mat the scan marks are
 * drawn on, and the running RGB totals of the sample box being read. It also names colours.
 * <p>
 * A code uses three printed colours, read as hue bands: magenta (camera hue 280..359 and 0..24,
 * named "red"), yellow (25..89, "yellow") and cyan (150..279, "blue"). Hues 90..149 and pixels
 * whose channels lie close together are "none". Black is decided by the scan screen itself.
 */
public class ColorController {

    /**
     * Side of the square sampled around each bin centre, in dp.
     */
    private static final int COLOR_SAMPLE_BOX_SIZE_DP = 10;

    /**
     * A colour whose highest and lowest channel differ by less than this is grey and has no hue.
     */
    private static final int MIN_CHANNEL_SPREAD = 40;

    /**
     * One shared instance carries the scan state from one screen to the next.
     */
    private static ColorController mColorController;

    private Bitmap mBuzzleImg;
    private Mat mBuzzleRoughDrawingImg;

    private int mRedAvg;
    private int mGreenAvg;
    private int mBlueAvg;
    private int mPixelCount;

    /**
     * False: the scan screen finds the bins from Canny edges. True: from hue contours.
     */
    private boolean mColorContour = false;

    private ColorController() {
    }

    public static ColorController getInstance() {

        if (mColorController == null) {
            mColorController = new ColorController();
        }

        return mColorController;
    }

    public int getColorSampleBoxSixe(Context context) {
        // At density 2 the box is 20 px.
        return dp2px(COLOR_SAMPLE_BOX_SIZE_DP, context);
    }

    public int dp2px(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Top-left corner of a cropSize square centred in a width x height picture.
     */
    public Point getCropStartingPoint(int width, int height, int cropSize) {
        // Integer division rounds down: width 641, height 480 and crop 400 give (120, 40). A crop
        // larger than the picture gives negative values.
        return new Point((width - cropSize) / 2, (height - cropSize) / 2);
    }

    public Bitmap convertMatToBitmap(Mat mat) {

        // The bitmap takes the Mat's size, since matToBitmap needs both to match.
        Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);

        return bitmap;
    }

    public boolean isColorContour() {
        return mColorContour;
    }

    public Bitmap getBuzzleImg() {
        return mBuzzleImg;
    }

    public void setBuzzleImg(Bitmap buzzleImg) {
        mBuzzleImg = buzzleImg;
    }

    public Mat getBuzzleRoughDrawingImg() {
        return mBuzzleRoughDrawingImg;
    }

    public void setBuzzleRoughDrawingImg(Mat buzzleRoughDrawingImg) {
        mBuzzleRoughDrawingImg = buzzleRoughDrawingImg;
    }

    /**
     * Clears the channel totals and the pixel count before a sample box is read.
     */
    public void resetSavedValues() {
        mRedAvg = 0;
        mGreenAvg = 0;
        mBlueAvg = 0;
        mPixelCount = 0;
    }

    public void addToRedAvg(int red) {
        // These are running totals despite the names; divide them by getPixelCount to get the
        // mean.
        mRedAvg += red;
    }

    public void addToGreenAvg(int green) {
        mGreenAvg += green;
    }

    public void addToBlueAvg(int blue) {
        mBlueAvg += blue;
    }

    public void incPixelCount() {
        mPixelCount++;
    }

    public int getRedAvg() {
        return mRedAvg;
    }

    public int getGreenAvg() {
        return mGreenAvg;
    }

    public int getBlueAvg() {
        return mBlueAvg;
    }

    /**
     * This is 0 after a reset, so a caller dividing by it must check it first.
     */
    public int getPixelCount() {
        return mPixelCount;
    }

    /**
     * Names a colour from its hue (0..359 degrees) and its channels: "none" when the channels lie
     * too close together to carry a hue, else the name of the hue band.
     */
    public String getColorFromHSV(int hue, BuzzleRGB rgb) {

        int max = Math.max(rgb.getRed(), Math.max(rgb.getGreen(), rgb.getBlue()));
        int min = Math.min(rgb.getRed(), Math.min(rgb.getGreen(), rgb.getBlue()));

        // The channels (200, 180, 170) spread only 30, so they are "none" whatever the hue.
        if (max - min < MIN_CHANNEL_SPREAD) {
            return "none";
        }

        return getColorFromHue(hue);
    }

    /**
     * Names a packed colour from its hue, saturation and brightness: "black" when dark, "white"
     * when pale, else as getColorFromHSV does.
     */
    public String getColorUsingHSB(int color) {

        float[] hsb = new float[3];
        Color.colorToHSV(color, hsb);

        // Brightness is tested before saturation, so a dark pixel is "black" however saturated it
        // is. Below 0.2 means the brightest channel is under 51 of 255.
        if (hsb[2] < 0.2f) {
            return "black";
        }

        if (hsb[1] < 0.2f) {
            return "white";
        }

        // The hue is cut down to whole degrees; the grey test in getColorFromHSV looks at the
        // channels again.
        return getColorFromHSV((int) hsb[0], new BuzzleRGB(Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * Names an OpenCV hue (0..179, half degrees) with the same bands.
     */
    public String getColourName(double colorHsb) {
        // OpenCV stores the hue halved, so it is doubled first: 15 becomes 30, which is "yellow".
        return getColorFromHue((int) (colorHsb * 2));
    }

    private String getColorFromHue(int hue) {

        // Red wraps around 0, so it needs both tests: 300 and 10 are both "red". Each later branch
        // only sees hues 25..279.
        if (hue >= 280 || hue < 25) {
            return "red";
        } else if (hue < 90) {
            return "yellow";
        } else if (hue >= 150) {
            return "blue";
        }

        return "none";
    }
}
