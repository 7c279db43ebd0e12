/*
 * SurfaceView that keeps a Context so it can play the bounce animation resource on an ImageView
 * handed to it.
 */
package com.belnoria.buzzle.ar.widgets;

import android.content.Context;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belnoria.buzzle.activity.R;

public class SurfaceAnimationview extends SurfaceView {

    Context context;
    Animation bounceAnimation;
    ImageView textView;

    public SurfaceAnimationview(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Loads the animation again on each call, keeps it in bounceAnimation, and starts it on the
     * given view rather than on this surface.
     */
    public void ImageAnimation(ImageView imageView) {
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_anim);
        imageView.startAnimation(bounceAnimation);
    }

}
