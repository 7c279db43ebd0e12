/*
 * Draws a circular progress ring in four layers: a white stroked circle, a gray track, a colored
 * arc whose length follows the percentage, and short white ticks evenly spaced around the ring.
 * All paints and bounds are built in init, which runs from onSizeChanged, so the view must be laid
 * out before onDraw can use them. The progress color is read from the XML styled attribute at
 * construction. The setters for percentage, color and tick count store the value and request a
 * redraw.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.belnoria.buzzle.activity.R;

public class StatusView extends View {

    //  width of the view
    private int mWidth;

    //  height of the view
    private int mHeight;

    //progress paint
    private Paint mProgressPaint;

    //progress rect
    private RectF mProgressRect;

    //progress background paint
    private Paint mProgressBackgroundPaint;

    //progress background rect
    private RectF mProgressBackgroundRect;

    //progress circle dot paint
    private Paint mProgressCircleDotPaint;

    //progress white background paint
    private Paint mProgressWhiteBackgroundPaint;

    //progress white background rect
    private RectF mProgressWhiteBackgroundRect;

    //progress circle dot rect
    private RectF mProgressCircleDotRect;

    //progress color
    private int progressColor;

    //progress percentage
    private int progressPercentage = 0;

    //progress divide
    private int progressDivide = 10;

    /**
     * Used when the view is inflated from a layout; it reads only the color and leaves paints and
     * rects to onSizeChanged.
     */
    public StatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Default style attribute and style resource are both 0, so values come only from the XML
        // attributes and the theme.
        TypedArray a=context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.StatusView,
                0, 0);

        // Index 0 of the StatusView styleable array is read; if the attribute is absent, the
        // default 0 gives a fully transparent progress arc. The finally block recycles the
        // TypedArray even if reading throws.
        try {
            //get the color from xml
            progressColor = a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * method to initialize
     */
    private void init(){

        mProgressWhiteBackgroundPaint = new Paint();
        mProgressWhiteBackgroundPaint.setColor(Color.rgb(255,255,255));
        mProgressWhiteBackgroundPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.status_view_bg_stroke));
        mProgressWhiteBackgroundPaint.setStyle(Paint.Style.STROKE);
        mProgressWhiteBackgroundPaint.setAntiAlias(true);

        //Rectangle for the white background
        mProgressWhiteBackgroundRect = new RectF();
        // All four rectangles share these bounds, inset 14 pixels from every edge to leave room
        // for the stroke, which Android centers on the arc's path; a 200x200 view gives 14,14 to
        // 186,186.
        mProgressWhiteBackgroundRect.set(14, 14, mWidth - 14, mHeight - 14);

        mProgressBackgroundPaint = new Paint();
        mProgressBackgroundPaint.setColor(Color.rgb(169,169,169));
        mProgressBackgroundPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.status_view_progress_stroke));
        mProgressBackgroundPaint.setStyle(Paint.Style.STROKE);
        mProgressBackgroundPaint.setAntiAlias(true);

        //Rectangle for the gray background
        mProgressBackgroundRect = new RectF();
        mProgressBackgroundRect.set(14, 14, mWidth - 14, mHeight - 14);

        mProgressPaint = new Paint();
        // The color is read here at each size change; setProgressColor also updates the paint
        // once it exists.
        mProgressPaint.setColor(getProgressColor());
        mProgressPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.status_view_progress_stroke));
        mProgressPaint.setStyle(Paint.Style.FILL);

        //Rectangle for progress
        mProgressRect = new RectF();
        mProgressRect.set(14, 14, mWidth - 14, mHeight - 14);

        // This overrides the FILL set above, so the progress arc is drawn as a stroked band rather
        // than a filled wedge.
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);

        mProgressCircleDotPaint = new Paint();
        mProgressCircleDotPaint.setColor(Color.rgb(255,255,255));
        mProgressCircleDotPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.status_view_bg_stroke));
        mProgressCircleDotPaint.setStyle(Paint.Style.STROKE);
        mProgressCircleDotPaint.setAntiAlias(true);


        mProgressCircleDotRect= new RectF();
        mProgressCircleDotRect.set(14, 14, mWidth - 14, mHeight - 14);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size is stored before init because init derives every rect from mWidth and mHeight;
        // rebuilding on each change keeps the ring matched to the new size.
        this.mWidth = w;
        this.mHeight = h;
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Later layers paint over earlier ones. Angles are in degrees clockwise from 3 o'clock, so
        // the progress arc, which starts at 90, grows clockwise from the bottom.
        super.onDraw(canvas);

        //draw white background
        canvas.drawArc(mProgressWhiteBackgroundRect,  0, 360, false, mProgressWhiteBackgroundPaint);

        //draw background of gray color
        canvas.drawArc(mProgressBackgroundRect,  0, 360, false, mProgressBackgroundPaint);

        //draw predefined values
        canvas.drawArc(mProgressRect,  90,  getSweepAngleForProgressPercentage(), false, mProgressPaint);

        // Tick spacing uses integer division: the default 360/10 gives 36, so ticks start at 0,
        // 36, …, 324 and each is 5 degrees long. With a divide of 7 the spacing truncates to 51
        // and the last tick sits at 306.
        int angle = 0;
        int sweepAngle = 360/progressDivide;
        int degree = 5;
        for(int i = 0 ; i < progressDivide;i++){

            //draw arcs (dots) on predefined positions
            canvas.drawArc(mProgressCircleDotRect, angle,  degree, false, mProgressCircleDotPaint);
            angle = angle+sweepAngle;
        }

        invalidate();
    }

    /**
     * Maps the percentage linearly at 3.6 degrees per unit: 25 gives 90 and 100 gives a full
     * circle. Values are not clamped.
     */
    private float getSweepAngleForProgressPercentage(){

        //based on predefined values(progress percentage)
        return ((float)360/(float)100)*(float)progressPercentage;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        // The paint is null until the first onSizeChanged; in that case init later picks up the
        // stored color instead.
        if (mProgressPaint != null) {
            mProgressPaint.setColor(progressColor);
        }
        invalidate();
    }

    public int getProgressPercentage() {
        return progressPercentage;
    }

    /**
     * Takes effect on the next draw; the value is used as given, with no range check.
     */
    public void setProgressPercentage(int progressPercentage) {
        this.progressPercentage = progressPercentage;
        invalidate();
    }

    public int getProgressDivide() {
        return progressDivide;
    }

    /**
     * Changes both the tick count and their spacing on the next draw.
     */
    public void setProgressDivide(int progressDivide) {
        this.progressDivide = progressDivide;
        invalidate();
    }
}
