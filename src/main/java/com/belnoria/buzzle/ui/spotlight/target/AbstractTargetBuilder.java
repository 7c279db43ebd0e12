package com.belnoria.buzzle.ui.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;

import com.belnoria.buzzle.ui.spotlight.OnTargetStateChangedListener;
import com.belnoria.buzzle.ui.spotlight.shape.Shape;

/**
 * Shared part of the target builders. T is the concrete builder, returned by the setters so calls
 * can be chained; S is the target it builds. The shape opens and closes in one second with a
 * decelerating motion, and no target listener is set.
 */
public abstract class AbstractTargetBuilder<T extends AbstractTargetBuilder<T, S>, S extends Target> {

    private Activity activity;

    protected Shape shape;
    protected PointF point;
    /**
     * Durations are in milliseconds and go straight to the shape animators.
     */
    protected long duration = 1000L;
    protected TimeInterpolator animation = new DecelerateInterpolator(2f);
    protected OnTargetStateChangedListener listener;

    protected AbstractTargetBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gives subclasses the activity, for instance to inflate overlay views.
     */
    protected Activity getContext() {
        return activity;
    }

    /**
     * The centre of the shape, in window coordinates.
     */
    public T setPoint(float x, float y) {
        // point stays null until set. The shape draws around it, so a target needs one.
        this.point = new PointF(x, y);
        return self();
    }

    /**
     * Lets int coordinates be passed without casting.
     */
    public T setPoint(int x, int y) {
        return setPoint((float) x, (float) y);
    }

    public T setShape(Shape shape) {
        this.shape = shape;
        return self();
    }

    /**
     * Subclasses return this, so the chained setters keep the concrete builder type.
     */
    protected abstract T self();

    public abstract S build();
}
