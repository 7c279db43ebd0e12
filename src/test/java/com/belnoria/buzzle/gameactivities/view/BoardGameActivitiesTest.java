package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.constants.AlphabetKeypadButton;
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

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendStandIn;
import backend.BackendStore;

/**
 * The board games (bingo, guess the word, memory) opened from HomeActivity with the code a child
 * types and played to their end: right and wrong moves are marked, the marks uploaded and the
 * completion dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardGameActivitiesTest {

    /** The bingo clues and the picture each one is about. */
    private static final Map<String, String> BINGO = new HashMap<>();

    static {
        // Nine clues, one for each of the nine board cells asserted below.
        BINGO.put("It says moo.", "cow.png");
        BINGO.put("It says meow.", "cat.png");
        BINGO.put("It barks.", "dog.png");
        BINGO.put("It says quack.", "duck.png");
        BINGO.put("It lays eggs.", "hen.png");
        BINGO.put("It says oink.", "pig.png");
        BINGO.put("It gives us wool.", "sheep.png");
        BINGO.put("It neighs.", "horse.png");
        BINGO.put("It jumps and croaks.", "frog.png");
    }

    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        Application app = RuntimeEnvironment.getApplication();
        // The games read the user from the preferences, and the uploads are checked under "101".
        BuzzlePreferences.setUserId(app, "101");
        BuzzlePreferences.setLoginUserType(app, "student");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void bingoCellsAreMarkedAndAMissedClueComesBack() {
        BingoActivity bingo = (BingoActivity) openGame("bingo01");
        GridView board = bingo.findViewById(R.id.gridView);
        assertEquals(9, board.getChildCount());
        // The next-clue button is found by its position, as the first child of the score button's
        // parent, so a layout change here breaks the lookup.
        View nextClue = ((ViewGroup) bingo.findViewById(R.id.score_button).getParent()).getChildAt(0);

        // Right: the cell is marked and, once its sound has played, the next clue comes.
        String firstClue = clue(bingo);
        View rightCell = cell(board, BINGO.get(firstClue));
        tapCell(bingo, rightCell);
        assertEquals(View.VISIBLE, rightCell.findViewById(R.id.transparent_overlay).getVisibility());
        // The next clue comes only after the cell's sound, and a second of main looper time lets
        // it play out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Wrong: the result screen shows the right picture.
        String missedClue = clue(bingo);
        // Any picture other than the missed clue's and the first clue's will do, because the first
        // cell is already marked. Which one is left over from the HashMap order does not matter.
        String wrongPicture = null;
        for (Map.Entry<String, String> animal : BINGO.entrySet()) {
            if (!animal.getKey().equals(missedClue) && !animal.getKey().equals(firstClue)) {
                wrongPicture = animal.getValue();
            }
        }
        tapCell(bingo, cell(board, wrongPicture));
        Intent result = shadowOf(bingo).getNextStartedActivity();
        assertFalse(result.getBooleanExtra("IS_CORRECT", false));
        // The right picture is read from the activity's folder.
        assertNotNull(((ImageView) closeResultScreen(bingo, result).findViewById(R.id.feed_back_img)).getDrawable());
        // The other clues are skipped; the missed one is asked again and answered right.
        for (int i = 0; i < 7; i++) {
            assertFalse(clue(bingo).equals(missedClue));
            nextClue.performClick();
            letTheScreenRun(bingo);
        }
        assertEquals(missedClue, clue(bingo));
        tapCell(bingo, cell(board, BINGO.get(missedClue)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // One answer per clue makes 9. The right ones are the first clue and the missed clue on
        // its second try.
        assertUploaded("bingo01", 9, 2);
        completionButton(R.id.score_try_new_activity).performClick();
        assertTrue(bingo.isFinishing());
    }

    @Test
    public void guessSpellsTheWordOnTheKeypad() {
        GuessActivity guess = (GuessActivity) openGame("guess01");
        String clue = ((TextView) guess.findViewById(R.id.guess_term_text)).getText().toString();
        // The order of the two words is not fixed, so the clue shown decides which word is first.
        String word = clue.equals("A pet that says meow") ? "CAT" : "DOG";
        // There is one box per letter of the three-letter word.
        assertEquals(3, ((ViewGroup) guess.findViewById(R.id.guess_grid_box_layout)).getChildCount());
        type(guess, word);
        assertEquals(word.substring(0, 1), ((EditText) ((ViewGroup) guess.findViewById(R.id.guess_grid_box_layout)).getChildAt(0)).getText().toString());
        assertTrue(pressNext(guess));
        // The second word spelled backwards is wrong, and it is asked once more.
        String second = word.equals("CAT") ? "DOG" : "CAT";
        // The word is spelled backwards ("TAC" or "GOD") to give a wrong answer.
        type(guess, new StringBuilder(second).reverse().toString());
        assertFalse(pressNext(guess));
        type(guess, second);
        assertTrue(pressNext(guess));

        // Both words count as right, because the second was answered right on its retry.
        assertUploaded("guess01", 2, 2);
        completionButton(R.id.score_try_new_activity).performClick();
        assertTrue(guess.isFinishing());
    }

    @Test
    public void memoryPairsAreFoundByTurningCards() {
        MemoryGameActivity memory = (MemoryGameActivity) openGame("memory01");
        assertEquals("Find the pairs: the dots and their number.", ((TextView) memory.findViewById(R.id.memory_ins)).getText().toString());
        GridView cards = memory.findViewById(R.id.gridview);
        // Ten cards make five pairs.
        assertEquals(10, cards.getChildCount());
        // The child remembers each card it has seen and turns two cards at a time.
        String[] seen = new String[10];
        boolean[] found = new boolean[10];
        int pairs = 0;
        // Each round turns a known pair if there is one. Otherwise it turns an unseen card, then
        // that card's known partner, or else a second unseen card.
        while (pairs < 5) {
            int first = -1;
            int second = -1;
            for (int i = 0; i < 10 && first < 0; i++) {
                for (int j = i + 1; j < 10 && first < 0; j++) {
                    if (!found[i] && !found[j] && seen[i] != null && seen[j] != null && pair(seen[i]).equals(pair(seen[j]))) {
                        first = i;
                        second = j;
                    }
                }
            }
            if (first < 0) {
                first = unseen(seen, found, -1);
                seen[first] = turn(cards, first);
                second = partner(seen, found, first);
                if (second < 0) {
                    second = unseen(seen, found, first);
                }
            } else {
                // A card already seen still has to be turned for the game to count the move.
                turn(cards, first);
            }
            seen[second] = turn(cards, second);
            if (pair(seen[first]).equals(pair(seen[second]))) {
                found[first] = true;
                found[second] = true;
                pairs++;
            } else {
                // A wrong pair is turned back after a moment.
                Drawable shown = cards.getChildAt(second).getBackground();
                // A wrong pair is turned back after a delay, and two seconds of main looper time
                // let that happen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertNotSame(shown, cards.getChildAt(second).getBackground());
            }
        }
        Intent result = shadowOf(memory).getNextStartedActivity();
        assertTrue(result.getBooleanExtra("IS_CORRECT", false));
        closeResultScreen(memory, result);

        // One answer per pair, and all five are right.
        assertUploaded("memory01", 5, 5);
        completionButton(R.id.score_go_home).performClick();
        assertTrue(memory.isFinishing());
    }

    // ------------------------------------------------------------------ how a child plays

    /** Types the code on HomeActivity as the scan screen hands it on and returns the game screen it starts. */
    @SuppressWarnings("unchecked")
    private Activity openGame(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("COLOR_CODE", code);
        intent.putExtra("scanOrEnterEvent", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Intent[] started = new Intent[1];
        // HomeActivity starts the game asynchronously. getNextStartedActivity removes the intent
        // it returns, so the lambda keeps it.
        AppTestSupport.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        try {
            // The game class is whichever screen HomeActivity started for the code, and the tests
            // cast it to the screen they expect.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            Activity game = Robolectric.buildActivity(screen, started[0]).setup().get();
            letTheScreenRun(game);
            return game;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the screen's animations (a new clue slides in, and only then takes taps) run to their end. */
    private static void letTheScreenRun(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the result screen away, hands its result back to the game and returns the screen. */
    private static QuestionResultDialog closeResultScreen(Activity game, Intent intent) {
        assertEquals(QuestionResultDialog.class.getName(), intent.getComponent().getClassName());
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, intent).setup().get();
        // A touch anywhere on the result screen closes it.
        result.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(result.isFinishing());
        // Robolectric does not pass a finished screen's result back, so it is handed to the game
        // here.
        shadowOf(game).receiveResult(intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        letTheScreenRun(game);
        return result;
    }

    private static String clue(BingoActivity bingo) {
        return ((TextView) bingo.findViewById(R.id.bingo_term_text)).getText().toString();
    }

    /** The board cell showing this picture. */
    private static View cell(GridView board, String picture) {
        for (int i = 0; i < board.getChildCount(); i++) {
            ImageView image = board.getChildAt(i).findViewById(R.id.image);
            // A cell is matched by the file name its bitmap was decoded from, as Robolectric's
            // shadow records it.
            if (picture.equals(new File(shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath()).getName())) {
                return board.getChildAt(i);
            }
        }
        throw new AssertionError(picture);
    }

    private static void tapCell(BingoActivity bingo, View cell) {
        cell.findViewById(R.id.image).performClick();
    }

    /** Taps the keypad letters of the word, one box after the other. */
    private static void type(GuessActivity guess, String word) {
        GridView keypad = guess.findViewById(R.id.guess_alpGrdButtons);
        ((ViewGroup) guess.findViewById(R.id.guess_grid_box_layout)).getChildAt(0).requestFocus();
        for (char letter : word.toCharArray()) {
            for (int i = 0; i < keypad.getChildCount(); i++) {
                // The keypad tags are enum constants, compared by identity. valueOf throws for a
                // character with no constant.
                if (keypad.getChildAt(i).getTag() == AlphabetKeypadButton.valueOf(String.valueOf(letter))) {
                    keypad.getChildAt(i).performClick();
                }
            }
        }
    }

    /** Presses Next; returns what the result screen said and taps it away. */
    private static boolean pressNext(GuessActivity guess) {
        guess.findViewById(R.id.guess_next_button).performClick();
        Intent result = shadowOf(guess).getNextStartedActivity();
        assertNotNull(result);
        closeResultScreen(guess, result);
        return result.getBooleanExtra("IS_CORRECT", false);
    }

    /** Turns a memory card and returns the name of the picture it shows. */
    private static String turn(GridView cards, int position) {
        View card = cards.getChildAt(position);
        card.performClick();
        return new File(shadowOf(((BitmapDrawable) card.getBackground()).getBitmap()).getCreatedFromPath()).getName();
    }

    /** Which pair a memory picture belongs to: "two_dots.png" and "two.png" go together. */
    private static String pair(String picture) {
        return picture.replace("_dots", "");
    }

    /**
     * This prefers a card never seen, then falls back to any card not yet found, skipping the
     * given card.
     */
    private static int unseen(String[] seen, boolean[] found, int except) {
        for (int i = 0; i < seen.length; i++) {
            if (!found[i] && seen[i] == null && i != except) {
                return i;
            }
        }
        for (int i = 0; i < seen.length; i++) {
            if (!found[i] && i != except) {
                return i;
            }
        }
        throw new AssertionError("no card left");
    }

    /**
     * This returns -1 when no seen card matches the given card.
     */
    private static int partner(String[] seen, boolean[] found, int card) {
        for (int i = 0; i < seen.length; i++) {
            if (i != card && !found[i] && seen[i] != null && pair(seen[i]).equals(pair(seen[card]))) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the upload of the activity and checks how many answers it held and how many were right. */
    private void assertUploaded(String code, int answers, int right) {
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        // Only the first attempt for user 101 is checked.
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals(code, attempt.activityId);
        assertEquals(answers, attempt.answers.size());
        assertEquals(right, attempt.getScore());
    }

    /** A button of the completion dialog, which shows once the upload is done. */
    private static View completionButton(int id) {
        // The dialog shows only after the upload, and the test waits for the one that holds this
        // button.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
