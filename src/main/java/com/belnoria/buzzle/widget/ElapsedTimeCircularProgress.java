/*
 * Holds progress and max as plain ints and redraws on every change; onDraw derives both the pie
 * angle and the countdown text from them. The listener is called synchronously from setProgress.
 * setShowImage keeps the removed background drawable so it can be put back.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular timer: a pie that fills clockwise from 12 o'clock as progress goes from 0 to max, with
 * the seconds left ("12 secs") written in the middle while text is shown. Showing the image means
 * showing the drawn pie alone: the view's background is taken off, and it comes back when the
 * image is hidden again.
 */
public class ElapsedTimeCircularProgress extends View {

    /**
     * Told of every progress change, and also when progress has reached max.
     */
    public interface OnProgressListener {
        void onProgressChanged(int progress, int max);

        void onProgressCompleted();
    }

    /**
     * Neither value is clamped: progress above max gives a sweep past 360 degrees and a negative
     * count in the text.
     */
    private int mMax = 100;
    private int mProgress = 0;
    private boolean mShowText = true;
    private boolean mShowImage = false;
    private Drawable mHiddenBackground;
    private OnProgressListener mListener;

    private Paint mPiePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mPieBounds = new RectF();

    public ElapsedTimeCircularProgress(Context context) {
        super(context);
        init();
    }

    public ElapsedTimeCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ElapsedTimeCircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Alpha 160 of 255 makes the pie partly see-through.
        mPiePaint.setColor(Color.argb(160, 255, 87, 34));
        mPiePaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(mProgress, mMax);
            // Completion is reported on every call at or past max, so setting progress to max
            // twice calls onProgressCompleted twice.
            if (mProgress >= mMax) {
                mListener.onProgressCompleted();
            }
        }
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mListener = listener;
    }

    public void setShowText(boolean showText) {
        mShowText = showText;
        invalidate();
    }

    public boolean isTextShowing() {
        return mShowText;
    }

    public void setShowImage(boolean showImage) {
        // Without this return, a second setShowImage(true) would overwrite mHiddenBackground with
        // the already-null background and lose it.
        if (showImage == mShowImage) {
            return;
        }
        mShowImage = showImage;
        if (showImage) {
            mHiddenBackground = getBackground();
            setBackground(null);
        } else {
            setBackground(mHiddenBackground);
            mHiddenBackground = null;
        }
        invalidate();
    }

    public boolean isImageShowing() {
        return mShowImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pie is a square with the shorter padded side, centred in the padded area; a 300x200
        // view with no padding gets a 200 square at left 50, top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mPieBounds.set(left, top, left + size, top + size);

        // The check keeps a zero max out of the division; with max 60 and progress 15 the arc
        // starts at -90 (12 o'clock) and sweeps 90 degrees clockwise.
        if (mMax > 0) {
            canvas.drawArc(mPieBounds, -90, 360f * mProgress / mMax, true, mPiePaint);
        }

        if (mShowText) {
            // Text height scales with the pie: a fifth of its side.
            mTextPaint.setTextSize(size / 5f);
            // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // until the text sits centred vertically on the pie.
            float textY = mPieBounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            // Shows max minus progress; with max 30 and progress 18 it reads "12 secs".
            canvas.drawText((mMax - mProgress) + " secs", mPieBounds.centerX(), textY, mTextPaint);
        }
    }
}
