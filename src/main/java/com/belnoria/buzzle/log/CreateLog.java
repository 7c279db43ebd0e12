package com.belnoria.buzzle.log;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Started once by BuzzleApplication after Utility.configureLogbackDirectly has named the log file.
 * Creates the file (and its folder) off the main thread and writes a header line for the new
 * session with the package and the device, so the entries of one run can be told apart.
 */
public class CreateLog extends AsyncTask<Void, Void, Boolean> {

    private Context mContext;

    public CreateLog(Context context) {
        // The application context is kept, so the task does not hold the starting screen alive
        // while it runs.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File logFile = MLog.getLogFile();
        // No file named yet: there is nothing to create, and no header is written.
        if (logFile == null) {
            return false;
        }
        try {
            File parent = logFile.getParentFile();
            if (parent != null && !parent.exists()) {
                // The folder must exist first, or createNewFile throws IOException, which is
                // caught below.
                parent.mkdirs();
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e("CreateLog", "Unable to create log file " + logFile + " : " + e.getMessage());
            return false;
        }
        // Code -1 writes the header without a "[code]" prefix.
        MLog.writeToLogFile("==== " + mContext.getPackageName() + " started on " + Build.MANUFACTURER + " " + Build.MODEL
                + " (Android " + Build.VERSION.RELEASE + ") ====", -1);
        return true;
    }
}
