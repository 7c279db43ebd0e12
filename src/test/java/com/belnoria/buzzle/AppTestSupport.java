package com.belnoria.buzzle;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.log.MLog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendStandIn;

/**
 * What the tests of the app's jobs share: the device and server around the app under Robolectric.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the backend stand-in, lets Retrofit hand its answers to the main thread as it does on
     * a device (it looks for Dalvik), grants the permissions the splash screen asks for and gives
     * every sound a short length so that it plays to its end.
     */
    public static BackendStandIn setUpDevice() {
        // The property stays set for the rest of the JVM run.
        System.setProperty("java.vm.name", "Dalvik");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Every sound lasts 300 ms and is ready at once, so idling the looper for a second plays
        // it to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        return BackendStandIn.start();
    }

    /**
     * Called after each test: stops the backend stand-in (its store starts afresh) and forgets the
     * app's static handles on the database and the log file, which Robolectric deletes with each
     * test's application, so that the next test's application opens them anew.
     */
    public static void tearDown() {
        BackendStandIn.stop();
        forget(BuzzleDatabase.class, "DATABASE_INSTANCE");
        forget(BuzzleDBManager.class, "buzzleDBManager");
        forget(BuzzleDBManager.class, "buzzleDatabase");
        forget(BuzzleMetaDataHandler.class, "sInstance");
        forget(MLog.class, "mLogFile");
    }

    private static void forget(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            // A database held here is closed before the field is cleared, so its file is not left
            // open when Robolectric deletes it.
            if (f.get(null) instanceof BuzzleDatabase) {
                ((BuzzleDatabase) f.get(null)).close();
            }
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test run here instead of leaving state behind for the next
            // test.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, while background threads (server calls, downloads) post to it, until
     * the condition holds; fails after 15 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // This is wall-clock time: idle() only runs tasks that are already due and never moves the
        // looper clock forward.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is not an Exception, so it passes
                    // through the catch below unchanged.
                    fail("condition not met in time");
                }
                // Gives background threads time to post their results before the next idle.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
