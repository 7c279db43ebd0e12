package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.widget.NotifiableViewFlipper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendStandIn;
import backend.BackendStore;

@RunWith(RobolectricTestRunner.class)
public class PictureGalleryActivityPlayTest {

    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        BuzzlePreferences.setUserId(RuntimeEnvironment.getApplication(), "101");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void childSwipesThroughThePicturesAndIsDone() {
        PictureGalleryActivity game = openFromHome("gallery01", PictureGalleryActivity.class);
        assertEquals("Animals of the forest", ((TextView) game.findViewById(R.id.gallery_title)).getText().toString());
        NotifiableViewFlipper pictures = game.findViewById(R.id.view_flipper);
        ViewGroup thumbnails = game.findViewById(R.id.mygallery);
        // One flipper page and one thumbnail for each of the three pictures.
        assertEquals(3, pictures.getChildCount());
        assertEquals(3, thumbnails.getChildCount());
        assertEquals("The lion", caption(pictures));
        View done = game.findViewById(R.id.picture_done);
        // Done stays hidden until the last picture has been shown.
        assertEquals(View.INVISIBLE, done.getVisibility());

        // a swipe too short leaves the lion; a full swipe brings the tiger
        swipe(pictures, 50);
        assertEquals("The lion", caption(pictures));
        swipe(pictures, 200);
        assertEquals("The tiger", caption(pictures));
        assertEquals(View.INVISIBLE, done.getVisibility());
        // the last thumbnail shows the zebra, and with the last picture the child may finish
        ((ViewGroup) thumbnails.getChildAt(2)).getChildAt(0).performClick();
        assertEquals("The zebra", caption(pictures));
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();

        // The attempt is saved after the tap, so it is polled for.
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("gallery01", attempt.activityId);
        assertEquals(1, attempt.answers.size());
        assertEquals(1, attempt.answers.get(0).mark);
        endWithCompletionDialog(game);
    }

    private static String caption(NotifiableViewFlipper pictures) {
        // The caption of whichever page the flipper shows now.
        return ((TextView) pictures.getCurrentView().findViewById(R.id.image_text)).getText().toString();
    }

    /** A quick right-to-left swipe of the given length over the picture shown. */
    private static void swipe(NotifiableViewFlipper pictures, int length) {
        View picture = pictures.getCurrentView().findViewById(R.id.imgDisplay);
        long now = SystemClock.uptimeMillis();
        // Starts at x 250 and steps left a fifth of the length every 10 ms, e.g. length 200 moves
        // through 210, 170, 130, 90 and 50, and lifts at 50 after 60 ms.
        float x = 250;
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int step = 1; step <= 5; step++) {
            picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, MotionEvent.ACTION_MOVE, x - length * step / 5f, 100, 0));
        }
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x - length, 100, 0));
        // Lets the flipper's page change posted by the gesture run before the caption is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The completion dialog comes up; "try a new activity" closes the game. */
    private void endWithCompletionDialog(Activity game) {
        // Polled until the dialog is up and has the button, not just any dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity).performClick();
        assertTrue(game.isFinishing());
    }

    /** Opens the activity with this code from the home screen, as the scan screen does, and returns the game screen. */
    private <T extends Activity> T openFromHome(String code, Class<T> screen) {
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("COLOR_CODE", code).putExtra("scanOrEnterEvent", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, scan).setup().get();
        // The home screen starts the game only after looking the code up, so it is polled for.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // taken off the started activities, where the game's marking screens are looked for next
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        // The started screen must be the expected game before it is built with that intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
