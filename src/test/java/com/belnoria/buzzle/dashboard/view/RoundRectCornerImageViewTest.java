/*
 * Checks under Robolectric that RoundRectCornerImageView hands back the very drawable it was given
 * when that is a plain colour, and nothing when it is given null; tearDown resets the app's test
 * state after the test.
 */
package com.belnoria.buzzle.dashboard.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.belnoria.buzzle.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundRectCornerImageViewTest {

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void aColourOrNoImageIsShownAsItIs() {
        RoundRectCornerImageView view = new RoundRectCornerImageView(RuntimeEnvironment.getApplication());
        ColorDrawable colour = new ColorDrawable(Color.RED);
        view.setImageDrawable(colour);
        // assertSame rather than assertEquals: the same ColorDrawable object must come back, so
        // wrapping or copying it would fail here.
        assertSame(colour, view.getDrawable());
        view.setImageDrawable(null);
        assertNull(view.getDrawable());
    }
}
