/*
 * Plays two sums in the number grid game, starting from the home screen. For each sum the test
 * reads the sum text, taps the tens field then the ones field in the answer row, and presses the
 * keypad key whose tag text matches each digit. The first sum shown is answered right and the
 * second one off by one in the ones. Each next click starts a marking screen that is closed before
 * the following sum is read. Which sum comes first is not assumed: both the typed answer and the
 * expected marks are matched to the sum by its text. The attempt for user 101 must hold two
 * answers whose marks follow that order.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.constants.NumberKeypadButton;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.utils.BuzzlePreferences;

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

@RunWith(RobolectricTestRunner.class)
// a tablet's screen: on the default phone-sized one the keys 8 and 9 are off the keypad's screen
@Config(qualifiers = "w800dp-h1280dp")
public class GridNumberActivityPlayTest {

    /**
     * Comes from AppTestSupport.setUpDevice; the attempts for user "101" are read back from it.
     */
    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        // The attempt lookups below use this same id.
        BuzzlePreferences.setUserId(RuntimeEnvironment.getApplication(), "101");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void childFillsTheAnswerRowWithTheNumberKeys() {
        GridNumberActivity game = openFromHome("numgrid01", GridNumberActivity.class);
        // the first sum shown is answered right, the second wrong
        String firstSum = answerShownSum(game, true);
        // next clicks the next button and returns the marking screen intent.
        Intent mark = next(game);
        assertTrue(mark.getBooleanExtra("IS_CORRECT", false));
        closeResult(game, mark);
        String secondSum = answerShownSum(game, false);
        // The second sum must be a different one from the first.
        assertFalse(firstSum.equals(secondSum));
        mark = next(game);
        assertFalse(mark.getBooleanExtra("IS_CORRECT", true));
        closeResult(game, mark);

        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("numgrid01", attempt.activityId);
        // Two answers, one for each sum played.
        assertEquals(2, attempt.answers.size());
        for (BackendStore.Answer answer : attempt.answers) {
            // qid 140601 is "Add 14 and 23."; any other qid is taken as "Add 25 and 31.". A mark
            // of 1 is expected only for whichever sum was shown first. For example, if "Add 25 and
            // 31." came first, 140601 expects 0.
            String sum = answer.qid.equals("140601") ? "Add 14 and 23." : "Add 25 and 31.";
            assertEquals(sum, sum.equals(firstSum) ? 1 : 0, answer.mark);
        }
        endWithCompletionDialog(game);
    }

    /** Reads the sum on screen and types its answer (or one too many in the ones) into the answer row; returns the sum. */
    private String answerShownSum(Activity game, boolean right) {
        // Drains the main looper so the sum read next is the one now on screen.
        shadowOf(Looper.getMainLooper()).idle();
        String sum = ((TextView) game.findViewById(R.id.num_grid_term_text)).getText().toString();
        ListView rows = game.findViewById(R.id.num_list);
        // Three rows: the second shows the plus sign and the third takes the answer.
        assertEquals(3, rows.getChildCount());
        assertEquals("+", ((TextView) rows.getChildAt(1).findViewById(R.id.operation_symbol)).getText().toString());
        // 14 + 23 = 37. Any other text is treated as 25 + 31 = 56.
        String answer = sum.equals("Add 14 and 23.") ? "37" : "56";
        View answerRow = rows.getChildAt(2);
        tap(answerRow.findViewById(R.id.tens_field));
        press(game, answer.charAt(0));
        tap(answerRow.findViewById(R.id.ones_field));
        // The wrong answer adds one to the ones digit's character. For 37 it types 8 and for 56 it
        // types 7, so it never goes past '9'.
        press(game, right ? answer.charAt(1) : (char) (answer.charAt(1) + 1));
        return sum;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down then an up at (2, 2), 50 ms apart; the field must have focus before a key is
        // pressed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        assertTrue(view.isFocused());
    }

    private static void press(Activity game, char digit) {
        // Searches the keypad's children in order and clicks the first key whose
        // NumberKeypadButton tag text equals the digit. The cast fails for any key tagged
        // otherwise.
        GridView keys = game.findViewById(R.id.grdButtons);
        for (int i = 0; i < keys.getChildCount(); i++) {
            Button key = (Button) keys.getChildAt(i);
            if (((NumberKeypadButton) key.getTag()).getText().toString().equals(String.valueOf(digit))) {
                key.performClick();
                return;
            }
        }
        // Fails the test and names the digit when no key matches.
        throw new AssertionError("no key " + digit);
    }

    private Intent next(Activity game) {
        game.findViewById(R.id.next_button).performClick();
        // The marking screen is started for a result, so it is taken from that queue.
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    /** The child taps the marking screen away; the game gets its result. */
    private void closeResult(Activity game, Intent mark) {
        // The marking screen must be QuestionResultDialog, built from the game's own intent.
        assertEquals(QuestionResultDialog.class.getName(), mark.getComponent().getClassName());
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, mark).setup().get();
        long now = SystemClock.uptimeMillis();
        // A single down touch at (5, 5) is expected to close it.
        result.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(result.isFinishing());
        // Delivers RESULT_CANCELED with no data to the game; for the first sum this comes before
        // the second sum is read.
        shadowOf(game).receiveResult(mark, Activity.RESULT_CANCELED, null);
    }

    /** The completion dialog comes up; "try a new activity" closes the game. */
    private void endWithCompletionDialog(Activity game) {
        // The try-new-activity button identifies the latest dialog as the completion one.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity).performClick();
        // The click must leave the game activity finishing.
        assertTrue(game.isFinishing());
    }

    /** Opens the activity with this code from the home screen, as the scan screen does, and returns the game screen. */
    private <T extends Activity> T openFromHome(String code, Class<T> screen) {
        // The activity code goes in COLOR_CODE, with scanOrEnterEvent 2.
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("COLOR_CODE", code).putExtra("scanOrEnterEvent", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, scan).setup().get();
        // Peeks, so the intent stays queued for the next line.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // taken off the started activities, where the game's marking screens are looked for next
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Runs the game's full setup lifecycle with the intent and extras home produced.
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
