package com.belnoria.buzzle.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's logger. Every entry goes to android.util.Log and, once Utility.configureLogbackDirectly
 * has named the log file, is also appended to that file. Until then only logcat receives it.
 */
public class MLog {

    private static final String TAG = "Buzzle";

    /**
     * Null until setLogFile; until then writeToLogFile sends entries to logcat only.
     */
    private static File mLogFile;

    /**
     * Names the file that later entries are appended to. CreateLog creates it on disk.
     */
    public static void setLogFile(File logFile) {
        mLogFile = logFile;
    }

    public static File getLogFile() {
        return mLogFile;
    }

    /**
     * Logs an error to logcat and to the log file. An empty tag is replaced by the app tag, since
     * logcat needs one.
     */
    public static void e(String tag, String msg) {
        String logTag = (tag == null || tag.isEmpty()) ? TAG : tag;
        // String.valueOf turns a null message into the text "null" for logcat.
        Log.e(logTag, String.valueOf(msg));
        writeToLogFile(logTag + " : " + msg, -1);
    }

    /**
     * Logs a verbose message to logcat and to the log file.
     */
    public static void v(String tag, String msg) {
        String logTag = (tag == null || tag.isEmpty()) ? TAG : tag;
        Log.v(logTag, String.valueOf(msg));
        writeToLogFile(logTag + " : " + msg, -1);
    }

    /**
     * Appends one time-stamped line to the log file. code is -1 for a plain entry; any other value
     * is written in front of the text, so entries can be picked out by code (for example 163 for a
     * detected buzzle code, 165 for an uncaught exception).
     */
    public static synchronized void writeToLogFile(String text, int code) {
        if (mLogFile == null) {
            // Debug level, so a line written before the file is named still reaches logcat.
            Log.d(TAG, String.valueOf(text));
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        StringBuilder line = new StringBuilder(time).append(' ');
        // With code 165 and text "X : boom" the line is the time, then "[165] X : boom".
        if (code != -1) {
            line.append('[').append(code).append("] ");
        }
        line.append(text).append('\n');
        FileWriter writer = null;
        try {
            File parent = mLogFile.getParentFile();
            // Checked on every write, so the folder is made again if it was removed after
            // CreateLog ran.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Append mode keeps earlier entries; opening and closing per line leaves nothing
            // buffered if the process dies.
            writer = new FileWriter(mLogFile, true);
            writer.write(line.toString());
        } catch (IOException e) {
            // Goes to logcat directly; calling e() here would re-enter this method.
            Log.e(TAG, "Unable to write to log file " + mLogFile + " : " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
