package com.belnoria.buzzle.model;

/**
 * A pixel position on the scanned colour code, the colour name read there and the angle on the
 * code ring (degrees, clockwise from the top) at which the position was computed.
 */
public class ColorPoint {
    private double x;
    private double y;
    private String colorName;
    private int circleAngle;

    public ColorPoint(double x, double y, String colorName) {
        // The angle defaults to 0, the top of the ring, for a point not computed on the ring.
        this(x, y, colorName, 0);
    }

    public ColorPoint(double x, double y, String colorName, int circleAngle) {
        this.x = x;
        this.y = y;
        this.colorName = colorName;
        this.circleAngle = circleAngle;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public String getColorName() {
        return colorName;
    }

    /**
     * Only the colour can change, so a reading can be replaced without moving the point.
     */
    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getCircleAngle() {
        return circleAngle;
    }
}
