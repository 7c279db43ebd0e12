/*
 * Defines a spotlight target whose overlay is the layout_spotlight layout, filled with an optional
 * title, description and text position. The builder only records these values. build inflates a
 * fresh overlay on every call, so repeated builds give independent views, and hands it to Target
 * with the inherited shape, point, duration, interpolator and listener.
 */
package com.belnoria.buzzle.ui.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ui.spotlight.OnTargetStateChangedListener;
import com.belnoria.buzzle.ui.spotlight.shape.Shape;

public class SimpleTarget extends Target {
    private SimpleTarget(Shape shape, PointF point, View overlay, long millis, TimeInterpolator interpolator, OnTargetStateChangedListener listener) {
        super(shape, point, overlay, millis, interpolator, listener);
    }

    public static class Builder extends AbstractTargetBuilder<SimpleTarget.Builder, SimpleTarget> {
        private CharSequence title;
        private CharSequence description;
        /**
         * Position for the text container inside the overlay; null keeps the placement the layout
         * defines.
         */
        private PointF overlayPoint;

        public Builder(@NonNull Activity activity) {
            super(activity);
        }

        public SimpleTarget.Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public SimpleTarget.Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public SimpleTarget.Builder setOverlayPoint(PointF overlayPoint) {
            this.overlayPoint = overlayPoint;
            return this;
        }

        public SimpleTarget.Builder setOverlayPoint(float x, float y) {
            this.overlayPoint = new PointF(x, y);
            return this;
        }

        public SimpleTarget build() {
            FrameLayout par = new FrameLayout(this.getContext());
            // Inflating into a new FrameLayout attaches the layout to it and returns that
            // FrameLayout, so the overlay is the frame wrapping the layout, and the lookups below
            // search inside it.
            View overlay = this.getContext().getLayoutInflater().inflate(R.layout.layout_spotlight, par);
            TextView titleView = (TextView) overlay.findViewById(R.id.title);
            TextView descView = (TextView) overlay.findViewById(R.id.description);
            LinearLayout container = (LinearLayout) overlay.findViewById(R.id.container);
            // A null title or description leaves whatever text the layout itself supplies.
            if (this.title != null) {
                titleView.setText(this.title);
            }

            if (this.description != null) {
                descView.setText(this.description);
            }

            if (this.overlayPoint != null) {
                // The coordinates are relative to the frame; for example (40, 300) puts the
                // container's top-left corner 40 px right of and 300 px below the frame's origin.
                container.setX(this.overlayPoint.x);
                container.setY(this.overlayPoint.y);
            }

            return new SimpleTarget(this.shape, this.point, overlay, this.duration, this.animation, this.listener);
        }

        protected SimpleTarget.Builder self() {
            return this;
        }
    }
}
