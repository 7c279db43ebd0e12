/*
 * Checks what HomeActivity does with an activity code typed on the scan screen. typeCode logs a
 * user in with a user id and password, waits for the scan screen, enters the code there and builds
 * the HomeActivity that the scan screen starts. A known code must be fetched and stored as XML,
 * image files and questions, and must start DaPaActivity with the parsed model. An unknown code
 * must leave HomeActivity showing the server's message along with a back button.
 */
package com.belnoria.buzzle.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.gameactivities.view.DaPaActivity;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.login.view.ActivityLoginScreen;
import com.belnoria.buzzle.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /**
     * Logs Asha in on the login screen, types the code on the scan screen the login ends on and
     * opens the HomeActivity the scan screen starts.
     */
    private HomeActivity typeCode(String code) {
        final ActivityLoginScreen login = Robolectric.buildActivity(ActivityLoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_id)).setText("asha");
        ((EditText) login.findViewById(R.id.login_password)).setText("asha123");
        login.findViewById(R.id.login_screen_submit).performClick();
        // A one-element array lets the lambda below store a value, since locals captured by a
        // lambda must be effectively final.
        final Intent[] scan = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Each poll takes one started intent off the queue and keeps it only if it is for the
            // scan screen, so any other screens the login starts first are dropped.
            Intent started = shadowOf(login).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(ActivityScanBuzzleCodeScreen.class.getName())) {
                scan[0] = started;
            }
            return scan[0] != null;
        });
        ActivityScanBuzzleCodeScreen screen = Robolectric.buildActivity(ActivityScanBuzzleCodeScreen.class, scan[0]).setup().get();
        ((EditText) screen.findViewById(R.id.scan_code_edittext)).setText(code);
        // The intent is taken right after the click, with no wait.
        screen.findViewById(R.id.scan_code_layout).performClick();
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aCodeIsFetchedStoredAndOpensTheScreenOfItsType() {
        final HomeActivity home = typeCode("shapes1");
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent taken off the queue; a second
        // getNextStartedActivity would return the one after it instead.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);

        assertEquals(DaPaActivity.class.getName(), next[0].getComponent().getClassName());
        GeneralTypeModel model = (GeneralTypeModel) next[0].getSerializableExtra("GENERAL_DATA_MODEL");
        assertEquals("mcq", model.getType());
        // The first quiz of the parsed model holds three questions, and the database count for the
        // same activity and user 101 must match it.
        assertEquals(3, model.getQuizList().get(0).getQuestionsList().size());
        assertTrue(home.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new File(Utility.getXmlFilePath(app, "cmygcmygcmy.xml")).isFile());
        // The image path is built from type, class, subject, topic and file name, and the file
        // there must be non-empty.
        assertTrue(new File(Utility.getPath(app, "mcq", "Class 3", "Maths", "Shapes", "circle.png")).length() > 0);
        assertEquals(3, BuzzleDatabase.getInstance(app).questionDAO().getTotalQuestionCountForAnActivity("cmygcmygcmy", "101"));
    }

    @Test
    public void aCodeTheServerDoesNotKnowShowsTheServersMessage() {
        final HomeActivity home = typeCode("ccccccccccc");
        final TextView message = home.findViewById(R.id.loading_text_shown);
        AppTestSupport.waitFor(() -> message.getText().toString().equals("This activity is not available."));
        // isShown is true only if the view and every one of its ancestors is visible.
        assertTrue(home.findViewById(R.id.loading_back_btn).isShown());
    }
}
