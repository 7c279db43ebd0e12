package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;
import backend.BackendStore;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

@RunWith(RobolectricTestRunner.class)
public class JigsawActivityPlayTest {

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
    public void childDragsThePiecesIntoPlace() {
        JigsawActivity game = openFromHome("jigsaw01", JigsawActivity.class);
        assertEquals("Drag the pieces to make the picture.", ((TextView) game.findViewById(R.id.jigsaw_instruction)).getText().toString());
        PagedDragDropGrid board = game.findViewById(R.id.gridview);
        assertEquals(4, board.getChildCount());

        // a swap that leaves the picture broken: nothing is marked
        List<Integer> pieces = pieces(board);
        // Cell 0 is swapped with the first later cell that does not happen to solve the picture,
        // e.g. board 2,1,3,4: swapping cells 0 and 1 gives 1,2,3,4, so second moves to 2 and gives
        // 3,1,2,4. Only one swap can turn an order into the solved one, so the loop runs at most
        // twice.
        int first = 0;
        int second = 1;
        while (swapped(pieces, first, second).equals(solved())) {
            second++;
        }
        drag(board, first, second);
        assertEquals(swapped(pieces, first, second), pieces(board));
        // Null here means no marking screen was started by a move that leaves the picture broken.
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // then each piece onto its place; the last one completes the picture and is marked right
        for (int place = 0; place < 4; place++) {
            // The cell now holding piece place+1; dragging swaps it onto its place, so cells
            // already placed stay put and the picture stays broken until the last drag.
            int at = pieces(board).indexOf(place + 1);
            if (at != place) {
                assertNull(shadowOf(game).getNextStartedActivityForResult());
                drag(board, at, place);
            }
        }
        assertEquals(solved(), pieces(board));
        // Only the completing drag started this marking screen; its intent is reused to open and
        // close it.
        Intent mark = shadowOf(game).getNextStartedActivityForResult().intent;
        assertTrue(mark.getBooleanExtra("IS_CORRECT", false));
        closeResult(game, mark);

        game.findViewById(R.id.show_result).performClick();
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("jigsaw01", attempt.activityId);
        assertEquals(1, attempt.answers.size());
        assertEquals(1, attempt.answers.get(0).mark);
        endWithCompletionDialog(game);
    }

    /**
     * Pieces numbered 1 to 4 in order, the order a finished picture reads in.
     */
    private static List<Integer> solved() {
        List<Integer> pieces = new ArrayList<>();
        for (int id = 1; id <= 4; id++) {
            pieces.add(id);
        }
        return pieces;
    }

    /**
     * Works on a copy, so the list passed in is left as it was.
     */
    private static List<Integer> swapped(List<Integer> pieces, int first, int second) {
        List<Integer> result = new ArrayList<>(pieces);
        result.set(first, pieces.get(second));
        result.set(second, pieces.get(first));
        return result;
    }

    /** The pieces in board order, by their number in the activity (1 to 4, the solved order). */
    private static List<Integer> pieces(PagedDragDropGrid board) {
        List<Integer> pieces = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            // Each cell wraps the piece, and the piece view's id is its number.
            pieces.add(((ViewGroup) board.getChildAt(i)).getChildAt(0).getId());
        }
        return pieces;
    }

    /** Drags the piece in cell from onto cell to with the finger. */
    private void drag(PagedDragDropGrid board, int from, int to) {
        View start = board.getChildAt(from);
        View end = board.getChildAt(to);
        // The finger starts and ends at cell centres, e.g. a cell with left 0 and width 200 is
        // touched at x 100.
        float x = start.getLeft() + start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        float toX = end.getLeft() + end.getWidth() / 2f;
        float toY = end.getTop() + end.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, one move and up share the same down time, so the board sees them as one gesture;
        // idling the main looper runs what the drop posted.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The child taps the marking screen away; the game gets its result. */
    private void closeResult(Activity game, Intent mark) {
        assertEquals(QuestionResultDialog.class.getName(), mark.getComponent().getClassName());
        // The marking screen is built from the very intent the game sent; a tap at 5,5 must finish
        // it.
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, mark).setup().get();
        long now = SystemClock.uptimeMillis();
        result.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(result.isFinishing());
        // The game's onActivityResult runs as if the marking screen had closed.
        shadowOf(game).receiveResult(mark, Activity.RESULT_CANCELED, null);
    }

    /** The completion dialog comes up; "try a new activity" closes the game. */
    private void endWithCompletionDialog(Activity game) {
        // Waited for until the dialog has the button, not just any dialog.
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
