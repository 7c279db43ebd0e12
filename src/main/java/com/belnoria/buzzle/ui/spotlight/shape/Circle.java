package com.belnoria.buzzle.ui.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Circle around the target point; value 0..1 grows it from nothing to the full radius.
 */
public class Circle implements Shape {

    private float radius;

    public Circle(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, PointF point, float value, Paint paint) {
        // For example, radius 120 at value 0.5 clears a circle of radius 60.
        canvas.drawCircle(point.x, point.y, value * radius, paint);
    }
}
