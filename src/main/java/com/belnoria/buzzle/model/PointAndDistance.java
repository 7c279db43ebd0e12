package com.belnoria.buzzle.model;

/**
 * The whole-pixel distance from a start point to an end point; the scan screen groups these by
 * start point to find the centre of the code ring.
 */
public class PointAndDistance {
    private double startX;
    private double startY;
    private double endX;
    private double endY;
    /**
     * Whole pixels, so distances that are nearly equal compare equal when grouped by start point.
     */
    private int distance;

    public PointAndDistance(double startX, double startY, double endX, double endY, int distance) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.distance = distance;
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }

    public double getEndX() {
        return endX;
    }

    public double getEndY() {
        return endY;
    }

    public int getDistance() {
        return distance;
    }
}
