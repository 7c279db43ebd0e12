/*
 * Tests where the splash screen sends the user. The first test resolves the package's launcher
 * intent, checks that it leads to ActivitySplashScreen, and starts the splash that way. It then
 * checks that an alarm was scheduled and that language selection follows. The second test sets
 * preferences: a logged-out user goes to parent login, and a logged-in user with no network goes
 * to student choice. screenAfterTheSound runs two seconds of main-looper time and reads which
 * activity was started.
 */
package com.belnoria.buzzle.registration.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.startup.ActivityLanguageSelectionScreen;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.student_list.view.ChooseStudentActivity;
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

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void firstRunGoesFromTheLauncherToLanguageSelection() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Only the first launcher match is checked; an empty result throws here.
        assertEquals(ActivitySplashScreen.class.getName(), found.get(0).activityInfo.name);

        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class,
                launcher.setClassName(app, found.get(0).activityInfo.name)).setup().get();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the existence of an alarm is checked, not its time or target.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        assertEquals(ActivityLanguageSelectionScreen.class.getName(), screenAfterTheSound(splash));
    }

    @Test
    public void aLoggedOutUserGoesToParentLoginAndAnOfflineLoggedInOneToStudentChoice() {
        Application app = RuntimeEnvironment.getApplication();
        BuzzlePreferences.setUserLoggedout(app, true);
        assertEquals(ActivityParentLogin.class.getName(),
                screenAfterTheSound(Robolectric.buildActivity(ActivitySplashScreen.class).setup().get()));

        BuzzlePreferences.setUserLoggedout(app, false);
        // A login status of 1 together with not being logged out is what this test treats as a
        // logged-in user.
        BuzzlePreferences.setLoginStatus(app, 1);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(ChooseStudentActivity.class.getName(),
                screenAfterTheSound(Robolectric.buildActivity(ActivitySplashScreen.class).setup().get()));
    }

    private static String screenAfterTheSound(ActivitySplashScreen splash) {
        // Only delayed main-thread work due within two seconds runs; if the splash waits longer,
        // no activity has started and getComponent throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
