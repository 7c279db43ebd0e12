/*
 * Robolectric tests of the subject screen and the activity list it opens. openSubjects goes from
 * login through the scan screen's "don't have the book" tap to the loaded subject screen.
 * openMaths taps Maths and waits until the shapes1 activity appears. subjectCards, withText,
 * activityCard, lessonRow and progressOf find cards and rows by their visible text or view type,
 * and playedTheShapesQuizBefore syncs three answers first so one activity shows as played.
 * Robolectric only records started activities and services, so every next screen or service is
 * built by hand from the recorded intent.
 */
package com.belnoria.buzzle.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.common.SettingsActivity;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.data_sync.BuzzleSyncService;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.login.view.ActivityLoginScreen;
import com.belnoria.buzzle.services.DownloadService;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SubjectAndActivityListTest {

    /**
     * Returned by setUpDevice; playedTheShapesQuizBefore waits on the attempts it recorded.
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
     * Logs Asha in on the login screen, taps "don't have the book" on the scan screen the login
     * ends on and opens the subject screen it starts, once its call to the server has ended.
     */
    private ActivityDontHaveBookSelectSubjectScreen openSubjects() {
        // setup() brings the login screen to resumed and visible, so its fields can be typed into
        // and clicked.
        final ActivityLoginScreen login = Robolectric.buildActivity(ActivityLoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_id)).setText("asha");
        ((EditText) login.findViewById(R.id.login_password)).setText("asha123");
        login.findViewById(R.id.login_screen_submit).performClick();
        // Holds the intent itself, not a flag, so the scan screen is built with exactly the intent
        // the login started it with.
        final Intent[] scan = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Each call consumes one recorded intent; intents for screens other than the scan
            // screen are dropped.
            Intent started = shadowOf(login).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(ActivityScanBuzzleCodeScreen.class.getName())) {
                scan[0] = started;
            }
            return scan[0] != null;
        });
        // Robolectric does not launch started activities, so the test builds the scan screen from
        // the recorded intent.
        ActivityScanBuzzleCodeScreen screen = Robolectric.buildActivity(ActivityScanBuzzleCodeScreen.class, scan[0]).setup().get();
        screen.findViewById(R.id.scan_code_dont_have_book).performClick();
        final ActivityDontHaveBookSelectSubjectScreen subjects = Robolectric.buildActivity(ActivityDontHaveBookSelectSubjectScreen.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final ViewGroup list = subjects.findViewById(R.id.subject_recycler_view);
        // Returns only once the RecyclerView has at least one child, so callers never read an
        // empty subject list.
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        return subjects;
    }

    /** Taps Maths on the subject screen and opens the activity list it starts. */
    private ActivityRecentAndUnAttemptedActivityList openMaths(ActivityDontHaveBookSelectSubjectScreen subjects) {
        // A missing Maths card makes get return null, and the click then throws
        // NullPointerException.
        subjectCards(subjects).get("Maths").performClick();
        ActivityRecentAndUnAttemptedActivityList activities = Robolectric.buildActivity(ActivityRecentAndUnAttemptedActivityList.class,
                shadowOf(subjects).getNextStartedActivity()).setup().get();
        // Waits on the exact label "Activity shapes1" rather than on a child count, so the card
        // activityCard looks for is already laid out.
        AppTestSupport.waitFor(() -> !withText(activities.getWindow().getDecorView(), "Activity shapes1").isEmpty());
        return activities;
    }

    /**
     * Asha played the shapes quiz on this device before and answered two of its three questions
     * right: the app's sync service has sent her answers to the server.
     */
    private void playedTheShapesQuizBefore() {
        Application app = RuntimeEnvironment.getApplication();
        // Matches the user id 101 on every answer and the id the final wait checks.
        BuzzlePreferences.setUserId(app, "101");
        LinkedHashMap<String, AnswerInfo> answers = new LinkedHashMap<>();
        // 1 + 1 + 0: two right out of three, shown later as the score "2/3".
        int[] marks = {1, 1, 0};
        for (int i = 0; i < marks.length; i++) {
            AnswerInfo answer = new AnswerInfo();
            answer.setUserId(101);
            answer.setActivityId("cmygcmygcmy");
            // The id is built by concatenation: i = 0 gives "300101", then "300102" and "300103".
            answer.setQuestionId("30010" + (i + 1));
            answer.setMarkScored(marks[i]);
            answer.setCreatedTimeStamp("2024-01-01 10:00:00");
            answers.put(answer.getQuestionId(), answer);
        }
        BuzzleMetaDataHandler.getInstance(app).insertIntoAnswersTable(answers);
        // buildIntentService creates the service, and handleIntent runs its work on the test
        // thread.
        Robolectric.buildIntentService(BuzzleSyncService.class, new Intent(app, BuzzleSyncService.class)).create().handleIntent();
        // Returns once the backend has at least one attempt for user "101".
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
    }

    /** The card of each subject on the subject screen, in their order, by name. */
    private static Map<String, View> subjectCards(ActivityDontHaveBookSelectSubjectScreen subjects) {
        // A RecyclerView only binds rows near its visible area, so each position is scrolled to
        // and waited for before its view holder is read.
        final RecyclerView list = subjects.findViewById(R.id.subject_recycler_view);
        // Keeps adapter order for the key-order assertion; two cards with the same name would
        // leave only the later one.
        Map<String, View> cards = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A final copy of the loop index, because the lambda cannot capture the changing i.
            final int position = i;
            list.scrollToPosition(position);
            AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            // Non-null here because the wait above returned only once a holder existed for this
            // position.
            View card = list.findViewHolderForAdapterPosition(position).itemView;
            cards.put(((TextView) card.findViewById(R.id.subjectName)).getText().toString(), card);
        }
        return cards;
    }

    /** The card (parent_view) of the activity with the short code. */
    private static View activityCard(Activity activity, String shortCode) {
        // Looks up the label "Activity " + shortCode, such as "Activity shapes1", and climbs three
        // parents to the card. get(0) throws IndexOutOfBoundsException if no label matches.
        return (View) withText(activity.getWindow().getDecorView(), "Activity " + shortCode).get(0).getParent().getParent().getParent();
    }

    /** The text views under root showing exactly text. */
    private static List<TextView> withText(View root, String text) {
        // Depth-first: the root is checked before its children, so matches come back in layout
        // order. The match must be exact, not a substring.
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            found.add((TextView) root);
        }
        // Only ViewGroups have children to search; any other view ends the recursion.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The row of the lesson whose label ends with the name. */
    private static ViewGroup lessonRow(Activity activity, String lesson) {
        // Only the direct children of parent_layout are treated as lesson rows.
        ViewGroup lessons = activity.findViewById(R.id.parent_layout);
        for (int i = 0; i < lessons.getChildCount(); i++) {
            TextView label = lessons.getChildAt(i).findViewById(R.id.lessonName);
            // A label ending in ".Shapes" matches the lesson "Shapes", while a bare "Shapes" does
            // not. The first match wins, and the method returns null if none matches.
            if (label != null && label.getText().toString().endsWith("." + lesson)) {
                return (ViewGroup) lessons.getChildAt(i);
            }
        }
        return null;
    }

    /** The download progress animation of a lesson row. */
    private static View progressOf(ViewGroup lessonRow) {
        // Scans only the row's direct children and returns the first LottieAnimationView, or null.
        for (int i = 0; i < lessonRow.getChildCount(); i++) {
            if (lessonRow.getChildAt(i) instanceof LottieAnimationView) {
                return lessonRow.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theSubjectsAndTheNewActivitiesAreListedAndATapOpensAnActivity() {
        ActivityDontHaveBookSelectSubjectScreen subjects = openSubjects();
        // The key order comes from the adapter order, which the LinkedHashMap keeps.
        assertEquals(Arrays.asList("Maths", "English", "EVS"), new ArrayList<>(subjectCards(subjects).keySet()));

        ActivityRecentAndUnAttemptedActivityList activities = openMaths(subjects);
        assertEquals("Maths", ((TextView) activities.findViewById(R.id.subject_name)).getText().toString());
        assertNotNull(lessonRow(activities, "Shapes"));

        // The click goes to the parent_layout view inside the card, not to the card itself.
        activityCard(activities, "shapes1").findViewById(R.id.parent_layout).performClick();
        Intent home = shadowOf(activities).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The extra carries the activity id that the played-quiz answers also use.
        assertEquals("cmygcmygcmy", home.getStringExtra("COLOR_CODE"));
        assertTrue(home.getBooleanExtra("isFromActivityListScreen", false));
    }

    @Test
    public void theSubjectScreensIconsOpenSettingsAndTheDashboardAndGoBackToScanning() {
        ActivityDontHaveBookSelectSubjectScreen subjects = openSubjects();
        // Each icon click is followed at once by reading the next started intent, so each intent
        // is matched to its own icon.
        subjects.findViewById(R.id.dont_have_book_settings_icon).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(subjects).getNextStartedActivity().getComponent().getClassName());
        subjects.findViewById(R.id.dashboard_icon).performClick();
        assertEquals(DashBoardActivity.class.getName(), shadowOf(subjects).getNextStartedActivity().getComponent().getClassName());

        // with the book after all: without a TR-X subscription the screen closes onto the scan screen below it
        subjects.findViewById(R.id.have_buzzle_code).performClick();
        // The same value 4 that the "have book" choice stores on the choose-book screen.
        assertEquals(4, BuzzlePreferences.getBuzzledBy(subjects));
        assertTrue(subjects.isFinishing());
    }

    @Test
    public void aPlayedActivityIsListedForRedoWithItsStarsAndScore() {
        // The answers are synced before the list opens, so it loads with the activity already
        // played.
        playedTheShapesQuizBefore();
        ActivityRecentAndUnAttemptedActivityList activities = openMaths(openSubjects());

        View card = activityCard(activities, "shapes1");
        assertEquals(View.VISIBLE, card.findViewById(R.id.stars_layout).getVisibility());
        // INVISIBLE rather than GONE: the arrow keeps its space on a played card.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.img_arrow).getVisibility());
        assertEquals(R.drawable.img_grey_star, shadowOf(((ImageView) card.findViewById(R.id.star_image_view_right)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.img_score_star, shadowOf(((ImageView) card.findViewById(R.id.star_image_view)).getDrawable()).getCreatedFromResId());
        // Two right answers of three questions give "2/3".
        assertEquals("2/3", ((TextView) lessonRow(activities, "Shapes").findViewById(R.id.score_text)).getText().toString());
    }

    @Test
    public void aLessonIsDownloadedThroughDownloadServiceWithItsProgressShown() {
        ActivityRecentAndUnAttemptedActivityList activities = openMaths(openSubjects());
        ViewGroup shapes = lessonRow(activities, "Shapes");
        View downloadIcon = shapes.findViewById(R.id.download_icon);
        assertEquals(View.VISIBLE, downloadIcon.getVisibility());

        downloadIcon.performClick();
        // The icon hides and the progress animation shows right after the tap, before the service
        // has run.
        assertEquals(View.GONE, downloadIcon.getVisibility());
        final View progress = progressOf(shapes);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The application shadow records started services without running them; this reads the one
        // the tap started.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Creates the service and delivers the intent with flags 0 and start id 1, as the system
        // would on start.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);

        Application app = RuntimeEnvironment.getApplication();
        // The progress animation hiding marks the end of the download, so the file checks run only
        // after it.
        AppTestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
        // The downloaded files are an XML named after the activity id and a non-empty lesson image
        // under the "mcq", "Class 3", "Maths", "Shapes" path.
        assertTrue(new File(Utility.getXmlFilePath(app, "cmygcmygcmy.xml")).isFile());
        assertTrue(new File(Utility.getPath(app, "mcq", "Class 3", "Maths", "Shapes", "circle.png")).length() > 0);
        assertEquals(View.GONE, downloadIcon.getVisibility());
        // After the download the card shows the offline icon, and the download icon stays hidden.
        assertEquals(View.VISIBLE, activityCard(activities, "shapes1").findViewById(R.id.offline_icon).getVisibility());
    }
}
