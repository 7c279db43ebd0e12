/*
 * Tests the AR app's student list end to end under Robolectric, against the BackendStandIn server
 * that AppTestSupport sets up. Each test reaches the list through the settings screen's
 * switch-account control, waits for the two students to appear and taps the first one. The first
 * test expects target files in the class folder of the external cache, the stored user id and a
 * start of UnityActivity carrying the student. The second deletes a target file, cuts the network
 * and stops the server, then expects a toast and no new screen. setUp must run before any helper,
 * and tearDown resets the device state that all tests share.
 */
package com.belnoria.buzzle.ar.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.activity.UnityActivity;
import com.belnoria.buzzle.db.entity.StudentList;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivityStudentListArTest {

    /**
     * The Robolectric application, used for preferences, the external cache folder and the
     * connectivity service.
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
     * The phone number 9876543210 (phone_number_id 1) registered with the AR app, as its
     * registration stores it; "switch account" on the settings screen of the current student
     * opens the student list, which loads the students of that number from the server.
     */
    private ActivityStudentList openStudentList() {
        BuzzlePreferences.setPhoneNumberId(mApp, 1);
        // The camera screen of the AR app hands the current student over as JSON.
        Intent settingsIntent = new Intent(mApp, ActivitySettings.class)
                .putExtra("StudentValue", "{\"user_id\":101,\"name\":\"Asha Rao\",\"gender\":\"female\"}");
        // setup() runs the activity through create, start and resume, so its views exist before
        // the click.
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, settingsIntent).setup().get();
        settings.findViewById(R.id.switch_account_container).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the list is built
        // from exactly the intent that the click started.
        Intent listIntent = shadowOf(settings).getNextStartedActivity();
        final ActivityStudentList list = Robolectric.buildActivity(ActivityStudentList.class, listIntent).setup().get();
        // The grid fills only after the server answers, so checking any earlier would find no
        // tiles; the helper returns only once exactly two are laid out.
        AppTestSupport.waitFor(() -> studentViews(list).size() == 2);
        return list;
    }

    /** The laid-out student tiles, without the trailing add-student tile. */
    private static List<View> studentViews(ActivityStudentList list) {
        RecyclerView grid = list.findViewById(R.id.student_recycler_view);
        // Under Robolectric no window measures the grid, so a fixed 1200 by 1600 pixel measure and
        // layout makes the RecyclerView create its children; only tiles that fit in this area are
        // counted.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1200, 1600);
        List<View> students = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The add-student tile has no student_name view, so findViewById returns null for it
            // and it is left out.
            if (grid.getChildAt(i).findViewById(R.id.student_name) != null) {
                students.add(grid.getChildAt(i));
            }
        }
        return students;
    }

    private static String name(View tile) {
        return ((TextView) tile.findViewById(R.id.student_name)).getText().toString();
    }

    @Test
    public void theStudentsOfTheNumberAreListedAndPickingOneDownloadsItsTargetsAndOpensTheArScreen() {
        final ActivityStudentList list = openStudentList();
        List<View> students = studentViews(list);
        assertEquals("Asha Rao", name(students.get(0)));
        assertEquals("Ravi Rao", name(students.get(1)));

        students.get(0).performClick();
        // The start comes only after the download finishes, hence the wait; peek leaves the intent
        // queued so the next line can take it.
        AppTestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent unity = shadowOf(list).getNextStartedActivity();
        assertEquals(UnityActivity.class.getName(), unity.getComponent().getClassName());
        assertEquals("Class 3", unity.getStringExtra("base_folder_path"));
        assertEquals(101, (int) ((StudentList) unity.getSerializableExtra("student_data")).getUserId());
        // Preferences hold the user id as a string, while the student passed in the intent carries
        // it as an int.
        assertEquals("101", BuzzlePreferences.getUserId(mApp));
        File classFolder = new File(mApp.getExternalCacheDir(), "Class 3");
        assertTrue(new File(classFolder, "class3_targets.dat").length() > 0);
        assertTrue(new File(classFolder, "class3_targets.xml").length() > 0);
    }

    @Test
    public void offlineWithTheTargetFileGoneAFailedDownloadDoesNotOpenTheArScreen() {
        final ActivityStudentList list = openStudentList();
        studentViews(list).get(0).performClick();
        // Here the condition takes the intent off the queue, so the assertNull below sees only
        // screens started by the second tap.
        AppTestSupport.waitFor(() -> shadowOf(list).getNextStartedActivity() != null);
        // The stored targets stay; the file is lost, the device goes offline and the server is gone.
        assertTrue(new File(new File(mApp.getExternalCacheDir(), "Class 3"), "class3_targets.dat").delete());
        ConnectivityManager connectivity = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to any check of the connectivity
        // service.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BackendStandIn.stop();

        studentViews(list).get(0).performClick();
        AppTestSupport.waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity());
        // The failed attempt must not leave a new or partial file in the class folder.
        assertFalse(new File(new File(mApp.getExternalCacheDir(), "Class 3"), "class3_targets.dat").exists());
    }
}
