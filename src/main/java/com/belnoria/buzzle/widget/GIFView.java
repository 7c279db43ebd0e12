package com.belnoria.buzzle.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belnoria.buzzle.gameactivities.view.FullScreenImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF once through Movie and then holds its last frame, from a file path or a resource id.
 * isNeedStretch scales the frames to fill the view; otherwise they are drawn centred at their own
 * size. A double tap on a file GIF opens it in FullScreenImageActivity while the view is enabled.
 */
public class GIFView extends View {

    private Movie mMovie;
    private long mMovieStart;
    private boolean isNeedStretch;
    private String mImagePath;
    private GestureDetector mGestureDetector;

    /**
     * The frames are read once, here. A failed read leaves mMovie null, so the view measures 0 and
     * draws nothing.
     */
    public GIFView(Context context, String filePath, boolean isNeedStretch) {
        super(context);
        this.isNeedStretch = isNeedStretch;
        mImagePath = filePath;
        try {
            mMovie = decodeMovie(new FileInputStream(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        init(context);
    }

    /**
     * No path is kept, so a double tap on a resource GIF opens nothing.
     */
    public GIFView(Context context, int resourceId, boolean isNeedStretch) {
        super(context);
        this.isNeedStretch = isNeedStretch;
        try {
            mMovie = decodeMovie(context.getResources().openRawResource(resourceId));
        } catch (IOException e) {
            e.printStackTrace();
        }
        init(context);
    }

    private void init(final Context context) {
        // Movie frames can only be drawn on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mImagePath != null && mImagePath.length() > 0) {
                    Intent intent = new Intent(context, FullScreenImageActivity.class);
                    intent.putExtra("ImageId", mImagePath);
                    context.startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * The whole clip is copied into one array for Movie.decodeByteArray. The stream is closed even
     * when a read throws.
     */
    private static Movie decodeMovie(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            // read returns -1 only at the end. A 0-byte read just loops again.
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        byte[] bytes = os.toByteArray();
        return Movie.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Wraps to the size of the GIF's frames (0 when it could not be read); a size the parent
     * fixes (match_parent, dimensions) wins.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mMovie != null ? mMovie.width() : 0, widthMeasureSpec),
                resolveSize(mMovie != null ? mMovie.height() : 0, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The first drawn frame is time 0 of the animation.
        if (mMovieStart == 0) {
            // Once set, the start is never reset, so redraws continue the clip rather than replay
            // it.
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // Time is clamped to the clip length. With a 1200 ms GIF, 1500 ms after start it is 1200,
        // the last frame. A 0 ms clip stays at 0 and is drawn once.
        int relTime = (int) Math.min(now - mMovieStart, duration);
        mMovie.setTime(relTime);
        if (isNeedStretch) {
            // Each axis is scaled on its own, so the aspect ratio is not kept. A 400x300 view over
            // a 200x100 GIF scales by 2.0 and 3.0.
            canvas.scale((float) getWidth() / (float) mMovie.width(), (float) getHeight() / (float) mMovie.height());
            mMovie.draw(canvas, 0, 0);
        } else {
            // A 400-wide view with a 200-wide GIF gives x = 100. A GIF wider than the view gets a
            // negative offset and is cut on both sides.
            mMovie.draw(canvas, getWidth() / 2 - mMovie.width() / 2, getHeight() / 2 - mMovie.height() / 2);
        }
        // Frames are requested until the end of the clip; the last frame then stays.
        if (relTime < duration) {
            invalidate();
        }
    }
}
