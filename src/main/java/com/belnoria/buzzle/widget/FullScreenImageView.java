/*
 * Keeps the string form of the last URI given to setImageURI. A GestureDetector is built in every
 * constructor, and it turns a double tap into an Intent for FullScreenImageActivity that carries
 * that string under the ImageId extra. onTouchEvent feeds events to the detector only while the
 * view is enabled, but it always hands them on to ImageView as well.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belnoria.buzzle.gameactivities.view.FullScreenImageActivity;

/**
 * ImageView that opens the image it shows in FullScreenImageActivity on a double tap. Only an
 * image set through setImageURI can be opened.
 */
public class FullScreenImageView extends ImageView {

    /**
     * Only setImageURI writes this: it holds the string of a non-null URI and becomes null when
     * the URI is null.
     */
    private String mImageUri;
    private GestureDetector mGestureDetector;

    public FullScreenImageView(Context context) {
        super(context);
        init(context);
    }

    public FullScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FullScreenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // Without clickable, View.onTouchEvent returns false on ACTION_DOWN, the view gets no
        // further events of that gesture and the second tap never reaches the detector.
        setClickable(true);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // An empty string counts as no image, so the double tap is swallowed without
                // starting anything.
                if (mImageUri != null && mImageUri.length() > 0) {
                    Intent intent = new Intent(context, FullScreenImageActivity.class);
                    intent.putExtra("ImageId", mImageUri);
                    context.startActivity(intent);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mImageUri = uri != null ? uri.toString() : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            // The detector's result is ignored, so the super call alone decides what is returned
            // and click handling keeps working.
            mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
