/*
 * Overrides ViewFlipper's showNext and showPrevious to call the single OnFlipListener once the
 * flip has happened. With no listener set, the flips behave exactly as in ViewFlipper.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper that tells a listener after each flip, whether the flip was asked for directly or
 * made by automatic flipping.
 */
public class NotifiableViewFlipper extends ViewFlipper {

    public interface OnFlipListener {
        void onShowPrevious(NotifiableViewFlipper flipper);

        void onShowNext(NotifiableViewFlipper flipper);
    }

    private OnFlipListener mOnFlipListener;

    public NotifiableViewFlipper(Context context) {
        super(context);
    }

    public NotifiableViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener, and null turns notifications off.
     */
    public void setOnFlipListener(OnFlipListener listener) {
        mOnFlipListener = listener;
    }

    @Override
    public void showNext() {
        // The super call runs first, so the listener sees the child that is now displayed.
        super.showNext();
        if (mOnFlipListener != null) {
            mOnFlipListener.onShowNext(this);
        }
    }

    @Override
    public void showPrevious() {
        super.showPrevious();
        if (mOnFlipListener != null) {
            mOnFlipListener.onShowPrevious(this);
        }
    }
}
