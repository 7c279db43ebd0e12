/*
 * Checks that a double tap on the animation in the alphabet grid game's question picture starts
 * FullScreenImageActivity, with an ImageId ending in cat.gif. The game is reached from the home
 * screen through openFromHome. The full-screen activity is then built from that intent. Inside it,
 * the animation must appear as a single GIFView in the gif container while the plain image view
 * stays GONE.
 */
package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.widget.GIFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class FullScreenImageActivityPlayTest {

    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        // Sets the user id the app reads, as in the other play tests.
        BuzzlePreferences.setUserId(RuntimeEnvironment.getApplication(), "101");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void doubleTapOnAQuestionsAnimationShowsItFullScreen() {
        GridAlphabetActivity game = openFromHome("alphagrid01", GridAlphabetActivity.class);
        ViewGroup questionPicture = game.findViewById(R.id.alphabet_grid_term_gif_image);
        // The question picture has to be visible before it is tapped.
        assertEquals(View.VISIBLE, questionPicture.getVisibility());
        // The animation is expected to be the container's first child; the cast fails otherwise.
        GIFView animation = (GIFView) questionPicture.getChildAt(0);

        // Two down/up pairs at the same point, 150 ms apart, with each up 50 ms after its down,
        // make one double tap. The second pair starts a new gesture with its own down time.
        long now = SystemClock.uptimeMillis();
        animation.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        animation.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        animation.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 150, MotionEvent.ACTION_DOWN, 5, 5, 0));
        animation.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        // The full-screen screen is read as the next plain started activity of the game.
        Intent fullScreen = shadowOf(game).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), fullScreen.getComponent().getClassName());
        // The ImageId extra must end with cat.gif.
        assertTrue(fullScreen.getStringExtra("ImageId").endsWith("cat.gif"));

        FullScreenImageActivity picture = Robolectric.buildActivity(FullScreenImageActivity.class, fullScreen).setup().get();
        // The screen must stay open after setup with this intent.
        assertFalse(picture.isFinishing());
        // For an animation, the plain image view is hidden and exactly one GIFView fills the gif
        // container.
        assertEquals(View.GONE, picture.findViewById(R.id.image_view).getVisibility());
        ViewGroup shown = picture.findViewById(R.id.full_screen_gif_image);
        assertEquals(1, shown.getChildCount());
        assertTrue(shown.getChildAt(0) instanceof GIFView);
    }

    /** Opens the activity with this code from the home screen, as the scan screen does, and returns the game screen. */
    private <T extends Activity> T openFromHome(String code, Class<T> screen) {
        // The activity code goes in COLOR_CODE, with scanOrEnterEvent 2.
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("COLOR_CODE", code).putExtra("scanOrEnterEvent", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, scan).setup().get();
        // Peeks, so the intent stays queued for the next line to take.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // taken off the started activities, where the game's marking screens are looked for next
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Runs the game's full setup lifecycle with the intent and extras home produced.
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
