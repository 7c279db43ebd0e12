package com.belnoria.buzzle.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.services.DownloadBulkFiles;
import com.belnoria.buzzle.webservices.xml_parser.Parser;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Downloads a lesson for offline use: every activity of the "activityCodeList" extra (codes joined
 * by commas) with all its files, one activity after another through DownloadBulkFiles. Progress
 * goes out as local broadcasts with the action "com.belnoria.buzzle.services.DownloadService", the
 * "lessonName" extra and a "resultCode":
 * <ul>
 * <li>Constants.DOWNLOADING (4): the activity in "activityCode" started downloading;</li>
 * <li>Constants.ACTIVITY_DOWNLOAD_SUCCESS (6): it is on the device with all its files;</li>
 * <li>Constants.ERROR_DOWNLOAD (0): it could not be downloaded completely;</li>
 * <li>Constants.NOT_VALID_CLASS (7): the server sent no readable activity for it;</li>
 * <li>Constants.LESSON_DOWNLOAD_SUCCESS (5): every activity of the lesson has been tried.</li>
 * </ul>
 * Lessons asked for while one is downloading wait their turn. The service stops when the queue is
 * empty.
 */
public class DownloadService extends Service implements DownloadFileListener {

    private static final String ACTION = "com.belnoria.buzzle.services.DownloadService";

    /**
     * Codes of the activities waiting or downloading, shared with the activity list adapters so a
     * reopened list still shows the progress.
     */
    public static Set<String> downLoadingActivity = new HashSet<>();

    /**
     * Names of the lessons waiting or downloading.
     */
    public static Set<String> downLoadingLessons = new HashSet<>();

    /**
     * Lesson name and activity code of each activity still to download, in order.
     */
    private LinkedList<String[]> mDownloadQueue = new LinkedList<>();
    private String[] mCurrentDownload;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String lessonName = intent.getStringExtra("lessonName");
        String activityCodeList = intent.getStringExtra("activityCodeList");
        // A missing or empty code list queues nothing. If nothing is downloading either, the
        // service stops at once.
        if (activityCodeList != null && !activityCodeList.isEmpty()) {
            downLoadingLessons.add(lessonName);
            // Codes are taken as they are, with no trimming, so spaces around the commas stay part
            // of a code.
            for (String activityCode : activityCodeList.split(",")) {
                downLoadingActivity.add(activityCode);
                mDownloadQueue.add(new String[]{lessonName, activityCode});
            }
        }
        // While an activity is downloading, new ones only join the queue. The running download's
        // completion picks them up.
        if (mCurrentDownload == null) {
            downloadNextActivity();
        }
        // The queue lives only in this instance, so a killed service is not restarted and its
        // queue is lost.
        return START_NOT_STICKY;
    }

    private void downloadNextActivity() {
        // poll() gives null on an empty queue, which ends the service.
        mCurrentDownload = mDownloadQueue.poll();
        if (mCurrentDownload == null) {
            stopSelf();
            return;
        }
        sendResult(Constants.DOWNLOADING, mCurrentDownload[0], mCurrentDownload[1]);
        // DownloadBulkFiles is given only the activity's XML file name. Its completion, not a
        // return value, drives the next step.
        new DownloadBulkFiles(Collections.singletonList(mCurrentDownload[1] + getString(R.string.xml_extension)),
                this, false) {
            /**
             * DownloadBulkFiles ends by checking a progress dialog of an activity; a service has
             * none, so only the end of the download is reported.
             */
            @Override
            protected void onPostExecute(Object object) {
                // The arguments are ignored; onFileDownload reads the current download instead.
                onFileDownload("", "");
            }
        }.execute();
    }

    /**
     * Called by DownloadBulkFiles when the current activity's download has ended, successfully or
     * not; the files on the device tell which.
     */
    @Override
    public void onFileDownload(String fileExtension, String filePath) {
        // mCurrentDownload is set before each DownloadBulkFiles task starts, so it names the
        // activity that just finished.
        String lessonName = mCurrentDownload[0];
        String activityCode = mCurrentDownload[1];
        String xmlFilePath = Utility.getXmlFilePathForService(this, activityCode,
                activityCode + getString(R.string.xml_extension));
        int downloadStatus = Utility.checkAllResourcesForOffline(this, xmlFilePath, activityCode);
        if (downloadStatus == Constants.AVAILABLE) {
            sendResult(Constants.ACTIVITY_DOWNLOAD_SUCCESS, lessonName, activityCode);
        } else if (new File(xmlFilePath).exists()
                && new Parser().deserialiseResponse(new File(xmlFilePath), GeneralTypeModel.class) == null) {
            // The reply saved as the activity file is no activity, so the user's access is in
            // question.
            sendResult(Constants.NOT_VALID_CLASS, lessonName, activityCode);
        } else {
            sendResult(Constants.ERROR_DOWNLOAD, lessonName, activityCode);
        }
        downLoadingActivity.remove(activityCode);
        // The finished activity was already polled off the queue. The lesson is done once none of
        // its activities is still queued.
        if (!isLessonQueued(lessonName)) {
            downLoadingLessons.remove(lessonName);
            sendResult(Constants.LESSON_DOWNLOAD_SUCCESS, lessonName, null);
        }
        downloadNextActivity();
    }

    private boolean isLessonQueued(String lessonName) {
        for (String[] download : mDownloadQueue) {
            // The lesson name extra may be null, so names are compared null-safely.
            if (download[0] == null ? lessonName == null : download[0].equals(lessonName)) {
                return true;
            }
        }
        return false;
    }

    private void sendResult(int resultCode, String lessonName, String activityCode) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("lessonName", lessonName);
        intent.putExtra("activityCode", activityCode);
        // Local broadcasts reach only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
