/*
 * Downloads one file on a background thread, either an activity XML or a resource, writes it to a
 * caller-given path and reports the outcome to a DownloadFileListener. The four constructors
 * differ in where the listener comes from, the context itself or an argument, and in the progress,
 * isCallFromApplication, comment-image and video flags. doInBackground picks the URL and saves the
 * bytes. onPostExecute then notifies the listener, passing an empty path after a failed read, and
 * records successful video downloads through BuzzleMetaDataHandler.
 */
package com.belnoria.buzzle.webservices.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.apache.http.util.ByteArrayBuffer;

public class DownloadFileFromServer extends AsyncTask {

    private String mFileName;
    private String mFilePath;
    /**
     * When true, onPostExecute skips all progress-dialog handling, including its cast of the
     * context to Activity.
     */
    private boolean isCallFromApplication = false;
    private Context mContext;
    private boolean mIsShowProgress;
    private DownloadFileListener mDownloadFileListener;
    private boolean mShowProgress;
    /**
     * Only the value 1 marks a video, which makes onPostExecute store the download's details.
     */
    private int isVideo = 0;
    private boolean isCommentImage = false;

    public DownloadFileFromServer(String fileName, Context context,
                                  String filePath, DownloadFileListener downloadFileListener, boolean isCallFromApplication) {
        this.mFileName = fileName;
        this.mContext = context;
        this.mFilePath = filePath;
        this.mDownloadFileListener = downloadFileListener;
        this.isCallFromApplication = isCallFromApplication;
    }

    public DownloadFileFromServer(String fileName, Context context,
                                  String filePath, DownloadFileListener downloadFileListener, boolean isCallFromApplication, boolean isCommentImage) {
        this.mFileName = fileName;
        this.mContext = context;
        this.mFilePath = filePath;
        this.mDownloadFileListener = downloadFileListener;
        this.isCallFromApplication = isCallFromApplication;
        this.isCommentImage = isCommentImage;
    }


    /**
     * If the context is not a DownloadFileListener the cast fails, the exception is logged and the
     * listener stays null, which onPostExecute checks before notifying.
     */
    public DownloadFileFromServer(String fileName, Context context,
                                  String filePath, boolean isShowProgress) {
        this.mFileName = fileName;
        this.mContext = context;
        this.mFilePath = filePath;
        this.mIsShowProgress = isShowProgress;
        try {
            this.mDownloadFileListener = (DownloadFileListener) context;
        } catch (Exception e) {
            Log.d("CLASS CAST EXCEPTION ", e.getMessage());
        }
    }

    public DownloadFileFromServer(String fileName, Context context,
                                  String filePath, boolean isShowProgress, int isVideo) {
        this.mFileName = fileName;
        this.mContext = context;
        this.mFilePath = filePath;
        this.mIsShowProgress = isShowProgress;
        // Unlike the constructor above, this cast is not caught, so a context that is not a
        // DownloadFileListener throws here.
        this.mDownloadFileListener = (DownloadFileListener) context;
        this.isVideo = isVideo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only the flag is recorded here; no dialog is opened, but the flag later makes
        // onPostExecute call hideProgressDialog.
        if (!mShowProgress && mIsShowProgress) {
            mShowProgress = true;
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            URL url;
            MLog.e("", "File path " + mFilePath);
            // Names containing the XML extension string are fetched through the getActivity action
            // with the saved user id; anything else is a resource under the saved activity XML id,
            // with spaces written as %20.
            if (mFileName.contains(mContext.getString(R.string.xml_extension))) {
                String stringUrl = String.format(mContext.getString(R.string.buzzle_base_url) +
                        "EZ-Buzzle-WS/com.ezb.base/EZB_Base.php?userid=" +
                        "%s&activityId=" +
                        "%s&actionToPerform=getActivity", BuzzlePreferences.getUserId
                        (mContext), Utility.getFileNameWithOutExtn(mFileName));
                url = new URL(stringUrl);
                MLog.e("", "File url in server " + url);
            } else {
                url = new URL(String.format(mContext.getString(R.string.buzzle_resources_url) +
                                "/resources/%s/%s",
                        BuzzlePreferences.getActivityXmlId(mContext), mFileName.replace(" ", "%20")));
                MLog.e("", "File url in server " + url);
            }
            MLog.e("", "File url in server " + url);
            URLConnection connection = url.openConnection();
            InputStream is = connection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50);
            int current;

            while ((current = bufferedInputStream.read()) != -1) {
                byteArrayBuffer.append((byte) current);
            }
            // The file at mFilePath is created or overwritten only after the whole reply is in
            // memory, so a failed read leaves any existing file as it was.
            File file = new File(mFilePath);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(byteArrayBuffer.toByteArray());
            fos.close();
        } catch (IOException e) {
            MLog.writeToLogFile("Download Failed: "+e.getLocalizedMessage(),-1);
            MLog.e("", "catch comes");
            // Clearing the path marks the failure: the listener receives an empty path and the
            // video record is skipped, whereas other exceptions are only logged and keep the path.
            mFilePath = "";
        } catch (Exception e) {
            MLog.writeToLogFile("Download Failed: "+e.getLocalizedMessage(),-1);
        }
        return null;
    }

    /**
     * The lint suppression covers Activity.isDestroyed, which exists only from API level 17.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onPostExecute(Object object) {
        // if task execution completed
        // dismiss progress dialog
        if (!isCallFromApplication) {
            // Unless isCallFromApplication is set, the context is cast to Activity here, so it
            // must be one.
            if (mShowProgress ||
                    ((Activity) mContext).isFinishing()) {
                CustomProgressDialog.hideProgressDialog();
                mShowProgress = false;
            }
        }
        //This is to check the activity is finish or not
        if (mDownloadFileListener != null && (!(mContext instanceof Activity)
                || (!((Activity) mContext).isDestroyed() && !((Activity) mContext).isFinishing()))) {
            // Reached only when a listener exists and the context is either not an Activity or an
            // Activity that is neither destroyed nor finishing.
            mDownloadFileListener.onFileDownload(mFileName, mFilePath);
        }
        //set video details in the database
        if (isVideo == 1 && !mFilePath.isEmpty()) {
            // Reached only for isVideo 1 with a path not cleared by a failed read; the current
            // time in milliseconds is stored with the name and path.
            final BuzzleMetaDataHandler metaDataHandler = BuzzleMetaDataHandler.getInstance(mContext);
            Calendar c = Calendar.getInstance();
            long timeInMillis = c.getTimeInMillis();
            metaDataHandler.insertVideoDetails(mFileName, mFilePath, timeInMillis);
        }
        super.onPostExecute(object);
    }

}
