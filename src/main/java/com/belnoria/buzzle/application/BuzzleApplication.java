/*
 * Sets up process-wide services at app start: crash reporting, Firebase, logging, sound effects,
 * and a chained uncaught-exception handler that logs the stack trace before handing off. On every
 * launch it also clears a stale JSON file and resets the sub index. When a preference flags that
 * the sub-skill format changed, it wipes the local tables and the BUZZLE cache folder. It then
 * removes expired videos and fills a static map of skill names to descriptions. The application
 * context and the skill map are kept in static fields so other code can reach them.
 */
package com.belnoria.buzzle.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.crashlytics.android.Crashlytics;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.log.CreateLog;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.soundeffects.SoundEffects;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.google.firebase.FirebaseApp;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.HashMap;

public class BuzzleApplication extends Application {
    /**
     * Assigned in onCreate; as a static reference it is null if read before the application has
     * been created.
     */
    public static Context context;
    /**
     * Keyed by skill name; put overwrites existing keys, so the map holds nine entries after
     * loading.
     */
    public static HashMap<String, String> englishAndMathsSkills = new HashMap<>() ;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        ActivityLifecycleCallback.register(this);
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        context = getApplicationContext();
        FirebaseApp.initializeApp(this);
        // The existing default handler is saved before being replaced so buzzleExceptionHandler
        // can pass each crash on to it after logging.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(buzzleExceptionHandler);
        Utility.configureLogbackDirectly(this);
        new CreateLog(this).execute();
        // Deleted on every launch, so any copy left by an earlier run is gone before the rest of
        // startup.
        Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
        // Resets the stored sub index to 0 at every launch.
        Utility.setSubIndex(BuzzleApplication.this, 0);
        SoundEffects.getInstance().init(this);
        // When the flag is set, the tables and the cached BUZZLE folder are cleared and the flag
        // is reset, so the wipe happens once per change.
        if(BuzzlePreferences.isSubSkillFormatChanged(getApplicationContext())) {
            BuzzleMetaDataHandler.getInstance(BuzzleApplication.this).deleteAllTablesFromDb();
            BuzzlePreferences.setSubskillFormatChanged(getApplicationContext(), false);
            Utility.removeDirectory(new File(getExternalCacheDir() + File.separator + "BUZZLE"));
        }
        deleteOneMonthExpiredVideo();
        loadEnglishAndMathsSkills();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, before onCreate, so startup code can
        // load classes from the secondary dex files.
        MultiDex.install(this);
    }
    private Thread.UncaughtExceptionHandler previousExceptionHandler;
    private Thread.UncaughtExceptionHandler buzzleExceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable e) {

            // write the stack trace to the log file, then hand over to the previous handler

            if (e != null) {
                MLog.writeToLogFile("Exception in Buzzle application : " +Log.getStackTraceString(e),165);
            }
            // Runs even when e is null, so the saved handler is reached for every uncaught
            // exception.
            previousExceptionHandler.uncaughtException(thread,e);
        }
    };

    /**
     * delete the videos which expired one month before
     */
    private void deleteOneMonthExpiredVideo() {
        BuzzleMetaDataHandler.getInstance(getApplicationContext()).deleteExpiredVideos(this);
    }


    /**
     * This map contains the English and Maths skills and their descriptions
     */
    private void loadEnglishAndMathsSkills(){
        // Keys must match skill names exactly, since HashMap lookups are case-sensitive.
        englishAndMathsSkills.put("Listening","The student is able to listen to identify specific information");
        englishAndMathsSkills.put("Reading","The student is able to read to demonstrate comprehension of age-appropriate text");
        englishAndMathsSkills.put("Using grammar concepts", "The student is able to communicate/ phrase accurately using features and conventions of language.");
        englishAndMathsSkills.put("Vocabulary Use", "The student is able to use appropriate vocabulary to identify/ decipher/convey intended messages, meanings and/or emotions.");
        englishAndMathsSkills.put("Measuring skill", "The student is able to measure and compare accurately using concepts of length, weight,temperature, capacity, time, and money.");
        englishAndMathsSkills.put("Numerical skill", "The student is able to use numbers and mathematical operators to perform given computations");
        englishAndMathsSkills.put("Statistical skill", "The student is able to use charts, tables, and graphs to share and organize information about the world around them.");
        englishAndMathsSkills.put("Patterning skill", "The student is able to study patterns to arrive at generalizations or make predictions.");
        englishAndMathsSkills.put("Spatial skills", "The student is able to compare, manipulate, and transform geometrical shapes.");
    }


}
