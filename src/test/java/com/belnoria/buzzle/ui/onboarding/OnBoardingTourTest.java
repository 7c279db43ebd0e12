/*
 * Tests the dashboard's first-visit tour under Robolectric. The dashboard is opened from the AR
 * screen's dashboard button, and idling the main looper drives the tour's start delay and fades.
 * The test taps the spotlight layer through four targets, then checks that completion was saved
 * once in the Room table and posted to the BackendStandIn server. A second visit must then show no
 * tour. setUp signs in user 101, which ties both the local row and the server status to that id.
 */
package com.belnoria.buzzle.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.activity.UnityActivity;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingTourTest {

    private BackendStandIn mBackend;
    private Application mApp;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        mApp = RuntimeEnvironment.getApplication();
        // Asha is the signed-in user.
        BuzzlePreferences.setUserId(mApp, "101");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /** The dashboard, opened from the dashboard button of the AR screen. */
    private DashBoardActivity openDashboard() {
        // Going through UnityActivity's button, rather than starting the dashboard directly, gives
        // the dashboard the same intent and extras the app gives it.
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        unity.findViewById(R.id.dashboard_icon).performClick();
        Intent intent = shadowOf(unity).getNextStartedActivity();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
        // The tour starts half a second after the screen and fades in over a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return dashboard;
    }

    /** The spotlight layer over the screen, or null when no tour shows. */
    private static ViewGroup spotlight(Activity activity) {
        // The spotlight layer is added on top of the window, so only the decor view's last child
        // is checked.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        // The layer is recognised by its class's simple name; any other top child, such as the
        // screen's own content, means no tour.
        return top.getClass().getSimpleName().equals("SpotlightView") ? (ViewGroup) top : null;
    }

    private static String shownTitle(ViewGroup spotlight) {
        return ((TextView) spotlight.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theFirstVisitShowsTheTourTargetByTargetAndStoresAndPostsItsStatusOnce() {
        DashBoardActivity dashboard = openDashboard();
        // The tour's four titles, in the order its targets are shown.
        String[] titles = {mApp.getString(R.string.title_pre_master_reward), mApp.getString(R.string.title_master_reward),
                mApp.getString(R.string.title_lesson_reward), mApp.getString(R.string.title_subject_reward)};
        for (String title : titles) {
            ViewGroup layer = spotlight(dashboard);
            assertEquals(title, shownTitle(layer));
            // A tap on the layer moves on to the next target.
            layer.performClick();
            // Two seconds of idling let the next target fade in, or let the layer go after the
            // last one, before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        }
        assertNull(spotlight(dashboard));

        List<OnBoardingStatus> stored = BuzzleDatabase.getInstance(mApp).onBoardingStatusDao().getOnBoardingStatusFromLocalDB("101");
        // One row for the whole screen, not one per target, and it is written once.
        assertEquals(1, stored.size());
        assertEquals("dashboardScreen", stored.get(0).getScreenName());
        assertTrue(stored.get(0).isStatus());
        // The status is posted in the background, so the test polls the backend until
        // dashboardScreen is true for user 101.
        AppTestSupport.waitFor(() -> Boolean.TRUE.equals(mBackend.getOnBoardingStatus("101").get("dashboardScreen")));

        // Reopening reads the saved status, so no spotlight layer is added.
        assertNull(spotlight(openDashboard()));
    }
}
