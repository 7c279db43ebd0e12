/*
 * Plays the word-rearranging game under Robolectric as a child would. Each test opens the game
 * from HomeActivity with an activity code, drags the scrambled words one by one into the sentence
 * grid, taps Next and closes the marking screen that the game started for a result. The helpers
 * idle the main looper after each drag so the views settle before the next step. Marking intents
 * come off the game's started-for-result queue in order. setUp takes the backend from
 * AppTestSupport.setUpDevice and sets user id 101, whose uploaded attempts the tests read back to
 * check the mark that was sent.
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
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.widget.DraggableGridView;
import com.belnoria.buzzle.widget.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;
import backend.BackendStore;

@RunWith(RobolectricTestRunner.class)
public class RearrangeActivityPlayTest {

    /**
     * The backend the app talks to in these tests; it is read to see what the game uploaded.
     */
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
    public void childMakesTheSentenceFromTheScrambledWords() {
        // The game opens with three scrambled words in the word grid and an empty sentence grid.
        RearrangeActivity game = openFromHome("rearrange01", RearrangeActivity.class);
        FlowLayout words = game.findViewById(R.id.question_words_grid);
        DraggableGridView sentence = game.findViewById(R.id.answer_rearrange_grid);
        assertEquals(3, words.getChildCount());
        assertEquals(0, sentence.getChildCount());

        // "cat the sat": wrong, marked with the right sentence, and the question comes back once
        dragWords(game, "cat", "the", "sat");
        assertEquals(Arrays.asList("cat", "the", "sat"), sentenceWords(sentence));
        // next() taps Next and takes the marking intent off the for-result queue; if Next started
        // nothing, reading .intent throws a NullPointerException.
        Intent mark = next(game);
        assertFalse(mark.getBooleanExtra("IS_CORRECT", true));
        assertEquals("the cat sat", ((QuestionText) mark.getSerializableExtra("FEEDBACK")).getText());
        closeResult(game, mark);
        // again "cat the sat", then "the" is dragged to the front inside the sentence
        dragWords(game, "cat", "the", "sat");
        // Position 1 holds "the"; dragging it onto position 0 puts it in front of "cat", which
        // gives "the cat sat".
        drag(sentence, 1, 0);
        assertEquals(Arrays.asList("the", "cat", "sat"), sentenceWords(sentence));
        // the right sentence is read out first; Next and Score wait for it
        game.findViewById(R.id.next_button).performClick();
        // These are checked straight after the click, before the main looper runs, while the
        // sentence is still being read out.
        assertFalse(game.findViewById(R.id.next_button).isEnabled());
        assertFalse(game.findViewById(R.id.score_button).isEnabled());
        // Letting one second of main-looper time pass lets the reading end, and only then is the
        // marking screen started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mark = shadowOf(game).getNextStartedActivityForResult().intent;
        assertTrue(mark.getBooleanExtra("IS_CORRECT", false));
        closeResult(game, mark);

        // The upload reaches the backend later, so waitFor polls until the attempt list is no
        // longer empty.
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("rearrange01", attempt.activityId);
        // The question was tried twice but is uploaded as a single answer with mark 1.
        assertEquals(1, attempt.answers.size());
        assertEquals("141001", attempt.answers.get(0).qid);
        assertEquals(1, attempt.answers.get(0).mark);
        endWithCompletionDialog(game);
    }

    @Test
    public void aRightSentenceWhoseReadingCannotBeLoadedIsMarkedAtOnce() {
        RearrangeActivity game = openFromHome("rearrange01", RearrangeActivity.class);
        // The path of sat.mp3 as the game's data manager resolves it. Registering an IOException
        // for it makes Robolectric's media player fail on that file, so there is no reading to
        // wait for.
        String reading = game.getXmlDataManager().getPath("sat.mp3", game);
        ShadowMediaPlayer.addException(DataSource.toDataSource(reading), new IOException("cannot be loaded"));
        dragWords(game, "the", "cat", "sat");
        // Because the reading fails, the first Next already starts the marking screen, with no
        // looper time passed.
        Intent mark = next(game);
        assertTrue(mark.getBooleanExtra("IS_CORRECT", false));
        closeResult(game, mark);
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
    }

    private static List<String> sentenceWords(DraggableGridView sentence) {
        // Reads the item_title of each child in grid order, so the list shows the order in which
        // the sentence grid holds the words.
        String[] texts = new String[sentence.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) sentence.getChildAt(i).findViewById(R.id.item_title)).getText().toString();
        }
        return Arrays.asList(texts);
    }

    /** Touches each scrambled word and drags it over the sentence grid, one after another. */
    private void dragWords(Activity game, String... order) {
        // Runs all pending main-looper work first, so the word grid matches what the game last
        // posted before the words are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        FlowLayout words = game.findViewById(R.id.question_words_grid);
        View sentence = game.findViewById(R.id.answer_rearrange_grid);
        for (String text : order) {
            View word = null;
            // Finds the word by its text; the last match wins, and a text that is not in the grid
            // leaves word null, so the touch below throws.
            for (int i = 0; i < words.getChildCount(); i++) {
                if (text.equals(((TextView) words.getChildAt(i)).getText().toString())) {
                    word = words.getChildAt(i);
                }
            }
            long now = SystemClock.uptimeMillis();
            // The touch down on the word at (5, 5) comes before the drag events, as it would when
            // a real drag starts.
            word.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // DRAG_STARTED goes to the sentence grid so that it takes part in the drag that
            // follows; each event carries the word as local state, so the grid can tell which view
            // is dragged.
            sentence.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, word));
            // the finger goes from the word over the sentence, which gets the drag's focus
            word.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, word));
            sentence.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, word));
            // over the sentence the word is not placed yet; it is when the finger lets go there
            assertEquals(View.VISIBLE, word.getVisibility());
            sentence.dispatchDragEvent(drag(DragEvent.ACTION_DROP, word));
            // After the drop the word is GONE from the word grid, which shows it has moved into
            // the sentence.
            assertEquals(View.GONE, word.getVisibility());
            // Idled so that the new sentence item is in place before the next word is dragged.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static DragEvent drag(int action, View word) {
        // Builds a Robolectric drag event at (5, 5) that carries the dragged word as its local
        // state.
        return DragEventBuilder.newBuilder().setAction(action).setX(5).setY(5).setLocalState(word).build();
    }

    /** Drags the word at position from onto the one at position to, as a finger does. */
    private void drag(DraggableGridView sentence, int from, int to) {
        View start = sentence.getChildAt(from);
        View end = sentence.getChildAt(to);
        long now = SystemClock.uptimeMillis();
        // Centres of the two items in the grid's own coordinates, since getLeft and getTop are
        // relative to the parent; for example, an item at left 100 with width 80 gives x = 140.
        float x = start.getLeft() + start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        float toX = end.getLeft() + end.getWidth() / 2f;
        float toY = end.getTop() + end.getHeight() / 2f;
        // A down on the start item, a move to the end item at +50 ms and an up there at +100 ms
        // form one gesture, all sharing the same down time.
        sentence.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        sentence.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        sentence.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        // Idled so that the reorder is applied before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Activity game) {
        game.findViewById(R.id.next_button).performClick();
        // getNextStartedActivityForResult removes the intent from the queue, so each call sees the
        // next marking screen.
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    /** The child taps the marking screen away; the game gets its result. */
    private void closeResult(Activity game, Intent mark) {
        assertEquals(QuestionResultDialog.class.getName(), mark.getComponent().getClassName());
        // The marking screen is built from the game's own intent; one touch down must be enough to
        // finish it.
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, mark).setup().get();
        long now = SystemClock.uptimeMillis();
        result.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(result.isFinishing());
        // The two activities are built separately, so the game only gets the closing result when
        // it is handed over here: RESULT_CANCELED with no data.
        shadowOf(game).receiveResult(mark, Activity.RESULT_CANCELED, null);
    }

    /** The completion dialog comes up; "try a new activity" closes the game. */
    private void endWithCompletionDialog(Activity game) {
        // Waits until the latest dialog has the try-new-activity button, which tells the
        // completion dialog apart from earlier dialogs.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity).performClick();
        assertTrue(game.isFinishing());
    }

    /** Opens the activity with this code from the home screen, as the scan screen does, and returns the game screen. */
    private <T extends Activity> T openFromHome(String code, Class<T> screen) {
        // The extras HomeActivity reads as the scan screen's hand-over: the activity code and
        // scanOrEnterEvent 2.
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("COLOR_CODE", code).putExtra("scanOrEnterEvent", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, scan).setup().get();
        // Uses peek rather than get, so waiting leaves the intent on the queue.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // taken off the started activities, where the game's marking screens are looked for next
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        // Checks that the code opened the expected game class before building that screen from the
        // intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
