/*
 * Holds an OpenCV Point as a center, together with an integer distance and a count, all changeable
 * through setters.
 */
package com.belnoria.buzzle.model;

import org.opencv.core.Point;

public class SimilarDistancePoint {
	private Point centerPoint;
	private int distance;
    private int distCount;
	
	public SimilarDistancePoint(Point centerPoint, int distance,int count) {
		this.centerPoint = centerPoint;
		this.distance = distance;
        // The count goes through setDistCount while the other two fields are assigned directly;
        // the outcome is the same, since the setter only stores the value.
        setDistCount(count);
	}

	public Point getCenterPoint() {
		return centerPoint;
	}

	public void setCenterPoint(Point centerPoint) {
		this.centerPoint = centerPoint;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

    public int getDistCount() {
        return distCount;
    }

    public void setDistCount(int distCount) {
        this.distCount = distCount;
    }
}
