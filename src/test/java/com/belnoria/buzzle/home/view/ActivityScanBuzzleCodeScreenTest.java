/*
 * Tests the code-scanning screen under Robolectric, reaching it the way the app does: each test
 * logs in on the login screen and builds the scan screen from the intent that the login started.
 * Most tests then tap the scan area and check which screen that tap starts. The camera view shows
 * a picture file set through the static LandscapeCameraView.setImageFile; the picture is drawn
 * with OpenCV into a temporary folder, or no picture is set, which gives a blank page. A decoded
 * or typed code reaches HomeActivity as COLOR_CODE, with scanOrEnterEvent 1 for a scan and 2 for a
 * typed code. A failed read shows a message dialog, whose text is read through ShadowDialog.
 */
package com.belnoria.buzzle.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.common.SettingsActivity;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.login.view.ActivityLoginScreen;
import com.belnoria.buzzle.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.opencv.android.LandscapeCameraView;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ActivityScanBuzzleCodeScreenTest {

    /**
     * Each test gets a fresh folder for its drawn pictures, and the folder is removed after the
     * test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        // The picture is set through a static call, so it is cleared before the shared teardown; a
        // later test that sets none then gets the blank page.
        LandscapeCameraView.setImageFile(null);
        AppTestSupport.tearDown();
    }

    /** Logs Asha in on the login screen and opens the scan screen the login ends on. */
    private ActivityScanBuzzleCodeScreen logInAndOpenScanScreen() {
        final ActivityLoginScreen login = Robolectric.buildActivity(ActivityLoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_id)).setText("asha");
        ((EditText) login.findViewById(R.id.login_password)).setText("asha123");
        login.findViewById(R.id.login_screen_submit).performClick();
        // A one-element array holds the found intent, because the lambda can only capture
        // effectively final locals.
        final Intent[] scan = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so intents for any other
            // screens are taken and dropped while polling goes on until the scan screen's intent
            // shows up.
            Intent started = shadowOf(login).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(ActivityScanBuzzleCodeScreen.class.getName())) {
                scan[0] = started;
            }
            return scan[0] != null;
        });
        // The scan screen is built from the intent the login started, so it gets whatever extras
        // the login put on that intent.
        return Robolectric.buildActivity(ActivityScanBuzzleCodeScreen.class, scan[0]).setup().get();
    }

    private static Intent tapScan(ActivityScanBuzzleCodeScreen screen) {
        AppTestSupport.waitFor(() -> true);
        screen.findViewById(R.id.scan_code_layout).performClick();
        // This is null when the tap starts no screen, as happens when the picture can't be decoded
        // and a message dialog is shown instead.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Draws a colour code as printed in the book: on white, 12 discs on a ring at 0, 30, ... 330
     * degrees clockwise from the top (upright), the black start disc first and then the letters (c, m, y as
     * printed cyan, magenta and yellow), with a black dot in the centre, all inside the square the
     * screen crops from the middle of the frame. Returns the picture file.
     */
    private File drawColourCode(String code) throws Exception {
        // Scalar values are in blue, green, red order, as OpenCV stores an 8-bit, 3-channel
        // picture.
        return drawColourCode(code, new Scalar(239, 174, 0));
    }

    /** The same, with cyan printed in this colour (blue, green, red). */
    private File drawColourCode(String code, Scalar cyan) throws Exception {
        // This loads the OpenCV native library, which must be done before any Mat is made.
        OpenCVLoader.initDebug();
        Application app = RuntimeEnvironment.getApplication();
        // The crop size resource is in dp and is turned into pixels by the display density; for
        // example, 100 at density 2 gives 200 px. The picture is twice the crop on each side, so
        // the cropped middle square is centred on (crop, crop).
        int crop = Math.round(app.getResources().getInteger(R.integer.crop_size) * app.getResources().getDisplayMetrics().density);
        Mat picture = new Mat(2 * crop, 2 * crop, CvType.CV_8UC3, new Scalar(255, 255, 255));
        Point centre = new Point(crop, crop);
        // The ring radius is 36% of the crop and the disc radius 5.5%; with crop 200 that gives
        // ring 72 and disc 11.
        int ring = (int) (crop * 0.36);
        int disc = (int) (crop * 0.055);
        // The centre dot has half the disc radius but at least 3 px; disc 11 gives radius 5.
        Imgproc.circle(picture, centre, Math.max(3, disc / 2), new Scalar(0, 0, 0), -1);
        // Prefixing "b" puts the black start disc at index 0, at the top; an 11-letter code then
        // fills all 12 places on the ring, and an empty code draws only the start disc.
        String letters = "b" + code;
        for (int i = 0; i < letters.length(); i++) {
            double angle = Math.toRadians(30 * i);
            // The image's y axis grows downward, so x = centre + r·sin and y = centre − r·cos put
            // angle 0 at the top and run clockwise; i = 3 gives 90°, at (crop + ring, crop).
            Point at = new Point(Math.round(crop + ring * Math.sin(angle)), Math.round(crop - ring * Math.cos(angle)));
            // blue, green, red
            Scalar colour = letters.charAt(i) == 'c' ? cyan
                    : letters.charAt(i) == 'm' ? new Scalar(140, 0, 236)
                    : letters.charAt(i) == 'y' ? new Scalar(0, 242, 255) : new Scalar(0, 0, 0);
            // A thickness of -1 draws a filled disc.
            Imgproc.circle(picture, at, disc, colour, -1);
        }
        // The file is named after the code, so each drawn code in a test gets its own file.
        File file = mFolder.newFile(code + ".png");
        // imwrite picks the PNG format from the file's extension.
        Imgcodecs.imwrite(file.getAbsolutePath(), picture);
        return file;
    }

    @Test
    public void aBlankPageGetsTheScreensMessageAndATypedShortCodeOpensHomeActivityWithTheFullCode() {
        // no picture set: the camera shows a blank page
        ActivityScanBuzzleCodeScreen screen = logInAndOpenScanScreen();
        // With a blank page the tap starts no screen and shows the error message instead.
        assertNull(tapScan(screen));
        assertEquals("Error in color detection. \n Please Type buzzle code.", shownMessage());

        ((EditText) screen.findViewById(R.id.scan_code_edittext)).setText("shapes1");

        // A typed short code is turned into its full colour code before HomeActivity starts.
        Intent home = tapScan(screen);

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("cmygcmygcmy", home.getStringExtra("COLOR_CODE"));
        // 2 marks a typed code; a decoded picture gives 1, as the next test checks.
        assertEquals(2, home.getIntExtra("scanOrEnterEvent", -1));
    }

    @Test
    public void aPictureOfAColourCodeIsDecodedAndOpensHomeActivity() throws Exception {
        // The picture is set before the screen opens, so the camera view has it from the start.
        LandscapeCameraView.setImageFile(drawColourCode("cmyymccymym").getAbsolutePath());
        ActivityScanBuzzleCodeScreen screen = logInAndOpenScanScreen();

        Intent home = tapScan(screen);

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("cmyymccymym", home.getStringExtra("COLOR_CODE"));
        assertEquals(1, home.getIntExtra("scanOrEnterEvent", -1));
    }

    @Test
    public void aCyanWithMoreGreenThanBlueIsReadAsCyanNotAsTheBlackStart() throws Exception {
        // In blue, green, red order, green 220 is above blue 200; the disc must still be read as
        // cyan and not as the black start disc.
        LandscapeCameraView.setImageFile(drawColourCode("cmyymccymym", new Scalar(200, 220, 0)).getAbsolutePath());
        assertEquals("cmyymccymym", tapScan(logInAndOpenScanScreen()).getStringExtra("COLOR_CODE"));
    }

    @Test
    public void anUnreadablePictureAndAnUnknownCodeGetTheScreensMessage() throws Exception {
        // An empty code leaves only the start disc and the centre dot, which is not enough to read
        // a code.
        LandscapeCameraView.setImageFile(drawColourCode("").getAbsolutePath());
        ActivityScanBuzzleCodeScreen screen = logInAndOpenScanScreen();

        assertNull(tapScan(screen));
        assertEquals("Error in color detection. \n Please Type buzzle code.", shownMessage());

        ((EditText) screen.findViewById(R.id.scan_code_edittext)).setText("nosuch");
        Intent home = tapScan(screen);
        // An unknown typed code still starts HomeActivity, but with no COLOR_CODE; the home screen
        // then shows its no_xml_found text.
        assertNull(home.getStringExtra("COLOR_CODE"));
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals(homeActivity.getString(R.string.no_xml_found),
                ((TextView) homeActivity.findViewById(R.id.loading_text_shown)).getText().toString());
    }

    /** The text of the message dialog on top. */
    private static String shownMessage() {
        // This takes the dialog most recently created and asserts that it is still on screen
        // before reading its text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString();
    }

    @Test
    public void itsIconsOpenTheSubjectsTheDashboardSettingsAndTheScoresAndSyncFetchesTheStoredActivities() {
        ActivityScanBuzzleCodeScreen screen = logInAndOpenScanScreen();
        // This is where the sync stores the activity file for code cmygcmygcmy; it must be absent
        // before the sync for the check after it to mean anything.
        File stored = new File(Utility.getXmlFilePath(screen, "cmygcmygcmy.xml"));
        assertFalse(stored.exists());
        screen.findViewById(R.id.sync_button).performClick();
        // The sync shows a progress dialog, and that dialog going away marks the end of the sync.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppTestSupport.waitFor(() -> !progress.isShowing());
        assertTrue(stored.exists());

        screen.findViewById(R.id.scan_code_dont_have_book).performClick();
        assertEquals(ActivityDontHaveBookSelectSubjectScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.dashboard_icon).performClick();
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.settings_icon).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The scores container opens the same subject screen as "don't have the book", but with
        // isFromHomeScreen set to true.
        screen.findViewById(R.id.score_container).performClick();
        Intent scores = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityDontHaveBookSelectSubjectScreen.class.getName(), scores.getComponent().getClassName());
        assertTrue(scores.getBooleanExtra("isFromHomeScreen", false));
    }
}
