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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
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
public class DragDropActivityPlayTest {

    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        // The same id that getAttempts is queried with below.
        BuzzlePreferences.setUserId(RuntimeEnvironment.getApplication(), "101");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void childDragsWordsOntoThePicture() {
        DragDropActivity game = openFromHome("dragdrop01", DragDropActivity.class);
        // Lets work the game posts on the main looper with up to ten seconds' delay run before the
        // question is read.
        idle(10);
        assertEquals("Which fruit is this?", ((TextView) game.findViewById(R.id.term_text)).getText().toString());
        ImageView picture = game.findViewById(R.id.drag_drop_ques_ans_image_view);
        assertEquals(View.VISIBLE, picture.getVisibility());

        // the wrong word first: marked wrong, with the right one, and the question comes back once
        Intent mark = dragOption(game, "Mango", picture);
        // The default is true, so a missing extra also fails this check.
        assertFalse(mark.getBooleanExtra("IS_CORRECT", true));
        // A wrong mark carries the right answer, "Apple", as its feedback.
        assertEquals("Apple", ((QuestionText) mark.getSerializableExtra("FEEDBACK")).getText());
        closeResult(game, mark);
        // Gives the game time to bring the question back before the second drag.
        idle(10);
        mark = dragOption(game, "Apple", picture);
        assertTrue(mark.getBooleanExtra("IS_CORRECT", false));
        closeResult(game, mark);

        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("dragdrop01", attempt.activityId);
        // Only one answer is expected for the question, marked 1, even though a wrong word was
        // dropped first.
        assertEquals(1, attempt.answers.size());
        assertEquals("140101", attempt.answers.get(0).qid);
        assertEquals(1, attempt.answers.get(0).mark);
        endWithCompletionDialog(game);
    }

    private static void idle(int seconds) {
        // Advances the main looper clock, running any tasks that fall due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Reveals the options, touches the one with this text and drags it from where it lies over
     * the picture; returns the marking screen's intent.
     */
    private Intent dragOption(Activity game, String text, View picture) {
        game.findViewById(R.id.answer_reveal_btn).performClick();
        // Gives the revealed options time to be laid out before they are searched.
        idle(5);
        LinearLayout options = game.findViewById(R.id.option_image_layout);
        View option = null;
        for (int i = 0; i < options.getChildCount(); i++) {
            // Every child is cast to TextView; if several match, the last one wins, and if none
            // match, option stays null and the dispatch below throws.
            if (text.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                option = options.getChildAt(i);
            }
        }
        long now = SystemClock.uptimeMillis();
        // The option is pressed at (5, 5) before the drag so its touch handling sees the start of
        // a gesture.
        option.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The events run in this order: the drag start goes to the picture, then a location event
        // goes to the option and a last one goes to the picture. Each carries the option as local
        // state.
        picture.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, option));
        option.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, option));
        picture.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, option));
        // Takes the intent off the queue; the call returns null if nothing was started, and
        // reading .intent then throws.
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    private static DragEvent drag(int action, View option) {
        // Every synthetic event uses (5, 5), the same point as the touch.
        return DragEventBuilder.newBuilder().setAction(action).setX(5).setY(5).setLocalState(option).build();
    }

    /** The child taps the marking screen away; the game gets its result. */
    private void closeResult(Activity game, Intent mark) {
        assertEquals(QuestionResultDialog.class.getName(), mark.getComponent().getClassName());
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, mark).setup().get();
        long now = SystemClock.uptimeMillis();
        // The touch goes straight to onTouchEvent, skipping dispatchTouchEvent.
        result.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(result.isFinishing());
        // The game always gets RESULT_CANCELED with no data, whatever result the dialog set.
        shadowOf(game).receiveResult(mark, Activity.RESULT_CANCELED, null);
    }

    /** The completion dialog comes up; "try a new activity" closes the game. */
    private void endWithCompletionDialog(Activity game) {
        // The wait ends on any latest dialog that holds the try-new-activity button.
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
        // peekNextStartedActivity leaves the intent on the queue, so the line below can still take
        // it.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // taken off the started activities, where the game's marking screens are looked for next
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        // Fails if HomeActivity started some screen other than the one the caller expects.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
