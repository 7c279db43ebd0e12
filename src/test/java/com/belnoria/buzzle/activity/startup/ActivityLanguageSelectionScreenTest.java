/*
 * Starts at ActivitySplashScreen, follows its intent to the language screen, waits for the loading
 * dialog to close and then works the picker dialog. One test uses the languages the backend
 * serves. The other stops the backend first, so the screen falls back to English alone and will
 * not go on before a choice.
 */
package com.belnoria.buzzle.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.registration.view.ActivitySplashScreen;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivityLanguageSelectionScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void listsTheServedLanguagesAndOpensParentLoginWithTheChoice() {
        ActivityLanguageSelectionScreen screen = openFromSplash();
        RecyclerView list = openPicker(screen);
        // The backend serves five languages, and Tamil is second in the list.
        assertEquals(5, list.getAdapter().getItemCount());
        TextView tamil = (TextView) list.getChildAt(1).findViewById(R.id.spinner_item_text);
        assertEquals("Tamil", tamil.getText().toString());

        tamil.performClick();
        assertEquals("Tamil", ((TextView) screen.findViewById(R.id.language_text)).getText().toString());
        screen.findViewById(R.id.language_next_btn).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityParentLogin.class.getName(), next.getComponent().getClassName());
        // Tamil at list position 1 is sent as language id 2, both in the extra and in the stored
        // preference.
        assertEquals(2, next.getIntExtra("launguageSelected", -1));
        assertEquals(2, BuzzlePreferences.getSelectedLanguage(screen));
    }

    @Test
    public void withTheServerDownOffersEnglishAndAsksForAChoice() {
        // Stopped before the splash is built, so every call the language screen makes fails.
        BackendStandIn.stop();
        ActivityLanguageSelectionScreen screen = openFromSplash();
        // Pressing next before any choice gives only the error toast.
        screen.findViewById(R.id.language_next_btn).performClick();
        assertEquals(screen.getString(R.string.error_select_language), ShadowToast.getTextOfLatestToast());

        RecyclerView list = openPicker(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView english = (TextView) list.getChildAt(0).findViewById(R.id.spinner_item_text);
        assertEquals("English", english.getText().toString());
    }

    /** Starts the app at its launcher screen and follows it to the language screen, loaded. */
    private ActivityLanguageSelectionScreen openFromSplash() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // the start-up sound plays to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // setUpDevice gives every sound 300 ms, so the simulated second above covers it and the
        // splash has started the language screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityLanguageSelectionScreen screen =
                Robolectric.buildActivity(ActivityLanguageSelectionScreen.class, next).setup().get();
        // Right after setup, the latest dialog is the loading one, captured as final for the
        // lambda below.
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog closes once loading ends, whether the server answered or not.
        AppTestSupport.waitFor(() -> !progress.isShowing());
        return screen;
    }

    private RecyclerView openPicker(ActivityLanguageSelectionScreen screen) {
        screen.findViewById(R.id.language_text).performClick();
        // Runs the click's posted work, so the picker dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_items_list_view);
    }
}
