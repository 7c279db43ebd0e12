package com.belnoria.buzzle.widget;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;

import com.belnoria.buzzle.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where FlowLayout breaks its lines (the rearrange screen's words, the alphabet grid's boxes).
 */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /**
     * Measured 300 wide with an unspecified height, so the layout's height is the sum of its line
     * heights.
     */
    private FlowLayout mLayout;

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
        mLayout = new FlowLayout(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /**
     * Margins are horizontal only, so vertical positions come from line heights alone.
     */
    private View addChild(int width, int height, int horizontalMargin, int gravity) {
        View child = new View(mLayout.getContext());
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(width, height);
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        params.gravity = gravity;
        mLayout.addView(child, params);
        return child;
    }

    @Test
    public void childrenWrapWhenTheNextNoLongerFits() {
        View a = addChild(100, 40, 0, Gravity.NO_GRAVITY);
        View b = addChild(80, 40, 10, Gravity.NO_GRAVITY);
        View gone = addChild(500, 90, 0, Gravity.NO_GRAVITY);
        gone.setVisibility(View.GONE);
        View c = addChild(100, 20, 0, Gravity.CENTER);
        View d = addChild(20, 30, 0, Gravity.NO_GRAVITY);
        View wide = addChild(400, 50, 0, Gravity.NO_GRAVITY);
        View e = addChild(50, 10, 0, Gravity.BOTTOM);

        mLayout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mLayout.layout(0, 0, mLayout.getMeasuredWidth(), mLayout.getMeasuredHeight());

        // line 1: 100 + (10 + 80 + 10) + 100 fills the 300 exactly; a gone child takes no room
        assertEquals(0, a.getLeft());
        assertEquals(110, b.getLeft());
        assertEquals(200, c.getLeft());
        // the line is as tall as its tallest child; a centred child sits in its middle
        assertEquals(10, c.getTop());
        // line 2 starts below it
        assertEquals(0, d.getLeft());
        assertEquals(40, d.getTop());
        // a child wider than the layout gets a line of its own
        assertEquals(0, wide.getLeft());
        assertEquals(70, wide.getTop());
        assertEquals(0, e.getLeft());
        // The next line starts below wide's 50: 70 + 50 = 120. e is alone there, so its line is
        // its own height and bottom gravity does not move it.
        assertEquals(120, e.getTop());
        // The lines add up: 40 + 30 + 50 + 10 = 130.
        assertEquals(130, mLayout.getMeasuredHeight());
    }
}
