/*
 * Defines a spotlight target whose overlay is any caller-supplied view or inflated layout. The
 * builder collects shape, point, duration, interpolator and listener through its inherited setters
 * and takes the overlay here. build then passes all of them unchanged to the Target constructor.
 */
package com.belnoria.buzzle.ui.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.belnoria.buzzle.ui.spotlight.OnTargetStateChangedListener;
import com.belnoria.buzzle.ui.spotlight.shape.Shape;

public class CustomTarget extends Target {
    private CustomTarget(Shape shape, PointF point, View overlay, long duration, TimeInterpolator interpolator, OnTargetStateChangedListener listener) {
        super(shape, point, overlay, duration, interpolator, listener);
    }

    public static class Builder extends AbstractTargetBuilder<CustomTarget.Builder, CustomTarget> {
        private View overlay;

        public Builder(Activity activity) {
            super(activity);
        }

        public CustomTarget.Builder setOverlay(@LayoutRes int resId) {
            // Inflated with no parent, so the layout's root comes back detached and its own
            // layout_ attributes are not applied; each setOverlay call replaces the overlay set by
            // an earlier one.
            overlay = this.getContext().getLayoutInflater().inflate(resId, null);
            return this;
        }

        public CustomTarget.Builder setOverlay(View view) {
            this.overlay = view;
            return this;
        }

        /**
         * The overlay stays null if neither setOverlay was called.
         */
        public CustomTarget build() {
            return new CustomTarget(this.shape, this.point, this.overlay, this.duration, this.animation, this.listener);
        }

        /**
         * Returns this typed as the concrete builder, the first type argument given to
         * AbstractTargetBuilder.
         */
        protected CustomTarget.Builder self() {
            return this;
        }
    }
}
