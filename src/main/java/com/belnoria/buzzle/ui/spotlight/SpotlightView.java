package com.belnoria.buzzle.ui.spotlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnoria.buzzle.ui.spotlight.target.Target;

/**
 * Full-screen layer of a spotlight tour: fills itself with the overlay colour, cuts the current
 * target's shape out of it (scaled by the shape value) and shows the target's overlay view on
 * top. A click anywhere on it is passed to the listener.
 */
class SpotlightView extends FrameLayout {

    private int mOverlayColor;
    private Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Target mTarget;
    private float mShapeValue;

    SpotlightView(Context context, int overlayColor, final OnSpotlightListener listener) {
        super(context);
        mOverlayColor = overlayColor;
        // CLEAR makes every pixel the shape draws fully transparent, which cuts the hole.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The cut-out clears pixels of this view's own layer, leaving the screen below visible.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // FrameLayout skips onDraw by default; this turns it back on.
        setWillNotDraw(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSpotlightViewClicked();
            }
        });
    }

    void setTarget(Target target) {
        mTarget = target;
        // Each target starts with a closed shape so it does not flash at the previous shape's
        // size.
        mShapeValue = 0;
        if (target.getOverlay() != null) {
            // The overlay is a child, so it is drawn after onDraw and appears above the dim layer
            // and its hole.
            addView(target.getOverlay(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    Target getTarget() {
        return mTarget;
    }

    void removeTarget() {
        // Removes the overlay view of the target that just closed.
        removeAllViews();
        mTarget = null;
        invalidate();
    }

    void setShapeValue(float value) {
        mShapeValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is painted first and the shape cleared from it afterwards; the reverse order
        // would leave no hole.
        canvas.drawColor(mOverlayColor);
        if (mTarget != null) {
            mTarget.getShape().draw(canvas, mTarget.getPoint(), mShapeValue, mClearPaint);
        }
    }
}
