/*
 * Plays each content activity the way a child reaches it. startedBy builds HomeActivity with a
 * typed code and waits until it starts the game screen, and openGame builds that screen from the
 * intent. The tests then drive the screen's views and the looper clock. Activities with a quiz
 * hand on to DaPaActivity, which playQuiz answers once right and once wrong by looking the shown
 * question up in RIGHT. assertUploaded then checks the first attempt stored for user 101 in the
 * backend from setUp, and completionButton closes the completion dialog. setUp gives each test a
 * new backend and a logged-in student, and tearDown clears that state again.
 */
package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.dialog.PopupDialogActivity;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.model.RetainConfigChange;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendStandIn;
import backend.BackendStore;

/**
 * The activities that show something first (a poem read out, pictures with a sound, a video, a web
 * page, a book, a deck of cards) and then go on to their quiz or, without one, complete at once:
 * each opened from HomeActivity with the code a child types, played to its end, marked, uploaded
 * and closed with the completion dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivitiesTest {

    /** The right option of each quiz question of these activities; the other option is wrong. */
    private static final Map<String, String> RIGHT = new HashMap<>();

    static {
        // Keys must match the question text shown in dapa_question_text exactly; for a question
        // missing here answer gets null, so asking for the right option clicks nothing and asking
        // for a wrong one clicks every option.
        RIGHT.put("What should go away?", "Rain");
        RIGHT.put("When should it come again?", "Another day");
        RIGHT.put("How many stars were on the page?", "Three");
        RIGHT.put("What comes after three?", "Four");
        RIGHT.put("Where did the seed sleep?", "In the soil");
        RIGHT.put("What woke the seed up?", "The rain");
        RIGHT.put("Which card came first?", "Red");
        RIGHT.put("Which card came last?", "Blue");
    }

    /**
     * Returned by setUpDevice for each test; the tests read the uploaded attempts from it by user
     * id.
     */
    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        Application app = RuntimeEnvironment.getApplication();
        // User id 101 is the key under which assertUploaded looks for this student's attempts.
        BuzzlePreferences.setUserId(app, "101");
        BuzzlePreferences.setLoginUserType(app, "student");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void audioPoemPlaysToItsEndThenItsQuizIsMarked() {
        AudioActivity audio = (AudioActivity) openGame("audio01");
        assertTrue(((TextView) audio.findViewById(R.id.text_shown)).getText().toString().startsWith("Rain, rain, go away,\nCome again"));
        View next = audio.findViewById(R.id.next_button);
        assertNotEquals(View.VISIBLE, next.getVisibility());
        // One second of main-looper time is enough for the poem's audio to finish, after which
        // Next is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, next.getVisibility());
        // played to its end the player is paused; Next releases it
        MediaPlayer player = ((RetainConfigChange) audio.onRetainCustomNonConfigurationInstance()).getPlayer();
        next.performClick();
        // END is the state a MediaPlayer enters once release() has been called.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        playQuiz(audio, "audio01");
    }

    @Test
    public void audioMissingOnTheDeviceIsFetchedAndThenPlays() {
        Intent intent = startedBy("audio01");
        GeneralTypeModel model = (GeneralTypeModel) intent.getSerializableExtra("GENERAL_DATA_MODEL");
        // The path is the one Utility builds from the model's type, class, subject, lesson and
        // file name; delete returning true proves the file was there and is now gone.
        assertTrue(new File(Utility.getPath(RuntimeEnvironment.getApplication(), model.getType(), model.getClassBelongs(),
                model.getSubject(), model.getLesson(), model.getFileName())).delete());
        // The saved intent is reused instead of calling openGame, which would run HomeActivity
        // again before the screen opens.
        AudioActivity audio = (AudioActivity) startActivity(intent);
        // no "can't play" while it is fetched
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The play button shows once the fetched file is playing.
        AppTestSupport.waitFor(() -> audio.findViewById(R.id.play_button).getVisibility() == View.VISIBLE);
        assertTrue(((RetainConfigChange) audio.onRetainCustomNonConfigurationInstance()).getPlayer().isPlaying());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void audioScreenOpenedWithoutItsActivityShowsDownloadFailed() {
        // Started without the game's intent extras, the screen has no model to play, so it shows
        // the download_failed text.
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class).setup().get();
        assertEquals(audio.getString(R.string.download_failed), ((TextView) audio.findViewById(R.id.text_shown)).getText().toString());
    }

    @Test
    public void corePicturesCompleteWithDone() {
        CoreActivity core = (CoreActivity) openGame("core01");
        // core01 has two pictures, one child of the flipper each.
        assertEquals(2, ((ViewFlipper) core.findViewById(R.id.view_flipper)).getChildCount());
        assertEquals("The seasons", ((TextView) core.findViewById(R.id.text_shown)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View done = core.findViewById(R.id.picture_done);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        // A screen without a quiz uploads one answer, and that answer is marked right.
        assertUploaded("core01", 1, 1);
        completionButton(R.id.score_go_home).performClick();
        // Go home starts the scan screen and finishes the game screen.
        assertEquals(ActivityScanBuzzleCodeScreen.class.getName(),
                shadowOf(core).getNextStartedActivity().getComponent().getClassName());
        assertTrue(core.isFinishing());
    }

    @Test
    public void coreAudioIsReleasedWithTheScreen() {
        ActivityController<CoreActivity> controller = Robolectric.buildActivity(CoreActivity.class, startedBy("core01")).setup();
        // The retained state is read from the private field mRetainConfigChange through
        // reflection, because the controller is never asked for it by other means.
        MediaPlayer player = ((RetainConfigChange) ReflectionHelpers.getField(controller.get(), "mRetainConfigChange")).getPlayer();
        // Taking the screen through pause, stop and destroy must release the player and leave it
        // in END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void videoIsFetchedPlayedAndCompleted() {
        VideoActivity video = (VideoActivity) openGame("video01");
        VideoView view = video.findViewById(R.id.video_screen_view);
        // The URI is only set on the view once the clip has been fetched, so the test waits for
        // it.
        AppTestSupport.waitFor(() -> shadowOf(view).getVideoURIString() != null);
        assertTrue(shadowOf(view).getVideoURIString().endsWith("/clip.mp4"));
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        // The clip plays to its end.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        View done = video.findViewById(R.id.video_screen_done);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertUploaded("video01", 1, 1);
        completionButton(R.id.score_try_new_activity).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void webLinkOpensItsPageAndCompletes() {
        WebLinkViewActivity web = (WebLinkViewActivity) openGame("weblink01");
        WebView page = web.findViewById(R.id.weblink_screen_web_view);
        // The page is loaded from the local backend, under the resources folder named after the
        // activity code.
        assertEquals("http://localhost:18080/resources/weblink01/moon.html", shadowOf(page).getLastLoadedUrl());
        web.findViewById(R.id.weblink_screen_done).performClick();
        assertUploaded("weblink01", 1, 1);
        completionButton(R.id.score_try_new_activity).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void html5PageOpensFromItsFileThenItsQuizIsMarked() {
        WebLinkViewActivity web = (WebLinkViewActivity) openGame("html01");
        WebView page = web.findViewById(R.id.weblink_screen_web_view);
        // html01 is opened from its downloaded file, so the URL has the file scheme and ends with
        // the page's file name.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:"));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/count.html"));
        web.findViewById(R.id.weblink_screen_done).performClick();
        playQuiz(web, "html01");
    }

    @Test
    public void bookPagesTurnGlossaryOpensAndItsQuizIsMarked() {
        BookActivity book = (BookActivity) openGame("book01");
        assertEquals("The Little Seed", ((TextView) book.findViewById(R.id.book_title)).getText().toString());
        turnPage(book);
        TextView text = pageText(book, "A little seed sleeps in the soil.");
        // The page has exactly one word marked as a glossary link.
        ClickableSpan[] words = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, words.length);
        // Clicking the span starts PopupDialogActivity; that intent is built into a screen to read
        // the meaning it shows.
        words[0].onClick(text);
        Intent popupIntent = shadowOf(book).getNextStartedActivity();
        PopupDialogActivity popup = Robolectric.buildActivity(PopupDialogActivity.class, popupIntent).setup().get();
        assertEquals("soil - the top layer of the ground", ((TextView) popup.findViewById(R.id.meaning_text)).getText().toString());

        // Looked up before the page turns so the same view can be checked once the last page is
        // shown.
        View test = book.findViewById(R.id.next_button);
        turnPage(book);
        pageText(book, "The rain wakes it up and it grows.");
        // The test button shows once the second page is on screen.
        assertEquals(View.VISIBLE, test.getVisibility());
        test.performClick();
        playQuiz(book, "book01");
    }

    @Test
    public void deckCardsTurnThenItsQuizIsMarked() {
        DeckActivity deck = (DeckActivity) openGame("deck01");
        assertEquals("Colour cards", ((TextView) deck.findViewById(R.id.card_title_text)).getText().toString());
        View test = deck.findViewById(R.id.test_btn);
        assertNotEquals(View.VISIBLE, test.getVisibility());
        // After Next and a tap on the card image the test button becomes visible.
        deck.findViewById(R.id.next).performClick();
        deck.findViewById(R.id.card_image_view).performClick();
        assertEquals(View.VISIBLE, test.getVisibility());
        test.performClick();
        playQuiz(deck, "deck01");
    }

    // ------------------------------------------------------------------ how a child plays

    /** Types the code on HomeActivity as the scan screen hands it on and returns the game screen it starts. */
    private Activity openGame(String code) {
        return startActivity(startedBy(code));
    }

    /** Types the code on HomeActivity and returns the intent of the game screen it starts, once its files are fetched. */
    private static Intent startedBy(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // The two extras copy what the scan screen puts on the intent when it hands on a typed
        // code.
        intent.putExtra("COLOR_CODE", code);
        intent.putExtra("scanOrEnterEvent", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // A one-element array lets the lambda store the intent it finds, since locals used in a
        // lambda must be effectively final.
        Intent[] started = new Intent[1];
        // Each check takes the next started intent off the shadow's list; the first one that is
        // not null is kept.
        AppTestSupport.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        return started[0];
    }

    @SuppressWarnings("unchecked")
    private static Activity startActivity(Intent intent) {
        try {
            // The screen class comes from the intent's component, so this one helper opens
            // whichever game screen HomeActivity chose; an unknown class name fails the test.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The quiz screen the content screen went on to: one question answered right, one wrong, the
     * marks uploaded and the completion dialog closed.
     */
    private void playQuiz(Activity content, String code) {
        Intent intent = shadowOf(content).getNextStartedActivity();
        assertEquals(DaPaActivity.class.getName(), intent.getComponent().getClassName());
        // The content screen finishes itself as it starts the quiz.
        assertTrue(content.isFinishing());
        DaPaActivity quiz = (DaPaActivity) startActivity(intent);
        // The first question is answered right and the second wrong, which is why the upload must
        // hold 2 answers with 1 right.
        assertTrue(answer(quiz, true));
        assertFalse(answer(quiz, false));
        assertUploaded(code, 2, 1);
        completionButton(R.id.score_try_new_activity).performClick();
        assertTrue(quiz.isFinishing());
    }

    /** Taps the right or a wrong option, presses Next, reads the result screen and taps it away. */
    private static boolean answer(DaPaActivity quiz, boolean right) {
        String rightOption = RIGHT.get(((TextView) quiz.findViewById(R.id.dapa_question_text)).getText().toString());
        ViewGroup choices = quiz.findViewById(R.id.dapa_choice_container);
        for (int i = 0; i < choices.getChildCount(); i++) {
            String option = ((TextView) choices.getChildAt(i).findViewById(R.id.dapa_choice_text)).getText().toString();
            // When right is true only the option equal to the right one is clicked; when false
            // every other option is clicked, which is the single wrong one in a two-option
            // question.
            if (option.equals(rightOption) == right) {
                choices.getChildAt(i).performClick();
            }
        }
        quiz.findViewById(R.id.dapa_next_button).performClick();
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuestionResultDialog.class.getName(), intent.getComponent().getClassName());
        QuestionResultDialog result = Robolectric.buildActivity(QuestionResultDialog.class, intent).setup().get();
        // A touch anywhere on the result screen dismisses it.
        result.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Robolectric does not carry results between activities it built separately, so the result
        // screen's code and intent are handed to the quiz by hand.
        shadowOf(quiz).receiveResult(intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        // IS_CORRECT is read from the intent that started the result screen, with false when it is
        // missing.
        return intent.getBooleanExtra("IS_CORRECT", false);
    }

    /**
     * Taps the right arrow; the pager slides to the next page while the screen is drawn frame by
     * frame (Robolectric draws nothing by itself, so the test draws the window once the slide's
     * time has passed).
     */
    private static void turnPage(BookActivity book) {
        book.findViewById(R.id.book_right_arrow_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = book.getWindow().getDecorView();
        // Draws the whole window onto a bitmap of the same size, so the pager lays out and shows
        // the new page.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // Runs the work that drawing posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text view of the book page showing this text. */
    private static TextView pageText(BookActivity book, String text) {
        TextView[] found = new TextView[1];
        find(book.findViewById(R.id.pager), text, found);
        // The text doubles as the assertion message, so a failure names the page that wasn't
        // found.
        assertTrue(text, found[0] != null);
        return found[0];
    }

    private static void find(View view, String text, TextView[] found) {
        // Only views that are shown can match, so a page the pager keeps off screen with the same
        // text is skipped; if several match, the last one in tree order wins.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            found[0] = (TextView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Waits for the upload of the activity and checks how many answers it held and how many were right. */
    private void assertUploaded(String code, int answers, int right) {
        // Waits until user 101 has at least one attempt; only the first attempt is checked.
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        BackendStore.Attempt attempt = mBackend.getAttempts("101").get(0);
        assertEquals(code, attempt.activityId);
        assertEquals(answers, attempt.answers.size());
        assertEquals(right, attempt.getScore());
    }

    /** A button of the completion dialog, which shows once the upload is done. */
    private static View completionButton(int id) {
        // The wait ends only when the latest dialog is showing and holds the wanted button, so an
        // earlier dialog without that button does not end it.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
