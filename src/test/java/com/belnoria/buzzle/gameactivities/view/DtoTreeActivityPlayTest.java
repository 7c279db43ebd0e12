/*
 * Sorts fourteen fruits into two colour baskets, starting from the home screen. colourOf decides
 * each fruit's colour by name, and the banana is put into the red basket on purpose. After each
 * drop the fruit's background is checked. The mis-sorted banana must show a worm picture, and
 * every other fruit a violet or sky-blue picture depending on which basket took it. No next button
 * is pressed: after the last drop the marking screen intent must already be there. The test closes
 * that screen, reads the attempt for user 101, and ends through the completion dialog.
 */
package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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


import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.BackendStandIn;
import backend.BackendStore;

@RunWith(RobolectricTestRunner.class)
public class DtoTreeActivityPlayTest {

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
    public void childDropsEveryFruitIntoABasket() {
        DtoTreeActivity game = openFromHome("dtotree01", DtoTreeActivity.class);
        assertEquals("Colours", text(game, R.id.title_oval));
        // Baskets are keyed by the label shown on them, such as "Red" or "Yellow".
        Map<String, View> baskets = new HashMap<>();
        baskets.put(text(game, R.id.oval_bucket1), game.findViewById(R.id.oval_bucket1));
        baskets.put(text(game, R.id.oval_bucket2), game.findViewById(R.id.oval_bucket2));
        // Two entries shows the two labels differ; equal labels would have collapsed into one key.
        assertEquals(2, baskets.size());

        // All fourteen fruit views; each is dropped exactly once, in this order.
        int[] fruits = {R.id.first_oval, R.id.second_oval, R.id.third_oval, R.id.forth_oval, R.id.fifth_oval,
                R.id.sixth_oval, R.id.seventh_oval, R.id.eighth_oval, R.id.nineth_oval, R.id.tenth_oval,
                R.id.eleventh_oval, R.id.twelveth_oval, R.id.thirteenth_oval, R.id.fourteenth_oval};
        for (int id : fruits) {
            TextView fruit = game.findViewById(id);
            // The colour comes from the fruit's name, not from the screen.
            String colour = colourOf(fruit.getText().toString());
            // the banana goes into the red basket by mistake
            drop(fruit, baskets.get(fruit.getText().toString().equals("Banana") ? "Red" : colour));
            // The banana expects the worm picture. Any other fruit expects violet in oval_bucket1
            // and sky blue in oval_bucket2. For example, if "Yellow" labels oval_bucket2, a Lemon
            // should show sky_blue_fruit.
            int expected = fruit.getText().toString().equals("Banana") ? R.drawable.worm_fruit
                    : (baskets.get(colour).getId() == R.id.oval_bucket1 ? R.drawable.violet_fruit : R.drawable.sky_blue_fruit);
            // The fruit's name is the assertion message, so a failure names the fruit.
            assertEquals(fruit.getText().toString(), expected, shadowOf(fruit.getBackground()).getCreatedFromResId());
        }
        // No click comes first: the marking intent must already be queued after the fourteenth
        // drop.
        Intent mark = shadowOf(game).getNextStartedActivityForResult().intent;
        // A default of false makes a missing extra fail.
        assertTrue(mark.getBooleanExtra("IS_CORRECT", false));
        closeResult(game, mark);

        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals("dtotree01", attempt.activityId);
        // Fourteen answers, one for each fruit dropped.
        assertEquals(14, attempt.answers.size());
        for (BackendStore.Answer answer : attempt.answers) {
            // 140408 is the banana
            assertEquals(answer.qid, answer.qid.equals("140408") ? 0 : 1, answer.mark);
        }
        endWithCompletionDialog(game);
    }

    /**
     * Seven names count as yellow; any other name, including one not listed, counts as red.
     */
    private static String colourOf(String fruit) {
        return Arrays.asList("Banana", "Lemon", "Mango", "Pineapple", "Corn", "Pear", "Papaya")
                .contains(fruit) ? "Yellow" : "Red";
    }

    /**
     * Reads a view's text by id; the cast fails for a view that is not a TextView.
     */
    private static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** Touches the fruit and lets it go over the basket, as the fruit's own drag would. */
    private void drop(View fruit, View basket) {
        long now = SystemClock.uptimeMillis();
        // The down touch comes first, as when a finger picks the fruit up.
        fruit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Both events go straight to the basket with the fruit as local state; neither carries
        // clip data.
        basket.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(fruit).build());
        basket.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(fruit).build());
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
        // Delivers RESULT_CANCELED with no data to the game for the request made with this intent.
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
        // Peeks, so the intent stays queued for getNextStartedActivityForResult below.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // taken off the started activities, where the game's marking screens are looked for next
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Runs the game's full setup lifecycle with the intent and extras home produced.
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
