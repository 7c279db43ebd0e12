/*
 * Resolves the launcher activity, then runs at most ten rounds. Each round builds the activity the
 * current intent names, advances the main looper and settles, then prints the visible texts and
 * saves a PNG. It then plays the parent's part on the screens act knows and settles again. The
 * next started activity becomes the following intent, and the run ends early when a screen starts
 * none.
 */
package com.belnoria.buzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.activity.startup.ActivityLanguageSelectionScreen;
import com.belnoria.buzzle.login.view.ActivityOTPValidation;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.student_list.view.ChooseStudentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * Starts the app from its launcher under Robolectric, with the backend stand-in running, and goes from screen to screen
 * as the app leads, doing what a parent would on the way (English, the stand-in's parent number, the OTP it sent,
 * the first student): prints each screen it reaches with the texts it shows, and saves a picture of it in
 * target/screens. Run with: mvn -B test -Dtest=LauncherRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun {

    @Before
    public void setUp() {
        // setUpDevice starts the backend as well, but its returned handle is not kept here.
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        // Stops the backend and clears the static database and log handles, so the next test's
        // application opens them afresh.
        AppTestSupport.tearDown();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first MAIN/LAUNCHER activity of this package, and get(0) throws if there is
        // none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        // Makes the intent explicit, so getComponent in the loop is non-null from the first step
        // onwards.
        intent.setClassName(app, launcher.activityInfo.name);
        File folder = new File("target/screens");
        folder.mkdirs();
        // This handle is what act uses to read the OTP sent to the login number.
        BackendStandIn server = BackendStandIn.start();
        for (int step = 1; intent != null && step <= 10; step++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Advances the simulated clock three seconds, so work posted with delays up to that
            // length runs before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            settle(activity);
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + step + ": " + screen.getSimpleName());
            for (String text : texts(root)) {
                System.out.println("   " + text);
            }
            File picture = new File(folder, step + "-" + screen.getSimpleName() + ".png");
            save(root, picture);
            System.out.println("   (picture: " + picture + ")");
            act(activity, server);
            settle(activity);
            // This consumes the intent that settle only peeked at; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** What a parent does on the screens that wait for them. */
    private static void act(Activity activity, BackendStandIn server) {
        if (activity instanceof ActivityLanguageSelectionScreen) {
            activity.findViewById(R.id.language_text).performClick();
            // Runs what the click posted, so the picker dialog exists before getLatestDialog looks
            // for it.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.spinner_items_list_view);
            languages.getChildAt(0).findViewById(R.id.spinner_item_text).performClick();
            activity.findViewById(R.id.language_next_btn).performClick();
        } else if (activity instanceof ActivityParentLogin) {
            ((EditText) activity.findViewById(R.id.mobile_number_txt)).setText("9876543210");
            activity.findViewById(R.id.login_screen_next).performClick();
        } else if (activity instanceof ActivityOTPValidation) {
            ((EditText) activity.findViewById(R.id.otp_txt)).setText(server.getLastOtp("9876543210"));
            activity.findViewById(R.id.otp_verify_btn).performClick();
        } else if (activity instanceof ChooseStudentActivity) {
            ((RecyclerView) activity.findViewById(R.id.ic_student_list_recyclerview)).getChildAt(0).findViewById(R.id.profile_image).performClick();
        }
    }

    /** Lets server calls and downloads finish, for at most 10 seconds, until the screen starts the next one. */
    private static void settle(Activity activity) throws InterruptedException {
        // Gives 200 rounds of 50 ms, about 10 seconds; peek leaves the started intent in place for
        // the caller.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Texts are collected depth-first in child order, and empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void save(View root, File file) throws Exception {
        // Uses at least 1×1, because createBitmap throws for a zero width or height on an unlaid
        // view.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
