/*
 * Robolectric tests for the home screen and the first-time book choice screen, driven through real
 * screens. Each test begins with AppTestSupport.setUpDevice, whose BackendStandIn is kept so
 * answer uploads can be checked, and ends with AppTestSupport.tearDown. playedTheShapesQuizBefore
 * stores three answers in the local answers table and runs BuzzleSyncService once. logIn submits
 * credentials on the login screen and waits until it starts the scan screen. The tests then build
 * activities by hand and check text, visibility, drawables, started intents and stored
 * preferences, so the order of helper calls decides what the screens show.
 */
package com.belnoria.buzzle.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.data_sync.BuzzleSyncService;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.login.view.ActivityLoginScreen;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeScreenTest {

    /**
     * Returned by setUpDevice; playedTheShapesQuizBefore reads the attempts it recorded to know
     * the upload arrived.
     */
    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /**
     * Asha played the shapes quiz on this device before and answered two of its three questions
     * right: the app's sync service has sent her answers to the server.
     */
    private void playedTheShapesQuizBefore() {
        Application app = RuntimeEnvironment.getApplication();
        // Matches the user id 101 set on every answer below and the id whose attempts the final
        // wait checks.
        BuzzlePreferences.setUserId(app, "101");
        // Keyed by question id in insertion order; a repeated id would replace the earlier answer.
        LinkedHashMap<String, AnswerInfo> answers = new LinkedHashMap<>();
        // One mark per question: 1 + 1 + 0 gives 2 right out of 3, which the home test expects as
        // "2" stars.
        int[] marks = {1, 1, 0};
        for (int i = 0; i < marks.length; i++) {
            AnswerInfo answer = new AnswerInfo();
            answer.setUserId(101);
            answer.setActivityId("cmygcmygcmy");
            // The id is built by string concatenation: i = 0 gives "30010" + 1 = "300101", then
            // "300102" and "300103".
            answer.setQuestionId("30010" + (i + 1));
            answer.setMarkScored(marks[i]);
            answer.setCreatedTimeStamp("2024-01-01 10:00:00");
            answers.put(answer.getQuestionId(), answer);
        }
        // The answers are stored locally before the sync service runs, so that run has them to
        // send.
        BuzzleMetaDataHandler.getInstance(app).insertIntoAnswersTable(answers);
        // buildIntentService creates the service, and handleIntent runs its work directly on the
        // test thread.
        Robolectric.buildIntentService(BuzzleSyncService.class, new Intent(app, BuzzleSyncService.class)).create().handleIntent();
        // Returns only once the backend holds at least one attempt for user "101", so later steps
        // see the synced answers.
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
    }

    /** Logs Asha in on the login screen and waits until the login has stored her data. */
    private static void logIn() {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be looked up and clicked.
        final ActivityLoginScreen login = Robolectric.buildActivity(ActivityLoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_id)).setText("asha");
        ((EditText) login.findViewById(R.id.login_password)).setText("asha123");
        login.findViewById(R.id.login_screen_submit).performClick();
        // A one-element array lets the lambda keep a flag, because locals captured by a lambda
        // must be effectively final.
        final boolean[] done = new boolean[1];
        AppTestSupport.waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so each poll looks at a new
            // started screen. Screens other than the scan screen are dropped and waiting
            // continues; once set, done stays true.
            Intent started = shadowOf(login).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(ActivityScanBuzzleCodeScreen.class.getName())) {
                done[0] = true;
            }
            return done[0];
        });
    }

    /**
     * Consumes the next started intent and throws NullPointerException if no activity was started,
     * so use it only where a screen must start.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theHomeScreenGreetsTheChildShowsHerStarsAndLogsOut() {
        // The answers reach the backend before login; with two of three right, the home screen
        // then shows 2 stars.
        playedTheShapesQuizBefore();
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        // The same intent builds both home screen instances below, so the second starts exactly as
        // the first did.
        Intent intent = new Intent(app, ActivityHomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityHomeScreen first = Robolectric.buildActivity(ActivityHomeScreen.class, intent).setup().get();
        assertEquals("Hello Asha Rao,", ((TextView) first.findViewById(R.id.registration_home_screen_header)).getText().toString());
        // a child new to the app first sees the start overlay, behind which her stars don't open
        assertEquals(View.VISIBLE, first.findViewById(R.id.registration_homescreen_start_caption).getVisibility());
        TextView stars = first.findViewById(R.id.registration_actual_homescreen_score_icon);
        assertEquals("2", stars.getText().toString());
        stars.performClick();
        // While the start overlay is visible, tapping the stars starts no activity.
        assertNull(shadowOf(first).getNextStartedActivity());
        // The test relies on this tap to end the first-visit state: the next instance shows the
        // overlay as GONE.
        first.findViewById(R.id.registration_buzzle_icon).performClick();

        // A fresh instance from the same intent shows the state the tap above left behind.
        ActivityHomeScreen home = Robolectric.buildActivity(ActivityHomeScreen.class, intent).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.registration_homescreen_start_caption).getVisibility());
        // the learning portfolio the login stored lights up the parent corner
        assertEquals(R.drawable.parent_profile_icon, shadowOf(((ImageView) home.findViewById(
                R.id.registration_actual_homescreen_parentcorner_icon)).getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.registration_actual_homescreen_score_icon).performClick();
        Intent scores = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDontHaveBookSelectSubjectScreen.class.getName(), scores.getComponent().getClassName());
        // The subject screen is told, through this extra, that it was opened from the home screen.
        assertTrue(scores.getBooleanExtra("isFromHomeScreen", false));

        // The profile icon opens the edit-profile layout in place rather than starting an
        // activity.
        home.findViewById(R.id.registration_header_profile_icon).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.edit_profile_layout).getVisibility());
        // Logout does three things checked below: it starts parent login, finishes the home screen
        // and stores the logged-out flag.
        home.findViewById(R.id.logout).performClick();
        assertEquals(ActivityParentLogin.class.getName(), nextScreen(home));
        assertTrue(home.isFinishing());
        assertTrue(BuzzlePreferences.isUserLoggedOut(app));
    }

    @Test
    public void theBookChoiceRecordsTheAnswerAndWithoutTheBookOpensTheSubjects() {
        // Only a login is needed here; no earlier quiz answers are involved.
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        ActivityFirstTimeBuzzleChooseBook choose = Robolectric.buildActivity(ActivityFirstTimeBuzzleChooseBook.class).setup().get();
        // The caption is the string resource followed by the subject list " (Maths/English/EVS)".
        assertEquals(choose.getString(R.string.dont_have_book_choose_caption_class) + " (Maths/English/EVS)",
                ((TextView) choose.findViewById(R.id.select_book_caption)).getText().toString());

        choose.findViewById(R.id.have_book).performClick();
        // "Have the book" stores 4 as the buzzled-by value; "don't have the book" below stores 5.
        assertEquals(4, BuzzlePreferences.getBuzzledBy(app));
        // only a TR-X subscription goes on to the scan screen, and Asha's school has none
        assertNull(shadowOf(choose).getNextStartedActivity());

        choose.findViewById(R.id.dont_have_book).performClick();
        assertEquals(5, BuzzlePreferences.getBuzzledBy(app));
        // Unlike the "have book" tap, this choice starts the subject screen.
        assertEquals(ActivityDontHaveBookSelectSubjectScreen.class.getName(), nextScreen(choose));
    }
}
