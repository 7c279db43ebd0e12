/*
 * Plays GridAlphabetActivity the way a child does: alphagrid01 is opened through HomeActivity,
 * then the answer is spelled with the letter keys. A wrong spelling is marked with the right one
 * and the question comes back; the right spelling then passes. After that the test checks the
 * single uploaded answer and closes the completion dialog. spell presses keys by their tags, next
 * presses Next and takes the marking intent, and closeResult dismisses the marking screen and
 * hands its result back to the game.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.widget.FlowLayout;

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
public class GridAlphabetActivityPlayTest {

    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        // User id 101 is the key under which the uploaded attempt is read back.
        BuzzlePreferences.setUserId(RuntimeEnvironment.getApplication(), "101");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void childSpellsTheAnswerWithTheLetterKeys() {
        GridAlphabetActivity game = openFromHome("alphagrid01", GridAlphabetActivity.class);
        assertEquals("Which animal says meow?", ((TextView) game.findViewById(R.id.alphabet_grid_term_text)).getText().toString());
        FlowLayout boxes = game.findViewById(R.id.alphabet_grid_box_layout);
        // One box for each letter of the three-letter answer.
        assertEquals(3, boxes.getChildCount());
        // a key button handed back for another position shows that position's key
        GridView keys = game.findViewById(R.id.alpGrdButtons);
        // Handing position 1 the view first used for position 0 must re-tag it with item 1, so a
        // key view that kept its old tag would fail here.
        assertEquals(keys.getAdapter().getItem(1), keys.getAdapter().getView(1, keys.getChildAt(0), keys).getTag());

        // C O T: wrong, marked with the right spelling, and the question comes back once
        spell(game, "COT");
        assertEquals("COT", boxText(boxes));
        Intent mark = next(game);
        // The default is true, so a missing extra fails the check instead of passing it.
        assertFalse(mark.getBooleanExtra("IS_CORRECT", true));
        // FEEDBACK carries the right spelling shown with the wrong mark.
        assertEquals("CAT", ((QuestionText) mark.getSerializableExtra("FEEDBACK")).getText());
        closeResult(game, mark);
        // Looked up again after the result, so the check reads the boxes now in the layout.
        boxes = game.findViewById(R.id.alphabet_grid_box_layout);
        assertEquals("", boxText(boxes));
        spell(game, "CAT");
        mark = next(game);
        assertTrue(mark.getBooleanExtra("IS_CORRECT", false));
        closeResult(game, mark);

        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("alphagrid01", attempt.activityId);
        // The question was asked twice, but the upload holds a single answer for it, 140501,
        // marked 1.
        assertEquals(1, attempt.answers.size());
        assertEquals("140501", attempt.answers.get(0).qid);
        assertEquals(1, attempt.answers.get(0).mark);
        endWithCompletionDialog(game);
    }

    private static String boxText(FlowLayout boxes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            text.append(((TextView) boxes.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /** Presses the letter keys one after another; each fills the focused box and moves on. */
    private void spell(Activity game, String word) {
        // Runs pending main-looper work so the key grid has its children before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        GridView keys = game.findViewById(R.id.alpGrdButtons);
        for (char letter : word.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                // Keys are matched by tag, not label; each letter presses every key tagged with
                // it, so a repeated letter in the word is pressed once per occurrence.
                if (((Button) keys.getChildAt(i)).getTag().toString().equals(String.valueOf(letter))) {
                    keys.getChildAt(i).performClick();
                }
            }
        }
    }

    private Intent next(Activity game) {
        game.findViewById(R.id.next_button).performClick();
        // The started intent is taken off the shadow's list, so the next call sees only later
        // starts.
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    /** The child taps the marking screen away; the game gets its result. */
    private void closeResult(Activity game, Intent mark) {
        assertEquals(QuestionResultDialog.class.getName(), mark.getComponent().getClassName());
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, mark).setup().get();
        // The touch event's down and event times come from uptimeMillis.
        long now = SystemClock.uptimeMillis();
        result.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(result.isFinishing());
        // The game is given a cancelled result with no data, the same as when the marking screen
        // closes.
        shadowOf(game).receiveResult(mark, Activity.RESULT_CANCELED, null);
    }

    /** The completion dialog comes up; "try a new activity" closes the game. */
    private void endWithCompletionDialog(Activity game) {
        // The wait ends only when the latest dialog holds the try-new-activity button.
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
        // Only peeked, so the intent stays on the list for the next line to take.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // taken off the started activities, where the game's marking screens are looked for next
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
