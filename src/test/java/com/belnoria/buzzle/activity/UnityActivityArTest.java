/*
 * Drives the AR flow under Robolectric against the backend started by AppTestSupport.
 * openArScreenForTrsStudent goes from the student choice through ContentsDownloadActivity to a
 * set-up UnityActivity. Each test then checks the Unity messages recorded by
 * UnityPlayer.getSentMessages, the files written to the external cache and the screens that are
 * started. The message list only grows across calls, so each test records its size first and reads
 * what came after through messagesSince. The offline test first does one online lookup, then
 * removes the network, so it can show that the stored targets and mapping are reused.
 */
package com.belnoria.buzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.ar.view.ActivityPullUpCards;
import com.belnoria.buzzle.ar.view.ContentsDownloadActivity;
import com.belnoria.buzzle.common.SettingsActivity;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.profile.view.ActivityProfileScreen;
import com.belnoria.buzzle.student_list.view.ChooseStudentActivity;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.ViewUtility;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric gives each test a fresh application, and setUp and tearDown reset the backend and
 * the static database handles around it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityActivityArTest {

    /**
     * Used for preferences, the external cache directory and the connectivity service.
     */
    private Application mApp;

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /**
     * The parent of 9000000003, signed in with the OTP (the login keeps the number), picks Nila, a
     * TR-S student of class 3 (class_ref_id 11), on the student choice and closes the AR camera
     * hint; ContentsDownloadActivity runs its server calls and downloads, then opens
     * UnityActivity. Returns that screen, set up.
     */
    private UnityActivity openArScreenForTrsStudent() {
        // Stores the number a finished login would have kept, so the student screen loads this
        // parent's students.
        BuzzlePreferences.setPhoneNo(mApp, "9000000003");
        ChooseStudentActivity choose = Robolectric.buildActivity(ChooseStudentActivity.class).setup().get();
        RecyclerView students = choose.findViewById(R.id.ic_student_list_recyclerview);
        // The rows arrive from a server call answered on a background thread, so this waits until
        // the main looper has delivered them.
        AppTestSupport.waitFor(() -> students.getChildCount() > 0);
        // There is no break: every row with the matching name is clicked.
        for (int i = 0; i < students.getChildCount(); i++) {
            View row = students.getChildAt(i);
            if ("Nila".equals(((TextView) row.findViewById(R.id.student_name)).getText().toString())) {
                row.findViewById(R.id.profile_image).performClick();
            }
        }
        // The hint dialog is the latest one after the click, and its icon closes it so the next
        // screen is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_icon).performClick();
        Intent downloadIntent = shadowOf(choose).getNextStartedActivity();
        assertEquals(ContentsDownloadActivity.class.getName(), downloadIntent.getComponent().getClassName());

        final ContentsDownloadActivity download = Robolectric.buildActivity(ContentsDownloadActivity.class, downloadIntent).setup().get();
        // The download screen finishes itself only after its calls and downloads are done, and
        // only then has it started UnityActivity.
        AppTestSupport.waitFor(() -> download.isFinishing());
        Intent unityIntent = shadowOf(download).getNextStartedActivity();
        assertEquals(UnityActivity.class.getName(), unityIntent.getComponent().getClassName());
        return Robolectric.buildActivity(UnityActivity.class, unityIntent).setup().get();
    }

    /**
     * Turns each message after index from into object.method(argument), for example {GameObject,
     * receiveFileNames, a.dat,b.xml} into GameObject.receiveFileNames(a.dat,b.xml); each entry
     * needs at least three parts.
     */
    private static List<String> messagesSince(int from) {
        List<String> texts = new ArrayList<>();
        List<String[]> sent = UnityPlayer.getSentMessages();
        for (String[] message : sent.subList(from, sent.size())) {
            texts.add(message[0] + "." + message[1] + "(" + message[2] + ")");
        }
        return texts;
    }

    /** The learn-more cards the AR screen opens, laid out. */
    private static RecyclerView openLearnMoreCards(UnityActivity unity) {
        // The intent must carry the target that was just found as its target extra.
        unity.openPullUpCardsActivity();
        Intent cardsIntent = shadowOf(unity).getNextStartedActivity();
        assertEquals("maths_shapes_page", cardsIntent.getStringExtra("target"));
        ActivityPullUpCards cards = Robolectric.buildActivity(ActivityPullUpCards.class, cardsIntent).setup().get();
        RecyclerView list = cards.findViewById(R.id.pullup_cards_list);
        // Measuring unspecified and laying out at 1000×600 makes the RecyclerView bind its rows;
        // without this, getChildAt(0) is null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 600);
        return list;
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Beyond the class name, this checks that the screen does not finish itself during setup.
        assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
    }

    @Test
    public void contentsDownloadFetchesTheClassTargetsAndOpensTheArScreenWithThem() {
        // Read before opening, because opening the screen already sends the base URL, folder and
        // file names.
        int before = UnityPlayer.getSentMessages().size();
        openArScreenForTrsStudent();

        File classFolder = new File(mApp.getExternalCacheDir(), "Class 3");
        assertTrue(new File(classFolder, "class3_targets.dat").length() > 0);
        assertTrue(new File(classFolder, "class3_targets.xml").length() > 0);
        List<String> messages = messagesSince(before);
        // The whole list goes into the failure text, so a failing run shows what was actually
        // sent.
        assertTrue(messages.toString(), messages.contains("GameObject.receiveBaseServertUrl(http://localhost:18080/)"));
        assertTrue(messages.toString(), messages.contains("GameObject.receiveBasFolderPath(Class 3)"));
        assertTrue(messages.toString(), messages.contains("GameObject.receiveFileNames(class3_targets.dat,class3_targets.xml)"));
    }

    @Test
    public void unityCallsFindTheTargetMappingAndOpenTheLearnMoreCardsAndScreens() {
        UnityActivity unity = openArScreenForTrsStudent();
        // Counted after opening, so only the messages caused by the target lookup are checked.
        int before = UnityPlayer.getSentMessages().size();

        unity.onImageTargetFound("maths_shapes_page");
        // startRendering comes last in the lookup, so the other messages are already recorded once
        // it appears.
        AppTestSupport.waitFor(() -> messagesSince(before).contains("GameObject.startRendering(data)"));
        List<String> messages = messagesSince(before);
        assertTrue(messages.toString(), messages.contains("GameObject.receiveResourceType(3D_BUNDLE)"));
        assertTrue(messages.toString(), messages.contains("GameObject.receiveThreeDFilePath(ar_resources/shapes_model.unity3d)"));
        assertTrue(new File(new File(mApp.getExternalCacheDir(), "Class 3"), "shapes_model.unity3d").length() > 0);

        RecyclerView list = openLearnMoreCards(unity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Shapes quiz", ((TextView) list.getChildAt(0).findViewById(R.id.activity_description)).getText().toString());

        unity.openProfileActivity();
        assertOpens(ActivityProfileScreen.class, shadowOf(unity).getNextStartedActivity());
        // Settings is reached through its icon's click handler rather than a method call.
        unity.findViewById(R.id.settings_icon).performClick();
        assertOpens(SettingsActivity.class, shadowOf(unity).getNextStartedActivity());
        unity.openDashBoardActivity();
        assertOpens(DashBoardActivity.class, shadowOf(unity).getNextStartedActivity());
        unity.openBuzzleCodeScannerActivity();
        Intent scanner = shadowOf(unity).getNextStartedActivity();
        // The scanner gets a flag that marks a launch from the AR camera.
        assertTrue(scanner.getBooleanExtra("is_from_ar_camera", false));
        assertOpens(ActivityScanBuzzleCodeScreen.class, scanner);
    }

    @Test
    public void offlineTheStoredClassTargetsOpenTheArScreenAndASeenTargetIsReplayedFromTheStoredMapping() {
        UnityActivity online = openArScreenForTrsStudent();
        int before = UnityPlayer.getSentMessages().size();
        online.onImageTargetFound("maths_shapes_page");
        AppTestSupport.waitFor(() -> messagesSince(before).contains("GameObject.startRendering(data)"));
        // With no active network info the app sees itself as offline.
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The next camera launch, offline.
        ViewUtility.launchCameraActivity(mApp);
        // launchCameraActivity starts from the application context, so the intent is read from the
        // application's shadow.
        ContentsDownloadActivity download = Robolectric.buildActivity(ContentsDownloadActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        // Offline, the download screen finishes within setup itself, without any waiting.
        assertTrue(download.isFinishing());
        Intent unityIntent = shadowOf(download).getNextStartedActivity();
        // The stored folder and the comma-joined target file names are passed on just as they were
        // online.
        assertEquals("Class 3", unityIntent.getStringExtra("base_folder_path"));
        assertEquals("class3_targets.dat,class3_targets.xml", unityIntent.getStringExtra("target_file_names"));
        UnityActivity offline = Robolectric.buildActivity(UnityActivity.class, unityIntent).setup().get();
        int offlineStart = UnityPlayer.getSentMessages().size();
        offline.onImageTargetFound("maths_shapes_page");
        // A single idle runs what the lookup posted to the main looper; this test does not wait
        // for background threads.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = messagesSince(offlineStart);
        // The model downloaded online is there in the stored version: Unity need not fetch it.
        assertTrue(messages.toString(), messages.contains("GameObject.canDownloadNewObject(no)"));
        assertTrue(messages.toString(), messages.contains("GameObject.receiveThreeDFilePath(ar_resources/shapes_model.unity3d)"));
        assertTrue(messages.toString(), messages.contains("GameObject.startRendering(data)"));
    }

    @Test
    public void aLearnMoreCardShowsTheStarsWonInItsActivity() {
        UnityActivity unity = openArScreenForTrsStudent();
        int before = UnityPlayer.getSentMessages().size();
        unity.onImageTargetFound("maths_shapes_page");
        AppTestSupport.waitFor(() -> messagesSince(before).contains("GameObject.startRendering(data)"));
        // Nila's points as the app stores those the server sends: 2 of 3 right in the shapes quiz.
        MyPoints_ActivityInfo points = new MyPoints_ActivityInfo();
        points.setActivity_code("cmygcmygcmy");
        points.setUser_id(104);
        points.setClass_code("Class 3");
        points.setCourse_name("Maths");
        points.setChapter_name("Shapes");
        points.setShortCode("shapes1");
        points.setActivity_colorwheel("");
        // A high score of 2 out of 3 questions should light the left star and leave the right one
        // grey, as the assertions below check.
        points.setHighscore(2);
        points.setQuestionsCount(3);
        // The insert takes an ArrayList, hence the copy of the single-element list.
        BuzzleMetaDataHandler.getInstance(unity).insertIntoMypointsTable(unity, new ArrayList<>(Collections.singletonList(points)));

        RecyclerView list = openLearnMoreCards(unity);
        ImageView leftStar = list.getChildAt(0).findViewById(R.id.star_image_view_left);
        ImageView rightStar = list.getChildAt(0).findViewById(R.id.star_image_view_right);
        assertEquals(View.VISIBLE, leftStar.getVisibility());
        // getCreatedFromResId tells which drawable resource the star was given.
        assertEquals(R.drawable.img_score_star, shadowOf(leftStar.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.img_grey_star, shadowOf(rightStar.getDrawable()).getCreatedFromResId());
    }
}
