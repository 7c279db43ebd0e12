/*
 * Checks the dashboard reached from the scan screen after a login with user id and password.
 * openDashboard waits until the server's rewards have enabled the pre-master certificate. The
 * tests then check the subject tiles built from the course list, the progress and trophy shown
 * once a subject turns to the front, and sharing an unlocked certificate as a JPEG. select
 * advances the main looper's clock so a selection completes before any check, and texts collects
 * every text in a view tree to search the topic list.
 */
package com.belnoria.buzzle.dashboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.login.view.ActivityLoginScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /**
     * Logs Asha in on the login screen, taps the dashboard icon of the scan screen the login ends
     * on and opens the dashboard it starts, once the server's rewards are shown.
     */
    private DashBoardActivity openDashboard() {
        final ActivityLoginScreen login = Robolectric.buildActivity(ActivityLoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_id)).setText("asha");
        ((EditText) login.findViewById(R.id.login_password)).setText("asha123");
        login.findViewById(R.id.login_screen_submit).performClick();
        // A one-element array lets the lambda store the scan-screen intent, since captured locals
        // must be effectively final.
        final Intent[] scan = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Each poll takes one started intent off the queue and drops it unless it is for the
            // scan screen.
            Intent started = shadowOf(login).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(ActivityScanBuzzleCodeScreen.class.getName())) {
                scan[0] = started;
            }
            return scan[0] != null;
        });
        ActivityScanBuzzleCodeScreen screen = Robolectric.buildActivity(ActivityScanBuzzleCodeScreen.class, scan[0]).setup().get();
        screen.findViewById(R.id.dashboard_icon).performClick();
        final DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The pre-master certificate turns enabled only once the rewards are shown, so it serves
        // as the signal that the server's data has arrived.
        AppTestSupport.waitFor(() -> dashboard.findViewById(R.id.pre_master_certificate).isEnabled());
        return dashboard;
    }

    /** Taps a subject of the subject world and lets it turn to the front. */
    private static void select(DashBoardActivity dashboard, int subject) {
        dashboard.findViewById(subject).performClick();
        // Idling the paused main looper for five seconds of its clock runs posted and delayed
        // work, such as the turn to the front, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The texts of the text views under root. */
    private static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        // The walk is depth first and visits a view before its children; TextView subclasses such
        // as buttons and edit fields are collected too.
        if (root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void theRewardsAndPointsFromTheServerAreShownPerSubject() {
        DashBoardActivity dashboard = openDashboard();
        // Only the pre-master certificate is unlocked here, so the master certificate stays
        // disabled.
        assertFalse(dashboard.findViewById(R.id.master_certificate).isEnabled());
        assertEquals("Maths", dashboard.findViewById(R.id.subject_1).getTag());
        assertEquals("English", dashboard.findViewById(R.id.subject_2).getTag());
        assertEquals("EVS", dashboard.findViewById(R.id.subject_3).getTag());
        // The course list holds three subjects, so the fourth tile is hidden but keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.subject_4).getVisibility());

        select(dashboard, R.id.subject_2);
        View english = dashboard.findViewById(R.id.subject_2);
        assertEquals(View.VISIBLE, english.findViewById(R.id.percentage_tv).getVisibility());
        // English shows a percentage and no trophy, unlike Maths below.
        assertEquals(View.GONE, english.findViewById(R.id.trophy_image).getVisibility());

        select(dashboard, R.id.subject_1);
        View maths = dashboard.findViewById(R.id.subject_1);
        assertEquals(View.VISIBLE, maths.findViewById(R.id.trophy_image).getVisibility());
        List<String> list = texts(dashboard.findViewById(R.id.recyclerview_fragment));
        // Passing the list as the failure message shows every text found when the check fails.
        assertTrue(list.toString(), list.contains("1.Shapes"));
        assertTrue(list.toString(), list.contains("0/3"));
    }

    @Test
    public void anAchievedCertificateIsShownAndCanBeShared() {
        DashBoardActivity dashboard = openDashboard();

        dashboard.findViewById(R.id.pre_master_certificate).performClick();
        // idle runs all work already due on the main looper, which lets the certificate view
        // update before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dashboard.getString(R.string.txt_pre_master_unlocked),
                ((TextView) dashboard.findViewById(R.id.unlocked_text)).getText().toString());

        dashboard.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's action and
        // MIME type must show a JPEG image being sent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
    }
}
