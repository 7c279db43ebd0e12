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
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.widget.GIFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendStandIn;
import backend.BackendStore;

/**
 * Plays one snowman word question from the home screen to the completion dialog, checks the speed
 * score, then closes the game.
 */
@RunWith(RobolectricTestRunner.class)
// a tablet's screen: on the default phone-sized one the letter keypad gets no room below the snowman
@Config(qualifiers = "w800dp-h1280dp")
public class SnowmanActivityPlayTest {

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
    public void childGuessesTheWordBeforeTheSnowmanMelts() {
        SnowmanActivity game = openFromHome("snowman01", SnowmanActivity.class);
        assertEquals("A pet that barks.", text(game, R.id.snowman_term_text));
        // One blank and one space per letter: "_ _ _ " for a three-letter word.
        assertEquals("_ _ _ ", text(game, R.id.textFill));
        ViewGroup melting = game.findViewById(R.id.imageHanging);
        assertEquals(View.VISIBLE, game.findViewById(R.id.snowmanImage).getVisibility());

        // C is not in the word: the snowman starts to melt
        press(game, "C");
        assertEquals("_ _ _ ", text(game, R.id.textFill));
        assertEquals(View.VISIBLE, melting.getVisibility());
        // The melting layout shows a GIFView as its first child.
        assertTrue(melting.getChildAt(0) instanceof GIFView);
        // the right letters fill the word, and the whole word brings the snowman back
        press(game, "O");
        assertEquals("_ O _ ", text(game, R.id.textFill));
        press(game, "D");
        press(game, "G");
        assertEquals("D O G ", text(game, R.id.textFill));
        assertEquals(View.VISIBLE, game.findViewById(R.id.snowmanImage).getVisibility());
        // A completed word hides the melting layout and shows the snowman again.
        assertEquals(View.GONE, melting.getVisibility());
        game.findViewById(R.id.next_button).performClick();
        // Only one question here, so the marking intent is taken straight off the queue.
        Intent mark = shadowOf(game).getNextStartedActivityForResult().intent;
        assertTrue(mark.getBooleanExtra("IS_CORRECT", false));
        closeResult(game, mark);

        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("snowman01", attempt.activityId);
        assertEquals(1, attempt.answers.size());
        assertEquals("141101", attempt.answers.get(0).qid);
        assertEquals(1, attempt.answers.get(0).mark);
        // answered within the first quarter of the 40 s clock: the full speed bonus
        assertEquals(30, BuzzleMetaDataHandler.getInstance(game).getSpeedScore());
        endWithCompletionDialog(game);
    }

    private static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static void press(Activity game, String letter) {
        // Lets the keypad grid fill its buttons and the previous press take effect.
        shadowOf(Looper.getMainLooper()).idle();
        GridView keys = game.findViewById(R.id.snowmanAlpButtons);
        for (int i = 0; i < keys.getChildCount(); i++) {
            // Every keypad child is taken to be a Button whose tag holds its letter.
            Button key = (Button) keys.getChildAt(i);
            if (key.getTag().toString().equals(letter)) {
                key.performClick();
                return;
            }
        }
        // A letter with no key fails the test.
        throw new AssertionError("no key " + letter);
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
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // taken off the started activities, where the game's marking screens are looked for next
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
