/*
 * Measuring and layout run the same line-breaking walk over the visible children: widths including
 * margins are summed until the next one would pass the padded width, then a new line starts below.
 * onMeasure reports the widest line and the summed line heights; onLayout repeats the walk with
 * the final bounds and hands each finished line to layoutLine, which places its children left to
 * right. The LayoutParams overrides at the end make sure every child carries margins and gravity,
 * which both passes cast to.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children left to right and starts a new line when the next child no longer fits in
 * the width. Each line is as tall as its tallest child; a child's vertical gravity places it
 * within its line (top by default).
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width there is no limit, so all children stay on one line; otherwise
        // padding is taken off the spec size.
        int availableWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int totalHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no room in either pass; INVISIBLE ones still take theirs.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width or height is counted as used, so every child is measured against the full
            // spec whatever its place in the line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Requiring lineWidth > 0 puts an over-wide child on a line of its own instead of
            // leaving an empty line; with width 100 and children 60, 50, 120 the lines are [60],
            // [50], [120].
            if (lineWidth > 0 && lineWidth + childWidth > availableWidth) {
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            maxWidth = Math.max(maxWidth, lineWidth);
        }
        // Adds the last line, which the loop never closes; with no visible children this adds 0.
        totalHeight += lineHeight;

        // resolveSize caps the wanted size at an AT_MOST spec size and uses the spec size outright
        // for EXACTLY.
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lines break against the final width from the layout bounds, not the measure spec.
        int availableWidth = r - l - getPaddingLeft() - getPaddingRight();

        List<View> line = new ArrayList<View>();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            if (lineWidth > 0 && lineWidth + childWidth > availableWidth) {
                // The finished line is placed before top moves down by its height, so it uses its
                // own top.
                layoutLine(line, top, lineHeight);
                top += lineHeight;
                line.clear();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Places the last line; with no visible children the list is empty and nothing is laid
        // out.
        layoutLine(line, top, lineHeight);
    }

    private void layoutLine(List<View> line, int top, int lineHeight) {
        int left = getPaddingLeft();
        for (View child : line) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // space is the room left in the line beyond the child and its vertical margins; with
            // line height 40, child height 20 and no margins, CENTER_VERTICAL moves it down 10 and
            // BOTTOM down 20.
            int space = lineHeight - height - lp.topMargin - lp.bottomMargin;

            int childTop = top + lp.topMargin;
            // Only the vertical part of gravity is read, so horizontal gravity has no effect; any
            // other vertical value, NO_GRAVITY included, leaves the child at the top.
            int verticalGravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (verticalGravity == Gravity.CENTER_VERTICAL) {
                childTop += space / 2;
            } else if (verticalGravity == Gravity.BOTTOM) {
                childTop += space;
            }

            int childLeft = left + lp.leftMargin;
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
            // The next child starts after this one's right margin, so the margins of neighbours
            // add up.
            left = childLeft + width + lp.rightMargin;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams(ViewGroup.LayoutParams), so the casts in the passes do not fail.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Margins plus a gravity whose vertical part places the child within its line.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads the platform layout_gravity attribute, so XML layouts set it with the usual
            // android:layout_gravity.
            TypedArray a = c.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Copies margins and gravity from another FlowLayout LayoutParams.
         */
        public LayoutParams(LayoutParams source) {
            super((ViewGroup.MarginLayoutParams) source);
            gravity = source.gravity;
        }
    }
}
