/*
 * One-method contract for drawing onto a Canvas at a point with a Paint, given a float value.
 */
package com.belnoria.buzzle.ui.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

abstract public interface Shape {
    void draw(Canvas canvas, PointF point, float value, Paint paint);
}
