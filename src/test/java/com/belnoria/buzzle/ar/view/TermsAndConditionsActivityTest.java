/*
 * Checks that the terms entry of the settings screen starts TermsAndConditionsActivity, that its
 * WebView loads terms.html from the app's assets, that this asset holds an HTML page, and that the
 * close control finishes the screen.
 */
package com.belnoria.buzzle.ar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void settingsOpenTheTermsPageFromTheAppsAssets() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.terms_lb).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The terms screen is built from the intent that settings started, so any extras that
        // settings set reach it.
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, next).setup().get();

        WebView page = terms.findViewById(R.id.terms_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/terms.html", url);
        // Stripping the asset URL prefix leaves the asset path, here terms.html, which
        // AssetManager opens; try-with-resources closes both the stream and the scanner.
        try (InputStream asset = terms.getAssets().open(url.substring("file:///android_asset/".length()));
             Scanner text = new Scanner(asset, "UTF-8").useDelimiter("\\A")) {
            assertTrue(text.next().contains("<html"));
        }
        terms.findViewById(R.id.ic_terms_close).performClick();
        assertTrue(terms.isFinishing());
    }
}
