/*
 * Plays one ordering round of the strip game under Robolectric, from the home screen through to
 * the completion dialog. The test drags strips in a grid into a chosen order, presses next, and
 * dismisses the marking screen the game starts. It then reads the attempt the game sent to the
 * backend and checks each question's mark. openFromHome has to run first, because it takes the
 * game's launch intent off the home screen's started activities. After that, the next activity the
 * game starts is its marking screen. setUp fixes user id "101", and the attempt lookups use that
 * id.
 */
package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.widget.DraggableGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;
import backend.BackendStore;

@RunWith(RobolectricTestRunner.class)
public class DtoFilmActivityPlayTest {

    /**
     * Comes from AppTestSupport.setUpDevice; the game's attempts for user "101" are read back from
     * it.
     */
    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        // Attempts are fetched later by this same id, so the two must match.
        BuzzlePreferences.setUserId(RuntimeEnvironment.getApplication(), "101");
    }

    @After
    public void tearDown() {
        // Paired with setUpDevice in setUp; JUnit runs it after each test, even a failing one.
        AppTestSupport.tearDown();
    }

    @Test
    public void childDragsTheStripsIntoOrder() {
        DtoFilmActivity game = openFromHome("dtofilm01", DtoFilmActivity.class);
        DraggableGridView strips = game.findViewById(R.id.answer_rearrange_grid);
        assertEquals("Put the strips in the order they happen.",
                ((TextView) game.findViewById(R.id.film_instruction)).getText().toString());
        // Three strips on screen, and later three recorded answers.
        assertEquals(3, strips.getChildCount());

        // Seed goes first (right), Flower ends up before Sprout (wrong)
        List<String> wanted = Arrays.asList("Seed", "Flower", "Sprout");
        // Each pass drags the wanted strip from where it sits now onto its target place. indexOf
        // is worked out afresh each time because every drag reorders the grid. For example, if the
        // grid starts Sprout, Seed, Flower, place 0 drags index 1 onto index 0.
        for (int place = 0; place < wanted.size(); place++) {
            drag(strips, stripTexts(strips).indexOf(wanted.get(place)), place);
        }
        assertEquals(wanted, stripTexts(strips));
        // Next checks the order and starts the marking screen for a result, carrying IS_CORRECT.
        game.findViewById(R.id.next_button).performClick();
        Intent mark = shadowOf(game).getNextStartedActivityForResult().intent;
        // The default of true makes a missing extra fail this check, as well as a true one.
        assertFalse(mark.getBooleanExtra("IS_CORRECT", true));
        // Seed at place 0 is marked with a tick and Flower at place 1 with a cross; the shown code
        // checks only these two strips.
        assertEquals(R.drawable.tick, markOn(strips.getChildAt(0)));
        assertEquals(R.drawable.wrong, markOn(strips.getChildAt(1)));
        // The attempt is only waited for after the game has been handed this result.
        closeResult(game, mark);

        // Polls until the backend lists an attempt for user 101, then reads the first one.
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("dtofilm01", attempt.activityId);
        assertEquals(3, attempt.answers.size());
        for (BackendStore.Answer answer : attempt.answers) {
            // Only question 140201 scores 1. The qid is passed as the assertion message, so a
            // failure names the question.
            assertEquals(answer.qid, answer.qid.equals("140201") ? 1 : 0, answer.mark);
        }
        endWithCompletionDialog(game);
    }

    /**
     * Uses Robolectric's drawable shadow to get the resource id the mark image was created from,
     * such as R.drawable.tick.
     */
    private static int markOn(View strip) {
        return shadowOf(((ImageView) strip.findViewById(R.id.film_right_Wrong)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads each strip's item_title text in child order, so a list index equals the strip's place
     * in the grid.
     */
    private static List<String> stripTexts(DraggableGridView strips) {
        String[] texts = new String[strips.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) strips.getChildAt(i).findViewById(R.id.item_title)).getText().toString();
        }
        return Arrays.asList(texts);
    }

    /** Drags the strip at position from onto the one at position to, as a finger does. */
    private void drag(DraggableGridView strips, int from, int to) {
        // Both views are looked up before any event is sent, so these are the positions before the
        // drag.
        View start = strips.getChildAt(from);
        View end = strips.getChildAt(to);
        long now = SystemClock.uptimeMillis();
        // Centre of the dragged strip in the grid's own coordinates, because getLeft and getTop
        // are relative to the parent.
        float x = start.getLeft() + start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        float toX = end.getLeft() + end.getWidth() / 2f;
        float toY = end.getTop() + end.getHeight() / 2f;
        // Down, move and up all share one down time. The move and up land on the target's centre
        // 50 and 100 ms later.
        strips.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strips.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        strips.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        // Drains the main looper so work queued during the gesture has run before the caller reads
        // the order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The child taps the marking screen away; the game gets its result. */
    private void closeResult(Activity game, Intent mark) {
        // The marking screen must be QuestionResultDialog; it is then built from the exact intent
        // the game sent.
        assertEquals(QuestionResultDialog.class.getName(), mark.getComponent().getClassName());
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, mark).setup().get();
        long now = SystemClock.uptimeMillis();
        // A single down touch at (5, 5) is expected to close it.
        result.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(result.isFinishing());
        // Delivers RESULT_CANCELED with no data to the game, for the request made with this
        // intent.
        shadowOf(game).receiveResult(mark, Activity.RESULT_CANCELED, null);
    }

    /** The completion dialog comes up; "try a new activity" closes the game. */
    private void endWithCompletionDialog(Activity game) {
        // Waits until the latest dialog is the completion one, recognised by its try-new-activity
        // button.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity).performClick();
        // Clicking that button must leave the game activity finishing.
        assertTrue(game.isFinishing());
    }

    /** Opens the activity with this code from the home screen, as the scan screen does, and returns the game screen. */
    private <T extends Activity> T openFromHome(String code, Class<T> screen) {
        // The home screen gets the activity code in COLOR_CODE, together with scanOrEnterEvent 2.
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("COLOR_CODE", code).putExtra("scanOrEnterEvent", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, scan).setup().get();
        // Peeks, so the intent stays queued for the next line to take.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // taken off the started activities, where the game's marking screens are looked for next
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the game through its full setup lifecycle from the intent home produced, so it
        // sees home's extras.
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
