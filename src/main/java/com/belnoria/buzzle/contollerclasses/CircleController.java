package com.belnoria.buzzle.contollerclasses;

import android.content.Context;
import android.widget.Toast;

import com.belnoria.buzzle.constants.BuzzleColorConstants;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.ColorPoint;

import org.opencv.core.Point;

/**
 * Geometry of the colour-code ring: the circle through three bin centres and the points on it.
 * Angles are whole degrees measured clockwise from the top of the ring (picture y grows down), so
 * 0 is 12 o'clock and 90 is 3 o'clock.
 */
public class CircleController {

    /**
     * One shared instance, so the radius kept is that of the last call from any caller.
     */
    private static CircleController mCircleController;

    /**
     * Radius of the last circle found by circleFromPoints, in pixels.
     */
    private int mRadiusVal;

    private CircleController() {
    }

    public static CircleController getInstance() {

        if (mCircleController == null) {
            mCircleController = new CircleController();
        }

        return mCircleController;
    }

    public int getRadiusVal() {
        return mRadiusVal;
    }

    /**
     * Returns the centre of the circle through the three points and keeps its radius. Points on
     * one line have no such circle: the user is told, and the result is (0, 0) with radius 0.
     */
    public Point circleFromPoints(Point p1, Point p2, Point p3, Context context) {

        double offset = Math.pow(p2.x, 2) + Math.pow(p2.y, 2);
        double bc = (Math.pow(p1.x, 2) + Math.pow(p1.y, 2) - offset) / 2.0;
        double cd = (offset - Math.pow(p3.x, 2) - Math.pow(p3.y, 2)) / 2.0;
        double det = (p1.x - p2.x) * (p2.y - p3.y) - (p2.x - p3.x) * (p1.y - p2.y);

        // det is zero when the three points lie on one line. Close to zero, the centre would lie
        // very far off or at infinity.
        if (Math.abs(det) < BuzzleColorConstants.TOL) {

            MLog.writeToLogFile("circle points are on one line", -1);
            Toast.makeText(context, "Points are too close to find the circle", Toast.LENGTH_SHORT).show();

            mRadiusVal = 0;
            return new Point(0, 0);
        }

        double idet = 1 / det;

        // For the points (0,-10), (10,0) and (0,10): offset is 100, bc and cd are 0, det is 200,
        // so the centre is (0,0) and the radius is 10.
        double centerX = (bc * (p2.y - p3.y) - cd * (p1.y - p2.y)) * idet;
        double centerY = (cd * (p1.x - p2.x) - bc * (p2.x - p3.x)) * idet;

        // The radius is measured to p2 and rounded to whole pixels.
        mRadiusVal = (int) Math.round(Math.sqrt(Math.pow(p2.x - centerX, 2) + Math.pow(p2.y - centerY, 2)));

        return new Point(centerX, centerY);
    }

    /**
     * The point at the given radius and angle from the centre; it carries the angle and an empty
     * colour name.
     */
    public ColorPoint findTheCoordinate(int radius, int angle, Point center) {

        double rad = Math.toRadians(angle);

        // x uses sin and y uses minus cos because 0 points up and y grows down: angle 90, radius
        // 10, centre (50,50) gives (60,50).
        double x = center.x + radius * Math.sin(rad);
        double y = center.y - radius * Math.cos(rad);

        return new ColorPoint(x, y, "", angle);
    }
}
