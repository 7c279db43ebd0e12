/*
 * Checks both buttons of the dialog that AlertDialogActivity shows for the link in its urllink
 * extra. Open starts an ACTION_VIEW intent for the link, dismisses the dialog and finishes the
 * screen. Not-now starts UnityActivity and finishes the screen. Each case starts a fresh activity,
 * so getLatestDialog then returns that activity's dialog.
 */
package com.belnoria.buzzle.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.activity.UnityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogActivityLinkTest {

    /**
     * The dialog's text and the data of the view intent must both equal this value exactly.
     */
    private static final String LINK = "http://localhost:18080/resources/cmygcmygcmy/circle.png";

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /** Starts the screen with the link and returns it; its dialog is the latest one. */
    private AlertDialogActivity startWithLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertDialogActivity.class).putExtra("urllink", LINK);
        return Robolectric.buildActivity(AlertDialogActivity.class, intent).setup().get();
    }

    @Test
    public void theLinkIsOfferedAndOpenedOrNotNowGoesToTheArScreen() {
        AlertDialogActivity opening = startWithLink();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(LINK, ((TextView) dialog.findViewById(R.id.urlText)).getText().toString());
        dialog.findViewById(R.id.btnopenLink).performClick();
        Intent view = shadowOf(opening).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(opening.isFinishing());

        // A second instance is needed because the first one has already finished.
        AlertDialogActivity declining = startWithLink();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelDialog).performClick();
        Intent unity = shadowOf(declining).getNextStartedActivity();
        assertEquals(UnityActivity.class.getName(), unity.getComponent().getClassName());
        assertTrue(declining.isFinishing());
        // Building UnityActivity from the started intent checks that it sets up without throwing.
        Robolectric.buildActivity(UnityActivity.class, unity).setup();
    }
}
