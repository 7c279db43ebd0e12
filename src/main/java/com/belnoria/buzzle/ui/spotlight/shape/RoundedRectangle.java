package com.belnoria.buzzle.ui.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Rectangle with rounded corners centred on the target point; value 0..1 grows it from nothing to
 * its full height, width and corner radius.
 */
public class RoundedRectangle implements Shape {

    private float height;
    private float width;
    private float radius;

    public RoundedRectangle(float height, float width, float radius) {
        this.height = height;
        this.width = width;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, PointF point, float value, Paint paint) {
        // For example, width 200, height 80 and value 0.5 give a 100 by 40 rectangle around the
        // point, with the corner radius halved too.
        float halfWidth = width / 2 * value;
        float halfHeight = height / 2 * value;
        RectF rect = new RectF(point.x - halfWidth, point.y - halfHeight, point.x + halfWidth, point.y + halfHeight);
        canvas.drawRoundRect(rect, radius * value, radius * value, paint);
    }
}
