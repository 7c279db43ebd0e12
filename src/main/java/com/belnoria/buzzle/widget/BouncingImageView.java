/*
 * Places the view once, on its first layout, then moves it by a fixed step each frame using
 * translation only, so its layout position never changes. Both placement and movement work in the
 * parent's coordinates, where layout left/top plus translation gives the current spot.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belnoria.buzzle.model.BounceViewStack;

import java.util.Random;

/**
 * Image that, once laid out, jumps to a random free spot in its parent and then keeps drifting,
 * bouncing off the parent's edges. The spot is picked so it does not overlap the start spots of
 * the other bouncing images kept in BounceViewStack; after some failed tries the last spot is
 * used anyway.
 */
public class BouncingImageView extends ImageView {

    /**
     * Step per frame in dp; onLayout multiplies it by display density, so at density 2 each axis
     * moves 3 px per frame.
     */
    private static final float SPEED_DP_PER_FRAME = 1.5f;
    private static final int PLACEMENT_TRIES = 30;

    private final Random mRandom = new Random();
    private boolean mPlaced = false;
    private float mDx;
    private float mDy;

    private final Runnable mMoveRunnable = new Runnable() {
        @Override
        public void run() {
            moveOneStep();
            // Reposting itself keeps the motion going every animation frame until
            // onDetachedFromWindow removes it.
            postOnAnimation(this);
        }
    };

    public BouncingImageView(Context context) {
        super(context);
    }

    public BouncingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag stops later layout passes from placing and registering the view again or
        // posting a second runnable.
        if (!mPlaced) {
            mPlaced = true;
            placeOnFreeSpot();
            BounceViewStack.getInstance().addImageView(this);

            float speed = SPEED_DP_PER_FRAME * getResources().getDisplayMetrics().density;
            mDx = mRandom.nextBoolean() ? speed : -speed;
            mDy = mRandom.nextBoolean() ? speed : -speed;
            postOnAnimation(mMoveRunnable);
        }
    }

    private void placeOnFreeSpot() {
        View parent = (View) getParent();
        // Clamped to 0 so nextInt gets a bound of at least 1 even when the view is wider or taller
        // than its parent.
        int maxX = Math.max(parent.getWidth() - getWidth(), 0);
        int maxY = Math.max(parent.getHeight() - getHeight(), 0);

        int x = 0;
        int y = 0;
        for (int i = 0; i < PLACEMENT_TRIES; i++) {
            x = mRandom.nextInt(maxX + 1);
            y = mRandom.nextInt(maxY + 1);
            if (!BounceViewStack.getInstance().isViewsIntersect(new Rect(x, y, x + getWidth(), y + getHeight()))) {
                break;
            }
        }
        // Translation is relative to the layout position, so subtracting getLeft/getTop puts the
        // view at x, y in the parent.
        setTranslationX(x - getLeft());
        setTranslationY(y - getTop());
    }

    private void moveOneStep() {
        View parent = (View) getParent();
        float x = getLeft() + getTranslationX() + mDx;
        float y = getTop() + getTranslationY() + mDy;
        int maxX = parent.getWidth() - getWidth();
        int maxY = parent.getHeight() - getHeight();

        // Past an edge the direction flips and the position is clamped; with maxX 200 and x 201.5,
        // x becomes 200 and mDx turns negative.
        if (x < 0 || x > maxX) {
            mDx = -mDx;
            x = Math.max(0, Math.min(x, maxX));
        }
        if (y < 0 || y > maxY) {
            mDy = -mDy;
            y = Math.max(0, Math.min(y, maxY));
        }
        setTranslationX(x - getLeft());
        setTranslationY(y - getTop());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mMoveRunnable);
    }
}
