package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.common.ScoreActivity;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;
import backend.BackendStore;

/**
 * The quiz screen (DaPaActivity) for each of its types, opened from HomeActivity with the code a
 * child types, as the scan screen does: the question shows, the child answers one question right
 * and one wrong, the marks reach the server and the completion dialog ends the activity. The help
 * icon and the score button of the quiz open HelpActivity and ScoreActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DaPaActivityTest {

    /** What the child knows: the right option(s) of each question of the stand-in's quizzes. */
    private static final Map<String, List<String>> RIGHT = new HashMap<>();

    static {
        // Keys must equal the text of dapa_question_text exactly: for an unknown question
        // RIGHT.get returns null and answer throws a NullPointerException. Entries with two
        // options, such as the fruits, make answer(true) click both.
        RIGHT.put("2 + 2 = ?", Arrays.asList("4"));
        RIGHT.put("1 + 2 = ?", Arrays.asList("3"));
        RIGHT.put("The opposite of hot is ____.", Arrays.asList("cold"));
        RIGHT.put("The opposite of big is ____.", Arrays.asList("small"));
        RIGHT.put("Which animal says meow?", Arrays.asList("Cat"));
        RIGHT.put("Which animal barks?", Arrays.asList("Dog"));
        RIGHT.put("Which of these are fruits?", Arrays.asList("Apple", "Mango"));
        RIGHT.put("Which of these are vegetables?", Arrays.asList("Carrot", "Potato"));
        RIGHT.put("The sun is hot.", Arrays.asList("True"));
        RIGHT.put("Fish live in trees.", Arrays.asList("False"));
        RIGHT.put("Which word starts with b?", Arrays.asList("ball"));
        RIGHT.put("Which word starts with c?", Arrays.asList("cup"));
        RIGHT.put("How many sides does this shape have?", Arrays.asList("4"));
        RIGHT.put("How many corners does this shape have?", Arrays.asList("4"));
        RIGHT.put("What will the seed in wet cotton do?", Arrays.asList("Sprout"));
        RIGHT.put("What came out of the seed?", Arrays.asList("A shoot"));
    }

    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        Application app = RuntimeEnvironment.getApplication();
        // This id must match the "101" that assertUploaded and the offline test pass to
        // getAttempts.
        BuzzlePreferences.setUserId(app, "101");
        BuzzlePreferences.setLoginUserType(app, "student");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void mcqIsMarkedUploadedAndRedone() {
        DaPaActivity quiz = openQuiz("mcq01");
        // One right answer then one wrong gives two answers with one right, hence
        // assertUploaded(code, 2, 1).
        assertTrue(answer(quiz, true));
        assertFalse(answer(quiz, false));
        assertUploaded("mcq01", 2, 1);

        // One of two right: two stars.
        View redoButton = completionButton(R.id.score_redo_activity);
        // Advances the main looper clock by two seconds, so work posted with up to that delay runs
        // before the stars are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With one of two right, the first two stars are lit and the third is not.
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(star(R.id.activity_completion_first_star),
                star(R.id.activity_completion_second_star), star(R.id.activity_completion_third_star)));
        redoButton.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is read only once.
        Intent redo = shadowOf(quiz).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), redo.getComponent().getClassName());
        assertEquals("mcq01", redo.getStringExtra("COLOR_CODE"));
        assertTrue(redo.getBooleanExtra("isRedo", false));
        assertTrue(quiz.isFinishing());
        // The redone activity opens the quiz again.
        assertNotNull(startedGame(Robolectric.buildActivity(HomeActivity.class, redo).setup().get()));
    }

    @Test
    public void fillupTakesTheTypedWord() {
        DaPaActivity quiz = openQuiz("fillup01");
        // A visible answer field is what makes answer type a word instead of clicking choices.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.dapa_fillup_answer).getVisibility());
        assertTrue(answer(quiz, true));
        assertFalse(answer(quiz, false));
        assertUploaded("fillup01", 2, 1);

        completionButton(R.id.score_go_home).performClick();
        assertEquals(ActivityScanBuzzleCodeScreen.class.getName(),
                shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void imageOptionsShowTheirPictures() {
        DaPaActivity quiz = openQuiz("image01");
        ViewGroup choices = quiz.findViewById(R.id.dapa_choice_container);
        assertEquals(View.VISIBLE, choices.getChildAt(0).findViewById(R.id.dapa_choice_image).getVisibility());
        assertTrue(answer(quiz, true));
        assertFalse(answer(quiz, false));
        assertUploaded("image01", 2, 1);

        // Back does not close the completion dialog: only its buttons end the activity.
        Dialog completion = ShadowDialog.getLatestDialog();
        // Back is sent straight to the dialog; the test expects it to keep showing.
        completion.onBackPressed();
        assertTrue(completion.isShowing());
        completionButton(R.id.score_try_new_activity).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void multipleNeedsEveryRightOption() {
        DaPaActivity quiz = openQuiz("multiple01");
        assertTrue(answer(quiz, true));
        // Only one of the two right options is not enough.
        String question = questionText(quiz);
        // click is used instead of answer(quiz, true), which would click every right option; only
        // the first is chosen here.
        click(quiz, RIGHT.get(question).get(0));
        // next returns the IS_CORRECT extra, so false here means the quiz marked a half-right
        // answer wrong.
        assertFalse(next(quiz));
        assertUploaded("multiple01", 2, 1);
        completionButton(R.id.score_try_new_activity).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void trueOrFalseIsMarked() {
        playTwoQuestions("truefalse01");
    }

    @Test
    public void daPlaysTheQuestionSound() {
        DaPaActivity quiz = openQuiz("da01");
        View play = quiz.findViewById(R.id.dapa_question_audio);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // After one click the play view's tag is expected to hold "pause"; the tag is compared
        // with equals.
        assertEquals("pause", play.getTag());
        assertTrue(answer(quiz, true));
        assertFalse(answer(quiz, false));
        assertUploaded("da01", 2, 1);
        completionButton(R.id.score_try_new_activity).performClick();
    }

    @Test
    public void paShowsTheQuestionPicture() {
        DaPaActivity quiz = openQuiz("pa01");
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.dapa_question_image).getVisibility());
        assertTrue(answer(quiz, true));
        assertFalse(answer(quiz, false));
        assertUploaded("pa01", 2, 1);
        completionButton(R.id.score_try_new_activity).performClick();
    }

    @Test
    public void experimentAsksThenShowsItsVideoThenAsksAgain() {
        DaPaActivity quiz = openQuiz("experiment01");
        // The question asked before the experiment is left out; the experiment question comes first.
        assertEquals("What will the seed in wet cotton do?", questionText(quiz));
        // The first answer is expected to reveal the video view, which waitFor polls for.
        assertTrue(answer(quiz, true));
        VideoView video = quiz.findViewById(R.id.dapa_video);
        AppTestSupport.waitFor(() -> video.getVisibility() == View.VISIBLE);
        // Its return value is ignored: next returns false when pressing Next starts no result
        // screen, as can happen on the video step.
        next(quiz);
        assertEquals("What came out of the seed?", questionText(quiz));
        assertFalse(answer(quiz, false));
        assertUploaded("experiment01", 2, 1);
        completionButton(R.id.score_try_new_activity).performClick();
    }

    @Test
    public void helpIconShowsTheHelpPicture() {
        DaPaActivity quiz = openQuiz("mcq01");
        // The help icon sits in the title area, so it is looked up from the decor view and not the
        // content view.
        View helpIcon = quiz.getWindow().getDecorView().findViewById(R.id.help_icon_in_title);
        helpIcon.performClick();
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        assertEquals("help_mcq.png", ((Help) intent.getSerializableExtra("helpContent")).getHelpImage());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals(View.GONE, help.findViewById(R.id.help_screen_message).getVisibility());
        assertNotNull(((ImageView) help.findViewById(R.id.help_screen_image)).getDrawable());
        // A tap anywhere on the help screen's parent view is expected to finish it.
        help.findViewById(R.id.help_screen_parent).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void scoreButtonListsTheAnsweredQuestions() {
        DaPaActivity quiz = openQuiz("mcq01");
        String first = questionText(quiz);
        assertTrue(answer(quiz, true));
        // Pressed after one answer, so the score list should hold exactly one row.
        quiz.findViewById(R.id.dapa_score_button).performClick();
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
        ListView list = score.findViewById(R.id.question_score_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // texts collects every TextView's text in the row, so the question may sit in any nested
        // view.
        assertTrue(texts(row).contains(first));
    }

    @Test
    public void answersTakenOfflineGoWithTheNextUpload() {
        DaPaActivity quiz = openQuiz("mcq01");
        ConnectivityManager connectivity = (ConnectivityManager) quiz.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null; the original is kept in
        // network so it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(answer(quiz, true));
        assertFalse(answer(quiz, false));
        // Offline the activity still completes; nothing reaches the server.
        completionButton(R.id.score_try_new_activity).performClick();
        // This is checked right after the click without waiting, so it only shows that nothing was
        // uploaded at that moment.
        assertTrue(mBackend.getAttempts("101").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Once back online, finishing a second quiz is expected to send the stored mcq01 attempt
        // as well.
        playTwoQuestions("truefalse01");
        List<BackendStore.Attempt> attempts = mBackend.getAttempts("101");
        assertEquals(2, attempts.size());
        // The stored attempt comes first, which is why assertUploaded inside playTwoQuestions
        // reads the last entry for truefalse01.
        assertEquals(Arrays.asList("mcq01", "truefalse01"), Arrays.asList(attempts.get(0).activityId, attempts.get(1).activityId));
        // The offline attempt keeps its score: one right out of two.
        assertEquals(1, attempts.get(0).getScore());
    }

    // ------------------------------------------------------------------ how a child plays

    /** Types the code on HomeActivity as the scan screen hands it on and returns the quiz screen it starts. */
    private DaPaActivity openQuiz(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // These extras match the ones the scan screen hands on, as the class comment says.
        intent.putExtra("COLOR_CODE", code);
        intent.putExtra("scanOrEnterEvent", 2);
        DaPaActivity quiz = (DaPaActivity) startedGame(Robolectric.buildActivity(HomeActivity.class, intent).setup().get());
        // The question text doubles as the failure message, so an unknown question shows in the
        // report.
        assertTrue(questionText(quiz), RIGHT.containsKey(questionText(quiz)));
        return quiz;
    }

    /** Waits for HomeActivity to fetch the activity and its files and builds the game screen it starts. */
    private Activity startedGame(HomeActivity home) {
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must keep the intent it found.
        Intent[] started = new Intent[1];
        // The intent is stored by the same call that takes it off the queue; polling again would
        // lose it.
        AppTestSupport.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertTrue(home.isFinishing());
        // The class comes from the intent's component, so whichever game screen HomeActivity chose
        // is built; openQuiz casts the result, which fails with ClassCastException for any screen
        // other than DaPaActivity.
        return (Activity) Robolectric.buildActivity(activityClass(started[0]), started[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns an unknown class name into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static String questionText(DaPaActivity quiz) {
        return ((TextView) quiz.findViewById(R.id.dapa_question_text)).getText().toString();
    }

    /** Answers the question on screen right or wrong, presses Next and closes the result screen. */
    private boolean answer(DaPaActivity quiz, boolean right) {
        List<String> rightOptions = RIGHT.get(questionText(quiz));
        EditText typed = quiz.findViewById(R.id.dapa_fillup_answer);
        // Fill-up: a right answer types the first right option, and a wrong one types "warm",
        // which is not in the key for the fill-up questions.
        if (typed.getVisibility() == View.VISIBLE) {
            typed.setText(right ? rightOptions.get(0) : "warm");
        } else {
            ViewGroup choices = quiz.findViewById(R.id.dapa_choice_container);
            for (int i = 0; i < choices.getChildCount(); i++) {
                String text = ((TextView) choices.getChildAt(i).findViewById(R.id.dapa_choice_text)).getText().toString();
                // For a right answer every option in the key is clicked (Apple and Mango for the
                // fruits question). For a wrong one, the first option not in the key is clicked
                // and the loop stops, so exactly one wrong option is chosen.
                if (rightOptions.contains(text) == right) {
                    choices.getChildAt(i).performClick();
                    if (!right) {
                        break;
                    }
                }
            }
        }
        // Its result is what the result screen reports, not what this method meant to do.
        return next(quiz);
    }

    /**
     * Clicks every choice whose text matches exactly; it does not stop at the first, and clicks
     * nothing if none match.
     */
    private static void click(DaPaActivity quiz, String option) {
        ViewGroup choices = quiz.findViewById(R.id.dapa_choice_container);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (((TextView) choices.getChildAt(i).findViewById(R.id.dapa_choice_text)).getText().toString().equals(option)) {
                choices.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Presses Next. For a question: the result screen opens and says right or wrong, the child
     * taps it away and the quiz goes on; returns what the result screen said.
     */
    private boolean next(DaPaActivity quiz) {
        quiz.findViewById(R.id.dapa_next_button).performClick();
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        // No started screen means no result screen, and that counts as not right.
        if (intent == null) {
            return false;
        }
        assertEquals(QuestionResultDialog.class.getName(), intent.getComponent().getClassName());
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, intent).setup().get();
        // A single ACTION_DOWN at (10, 10) is the tap that is expected to finish the result
        // screen.
        result.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(result.isFinishing());
        // The result screen's code and data are passed back to the quiz, so the quiz gets its
        // onActivityResult and can go on to the next question.
        shadowOf(quiz).receiveResult(intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        // Read from the intent the quiz sent to the result screen; if the extra is missing, the
        // default false is returned.
        return intent.getBooleanExtra("IS_CORRECT", false);
    }

    private void playTwoQuestions(String code) {
        DaPaActivity quiz = openQuiz(code);
        assertTrue(answer(quiz, true));
        assertFalse(answer(quiz, false));
        // Right then wrong, so two answers with one right.
        assertUploaded(code, 2, 1);
        completionButton(R.id.score_try_new_activity).performClick();
        assertTrue(quiz.isFinishing());
    }

    /** Waits for the upload of the activity and checks how many answers it held and how many were right. */
    private void assertUploaded(String code, int answers, int right) {
        // This waits only until some attempt exists, so an earlier stored attempt can satisfy it
        // before the newest upload arrives; the checks below read the last attempt in the list.
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        List<BackendStore.Attempt> attempts = mBackend.getAttempts("101");
        BackendStore.Attempt attempt = attempts.get(attempts.size() - 1);
        assertEquals(code, attempt.activityId);
        assertEquals(answers, attempt.answers.size());
        assertEquals(right, attempt.getScore());
    }

    /** A button of the completion dialog, which shows once the upload is done. */
    private static View completionButton(int id) {
        // The button id is checked too, so a different dialog shown last does not end the wait.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    /** Whether a star of the completion dialog is lit. */
    private static boolean star(int id) {
        ImageView star = ShadowDialog.getLatestDialog().findViewById(id);
        // A star counts as lit only if its drawable was created from img_score_star; any other
        // drawable counts as unlit.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.img_score_star;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // TextView subclasses such as EditText and Button are included; views that are neither a
        // TextView nor a ViewGroup add nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
