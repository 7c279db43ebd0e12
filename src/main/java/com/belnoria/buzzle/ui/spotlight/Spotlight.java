package com.belnoria.buzzle.ui.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.belnoria.buzzle.ui.spotlight.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * A guided tour over an activity. start() lays a dimmed layer over the activity's decor view and
 * fades it in; the targets are then shown one after another, each with its shape opening as a
 * hole in the layer and its overlay view on top. With setClosedOnTouchedOutside(true) a touch on
 * the layer closes the current target and opens the next; after the last one the layer fades out
 * and is removed. The fades use the spotlight's duration and interpolator, the shapes their
 * target's.
 */
public class Spotlight {

    private Activity mActivity;
    private List<Target> mTargets = new ArrayList<Target>();
    private int mOverlayColor;
    private long mDuration = 1000L;
    private TimeInterpolator mAnimation = new DecelerateInterpolator(2f);
    private boolean mClosedOnTouchedOutside = true;
    private OnSpotlightStateChangedListener mSpotlightListener;

    private SpotlightView mSpotlightView;
    private ValueAnimator mShapeAnimator;

    private Spotlight(Activity activity) {
        mActivity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    /**
     * The colour resource is resolved now. If this is never called, the colour stays 0, a fully
     * transparent layer.
     */
    public Spotlight setOverlayColor(@ColorRes int overlayColor) {
        mOverlayColor = ContextCompat.getColor(mActivity, overlayColor);
        return this;
    }

    public Spotlight setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        mAnimation = animation;
        return this;
    }

    /**
     * The targets in the order they are shown.
     */
    public <T extends Target> Spotlight setTargets(List<T> targets) {
        // A copy is taken because shown targets are removed from this list. The caller's list is
        // left as it is.
        mTargets = new ArrayList<Target>(targets);
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        mClosedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        mSpotlightListener = listener;
        return this;
    }

    public void start() {
        mSpotlightView = new SpotlightView(mActivity, mOverlayColor, new OnSpotlightListener() {
            @Override
            public void onSpotlightViewClicked() {
                // With closing on touch turned off, nothing in this class moves past a shown
                // target.
                if (mClosedOnTouchedOutside) {
                    finishTarget();
                }
            }
        });
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mSpotlightView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mSpotlightView, "alpha", 0f, 1f);
        fadeIn.setDuration(mDuration);
        fadeIn.setInterpolator(mAnimation);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mSpotlightListener != null) {
                    mSpotlightListener.onStarted();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The first target opens only after the layer is fully faded in.
                startTarget();
            }
        });
        fadeIn.start();
    }

    /**
     * Opens the first remaining target, or ends the tour when none is left.
     */
    private void startTarget() {
        // An empty target list fades the layer out right after the fade-in.
        if (mTargets.isEmpty()) {
            finishSpotlight();
            return;
        }
        // The shown target stays at index 0 until its close animation has ended.
        final Target target = mTargets.get(0);
        mSpotlightView.setTarget(target);

        // 0 to 1 opens the shape; finishTarget runs 1 to 0 to close it.
        mShapeAnimator = ValueAnimator.ofFloat(0f, 1f);
        mShapeAnimator.setDuration(target.getDuration());
        mShapeAnimator.setInterpolator(target.getAnimation());
        mShapeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpotlightView.setShapeValue((Float) animation.getAnimatedValue());
            }
        });
        mShapeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (target.getListener() != null) {
                    target.getListener().onStarted(target);
                }
            }
        });
        mShapeAnimator.start();
    }

    /**
     * Closes the shown target and moves on. Ignored while no target is shown or a shape is still
     * opening or closing.
     */
    private void finishTarget() {
        // Touches during the fade-in or fade-out find no target and are ignored. mShapeAnimator is
        // always set once a target is.
        if (mSpotlightView.getTarget() == null || mShapeAnimator.isRunning()) {
            return;
        }
        final Target target = mSpotlightView.getTarget();

        mShapeAnimator = ValueAnimator.ofFloat(1f, 0f);
        mShapeAnimator.setDuration(target.getDuration());
        mShapeAnimator.setInterpolator(target.getAnimation());
        mShapeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpotlightView.setShapeValue((Float) animation.getAnimatedValue());
            }
        });
        mShapeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target.getListener() != null) {
                    target.getListener().onEnded(target);
                }
                mSpotlightView.removeTarget();
                // The target leaves the list only after closing, so a touch meanwhile cannot skip
                // one.
                mTargets.remove(0);
                startTarget();
            }
        });
        mShapeAnimator.start();
    }

    private void finishSpotlight() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mSpotlightView, "alpha", 1f, 0f);
        fadeOut.setDuration(mDuration);
        fadeOut.setInterpolator(mAnimation);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mSpotlightView);
                // onEnded comes after the layer has been removed from the window.
                if (mSpotlightListener != null) {
                    mSpotlightListener.onEnded();
                }
            }
        });
        fadeOut.start();
    }
}
