/*
 * An ImageView that rounds the corners of bitmap images passed through setImageDrawable. It wraps
 * the bitmap in a RoundedBitmapDrawable with a corner radius of a tenth of the bitmap's width. Any
 * other drawable is passed on unchanged. The constructors only forward to ImageView.
 */
package com.belnoria.buzzle.dashboard.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectCornerImageView extends ImageView {
    public RoundRectCornerImageView(Context context) {
        super(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only a BitmapDrawable is rounded; null or any other drawable is shown as it is.
        if (!(drawable instanceof BitmapDrawable)) {
            super.setImageDrawable(drawable);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);

        // The radius follows the bitmap's pixel width, not the view size: a 400 px wide bitmap
        // gets a 40 px radius, whatever size it is scaled to on screen.
        float roundPx = bitmap.getWidth() * 0.1f;
        roundedBitmapDrawable.setCornerRadius(roundPx);

        super.setImageDrawable(roundedBitmapDrawable);
    }
}
