/*
 * Runs the QR and AR scanner screen under Robolectric. One test covers the overlay icons: they
 * show at start, hide after a delay, and come back on a tap, and back starts the home screen.
 * Another test sends the screen a result holding a student map, which it keeps as JSON in a static
 * field.
 */
package com.journeyapps.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belnoria.buzzle.AppTestSupport;
import com.google.zxing.client.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * The six overlay icons that show and hide together.
     */
    private static final int[] ICONS = {R.id.imgQr, R.id.imgAr, R.id.img_back, R.id.textBook, R.id.cast_icon, R.id.tutorial_icon};

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    private static void assertIcons(Activity activity, int visibility) {
        for (int id : ICONS) {
            assertEquals(visibility, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void itsOverlayIconsShowForFiveSecondsATapBringsThemBackAndBackLeaves() {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // One second after start the icons still show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertIcons(capture, View.VISIBLE);

        // Six seconds in all, past the five-second delay, so every icon is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertIcons(capture, View.GONE);

        // A tap on the scanner view brings them back at once, with no idling needed.
        capture.findViewById(R.id.zxing_barcode_scanner).performClick();
        assertIcons(capture, View.VISIBLE);

        // back leaves for the device's home screen
        capture.findViewById(R.id.img_back).performClick();
        assertTrue(shadowOf(capture).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aResultCarryingStudentDataIsKeptAsJson() {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        HashMap<String, String> student = new HashMap<>();
        student.put("name", "Asha");

        // Request code 1 with the map under "student_data", as another screen would return it.
        shadowOf(capture).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("student_data", student));

        // jsonValue is static, so it outlives this activity; a one-entry map gives exactly this
        // string.
        assertEquals("{\"name\":\"Asha\"}", CaptureActivity.jsonValue);
    }
}
