/*
 * Plays the animal-sorting game from the home screen. It reads the two kinds and the two sizes off
 * the screen, finds each animal's oval by its "kind_size" tag, and drops ovals into numbered boxes
 * by sending drag events straight to the box. In these tests boxes 1 and 2 form the first kind's
 * row and boxes 3 and 4 the second kind's row, each row big then small. Pressing next puts a tick
 * or cross drawable on the right of each box. A second of main-looper time later, the marking
 * screen intent is read. The first test follows the attempt to the backend and closes through the
 * completion dialog. The second checks that a round with no complete row is dealt again, with all
 * eight ovals back.
 */
package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;


import java.time.Duration;

import backend.BackendStandIn;
import backend.BackendStore;

@RunWith(RobolectricTestRunner.class)
public class DtoRoboActivityPlayTest {

    /**
     * Comes from AppTestSupport.setUpDevice; the attempts for user "101" are read back from it.
     */
    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        // The same id is used later to look up the attempt.
        BuzzlePreferences.setUserId(RuntimeEnvironment.getApplication(), "101");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void childDragsAnimalsIntoTheRobotsBoxes() {
        DtoRoboActivity game = openFromHome("dtofish01", DtoRoboActivity.class);
        assertEquals("Put each animal in its box.", text(game, R.id.fish_instruction));
        // Kinds and sizes come from the screen; joined as kind_size, they match the tags on the
        // ovals.
        String firstKind = text(game, R.id.bubble_category1);
        String secondKind = text(game, R.id.bubble_category2);
        String big = text(game, R.id.legend_text1);
        String small = text(game, R.id.legend_text2);

        // the first row right in both boxes, a small animal of the second row in its big box
        drop(game, oval(game, firstKind + "_" + big), R.id.drop_fish1);
        drop(game, oval(game, firstKind + "_" + small), R.id.drop_fish2);
        // Box 3 is the second kind's big box, so a small animal there is marked wrong; box 4 stays
        // empty.
        drop(game, oval(game, secondKind + "_" + small), R.id.drop_fish3);
        // Next checks the boxes and draws a mark on each.
        game.findViewById(R.id.next_button).performClick();
        // markOn reads the right-hand compound drawable of the box.
        assertEquals(R.drawable.tick, markOn(game, R.id.drop_fish1));
        assertEquals(R.drawable.wrong, markOn(game, R.id.drop_fish3));
        // Lets a second of delayed main-looper work run; only after that is the marking screen
        // intent read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent mark = shadowOf(game).getNextStartedActivityForResult().intent;
        // A default of true makes a missing extra fail as well.
        assertFalse(mark.getBooleanExtra("IS_CORRECT", true));
        closeResult(game, mark);

        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("dtofish01", attempt.activityId);
        // Eight answers, as many as there are ovals, although only three animals were placed.
        assertEquals(8, attempt.answers.size());
        // A score of 2 matches the two correctly filled boxes; the cross in box 3 and the empty
        // box 4 add nothing.
        assertEquals(2, attempt.getScore());
        endWithCompletionDialog(game);
    }

    @Test
    public void aRoundWithoutAFullRowComesBackAfreshWithEveryAnimal() {
        DtoRoboActivity game = openFromHome("dtofish01", DtoRoboActivity.class);
        String firstKind = text(game, R.id.bubble_category1);
        String secondKind = text(game, R.id.bubble_category2);
        String big = text(game, R.id.legend_text1);
        String small = text(game, R.id.legend_text2);
        // the first box right, its neighbour wrong: no row is whole
        drop(game, oval(game, firstKind + "_" + big), R.id.drop_fish1);
        // Box 2 is the first kind's small box, so a second-kind animal there is wrong and neither
        // row is whole.
        drop(game, oval(game, secondKind + "_" + small), R.id.drop_fish2);
        game.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The marking screen is read straight off the game and closed.
        closeResult(game, shadowOf(game).getNextStartedActivityForResult().intent);

        // the round again: all eight animals on the robot, the boxes empty
        int[] ovals = {R.id.drag_oval1, R.id.drag_oval2, R.id.drag_oval3, R.id.drag_oval4,
                R.id.drag_oval5, R.id.drag_oval6, R.id.drag_oval7, R.id.drag_oval8};
        // Every oval must be visible and labelled again, because drop left each placed oval GONE.
        for (int id : ovals) {
            assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
            assertFalse(text(game, id).isEmpty());
        }
        // Box 1 held an animal last round; its empty text shows it was cleared.
        assertEquals("", text(game, R.id.drop_fish1));
        // this time the second row is whole; the first box, left empty, is wrong
        drop(game, oval(game, secondKind + "_" + big), R.id.drop_fish3);
        // With boxes 3 and 4 right, the second row is whole this time.
        drop(game, oval(game, secondKind + "_" + small), R.id.drop_fish4);
        game.findViewById(R.id.next_button).performClick();
        // Box 1 was left empty, and an empty box is marked with a cross.
        assertEquals(R.drawable.wrong, markOn(game, R.id.drop_fish1));
        assertEquals(R.drawable.tick, markOn(game, R.id.drop_fish3));
    }

    /**
     * Reads a view's text by id; the cast fails if the view is not a TextView.
     */
    private static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static int markOn(Activity game, int box) {
        // getCompoundDrawables returns left, top, right and bottom; index 2 is the right-hand
        // drawable that holds the box's mark.
        return shadowOf(((TextView) game.findViewById(box)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /** The robot's oval that carries the animal of this kind and size. */
    private static View oval(Activity game, String kindAndSize) {
        // All eight oval ids, searched in order.
        int[] ovals = {R.id.drag_oval1, R.id.drag_oval2, R.id.drag_oval3, R.id.drag_oval4,
                R.id.drag_oval5, R.id.drag_oval6, R.id.drag_oval7, R.id.drag_oval8};
        for (int id : ovals) {
            // equals on the wanted string means an oval with no tag simply doesn't match.
            if (kindAndSize.equals(game.findViewById(id).getTag())) {
                return game.findViewById(id);
            }
        }
        // Fails the test and names the missing tag, for example "no oval for kind_size".
        throw new AssertionError("no oval for " + kindAndSize);
    }

    /** Touches the oval and lets it go over the box, as the oval's own drag would. */
    private void drop(Activity game, View oval, int box) {
        long now = SystemClock.uptimeMillis();
        // The down touch comes first, as when a finger picks the oval up. The drag events then go
        // to the box directly rather than through the window.
        oval.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ClipData outer = ClipData.newPlainText("np", "outer");
        View target = game.findViewById(box);
        // Both events carry the oval as local state; only the drop also carries clip data.
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(oval).build());
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setLocalState(oval).setClipData(outer).build());
        // A placed oval must be hidden with GONE, which the re-dealt round later reverses.
        assertEquals(View.GONE, oval.getVisibility());
    }

    /** The child taps the marking screen away; the game gets its result. */
    private void closeResult(Activity game, Intent mark) {
        // The marking screen must be QuestionResultDialog, built from the intent the game sent.
        assertEquals(QuestionResultDialog.class.getName(), mark.getComponent().getClassName());
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, mark).setup().get();
        long now = SystemClock.uptimeMillis();
        // A single down touch at (5, 5) is expected to close it.
        result.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(result.isFinishing());
        // Delivers RESULT_CANCELED with no data to the game for this request.
        shadowOf(game).receiveResult(mark, Activity.RESULT_CANCELED, null);
    }

    /** The completion dialog comes up; "try a new activity" closes the game. */
    private void endWithCompletionDialog(Activity game) {
        // Waits until the latest dialog has the try-new-activity button, which marks it as the
        // completion dialog.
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
        // Runs the game's full setup lifecycle with home's intent and extras.
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
