package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.model.BounceViewStack;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.widget.BouncingImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendStandIn;
import backend.BackendStore;

@RunWith(RobolectricTestRunner.class)
public class MovingActivityPlayTest {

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
    public void childCatchesTheBouncingPictureThatAnswers() {
        MovingActivity game = openFromHome("moving01", MovingActivity.class);
        // the pictures bounce on every frame for good: from here frames come only as the clock is moved on
        ShadowChoreographer.setPaused(true);
        ViewGroup bouncing = revealPictures(game);
        assertEquals("Which animal can fly?", ((TextView) game.findViewById(R.id.moving_term_text)).getText().toString());
        assertEquals(3, bouncing.getChildCount());
        // a spot the pictures leave free is checked without being changed
        Rect offScreen = new Rect(-100, -100, -90, -90);
        assertFalse(BounceViewStack.getInstance().isViewsIntersect(offScreen));
        assertEquals(new Rect(-100, -100, -90, -90), offScreen);
        View cow = picture(bouncing, "cow.png");
        float startX = cow.getTranslationX() + cow.getLeft();
        float startY = cow.getTranslationY() + cow.getTop();
        idle(1);
        assertTrue(startX != cow.getTranslationX() + cow.getLeft() || startY != cow.getTranslationY() + cow.getTop());

        // the cow can't fly: it keeps bouncing, and Next marks the question wrong; it comes back once
        cow.performClick();
        assertEquals(3, bouncing.getChildCount());
        Intent mark = next(game);
        assertFalse(mark.getBooleanExtra("IS_CORRECT", true));
        closeResult(game, mark);
        bouncing = revealPictures(game);
        picture(bouncing, "parrot.png").performClick();
        assertEquals(2, bouncing.getChildCount());
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.locked_img_layout)).getChildCount());
        mark = next(game);
        assertTrue(mark.getBooleanExtra("IS_CORRECT", false));
        closeResult(game, mark);

        waitWithFrames(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("moving01", attempt.activityId);
        assertEquals(1, attempt.answers.size());
        assertEquals("140801", attempt.answers.get(0).qid);
        assertEquals(1, attempt.answers.get(0).mark);
        endWithCompletionDialog(game);
    }

    /**
     * AppTestSupport.waitFor for this screen: the server's answer waits behind the next frame,
     * so the clock is moved on a frame at a time while the answer comes in.
     */
    private static void waitWithFrames(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("condition not met in time", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the clock on a frame's time at a time, as frames only come when it is moved on. */
    private static void idle(int seconds) {
        for (int frame = 0; frame < seconds * 1000 / 15; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
    }

    /** Waits for the question to be read out, taps the reveal button and waits for the pictures to come in. */
    private static ViewGroup revealPictures(Activity game) {
        idle(10);
        game.findViewById(R.id.answer_reveal_btn).performClick();
        idle(5);
        assertEquals(View.VISIBLE, game.findViewById(R.id.moving_next_button).getVisibility());
        return game.findViewById(R.id.moving_image_container);
    }

    private static View picture(ViewGroup bouncing, String image) {
        for (int i = 0; i < bouncing.getChildCount(); i++) {
            if (bouncing.getChildAt(i) instanceof BouncingImageView
                    && String.valueOf(bouncing.getChildAt(i).getTag()).endsWith(image)) {
                return bouncing.getChildAt(i);
            }
        }
        throw new AssertionError("no picture " + image);
    }

    private Intent next(Activity game) {
        game.findViewById(R.id.moving_next_button).performClick();
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    /** The child taps the marking screen away; the game gets its result. */
    private void closeResult(Activity game, Intent mark) {
        assertEquals(QuestionResultDialog.class.getName(), mark.getComponent().getClassName());
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, mark).setup().get();
        long now = SystemClock.uptimeMillis();
        result.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(result.isFinishing());
        shadowOf(game).receiveResult(mark, Activity.RESULT_CANCELED, null);
    }

    /** The completion dialog comes up; "try a new activity" closes the game. */
    private void endWithCompletionDialog(Activity game) {
        waitWithFrames(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity).performClick();
        assertTrue(game.isFinishing());
    }

    /** Opens the activity with this code from the home screen, as the scan screen does, and returns the game screen. */
    private <T extends Activity> T openFromHome(String code, Class<T> screen) {
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("COLOR_CODE", code).putExtra("scanOrEnterEvent", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, scan).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // taken off the started activities, where the game's marking screens are looked for next
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
