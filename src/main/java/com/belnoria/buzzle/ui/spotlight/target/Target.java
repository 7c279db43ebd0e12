package com.belnoria.buzzle.ui.spotlight.target;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.View;

import com.belnoria.buzzle.ui.spotlight.OnTargetStateChangedListener;
import com.belnoria.buzzle.ui.spotlight.shape.Shape;

/**
 * One step of a spotlight tour: the shape cut out around point, the view shown over the dimmed
 * screen, and how long and with which interpolator the shape opens and closes.
 */
public class Target {

    private Shape shape;
    private PointF point;
    private View overlay;
    private long duration;
    private TimeInterpolator animation;
    private OnTargetStateChangedListener listener;

    /**
     * Package-private, so targets are made only through the builders in this package.
     */
    Target(Shape shape, PointF point, View overlay, long duration, TimeInterpolator animation, OnTargetStateChangedListener listener) {
        this.shape = shape;
        this.point = point;
        this.overlay = overlay;
        this.duration = duration;
        this.animation = animation;
        this.listener = listener;
    }

    public Shape getShape() {
        return shape;
    }

    /**
     * In the coordinates of the spotlight layer, which covers the decor view.
     */
    public PointF getPoint() {
        return point;
    }

    /**
     * May be null; the target then shows only the hole.
     */
    public View getOverlay() {
        return overlay;
    }

    /**
     * Used for both the opening and the closing of the shape.
     */
    public long getDuration() {
        return duration;
    }

    public TimeInterpolator getAnimation() {
        return animation;
    }

    /**
     * Null unless a builder set one.
     */
    public OnTargetStateChangedListener getListener() {
        return listener;
    }
}
