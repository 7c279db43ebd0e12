/*
 * Downloads a batch of activity XML files on a background thread, then every resource file each
 * activity refers to, and stores them all on local storage. For each name, doInBackground fetches
 * the activity from the base URL, saves it at that name's XML path and parses it into a
 * GeneralTypeModel. It then hands the model to downloadAllFiles, which asks XmlResourceController
 * for the referenced names and fetches each through downloadFile and getPath. The context must be
 * both an Activity, for the progress dialog, and a DownloadFileListener, which is told once when
 * the whole batch ends.
 */
package com.belnoria.buzzle.webservices.services;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.contollerclasses.XmlResourceController;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.xml_parser.Parser;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class DownloadBulkFiles extends AsyncTask {

    private List<String> activityList;
    private Context mContext;
    private DownloadFileListener mDownloadFileListener;
    private boolean mIsShowProgress;
    /**
     * True only while this task has the progress dialog open, so onPreExecute opens it at most
     * once and onPostExecute knows to close it.
     */
    private boolean mShowProgress;

    public DownloadBulkFiles(List<String> activityList, Context context,
                             boolean isShowProgress) {
        this.activityList = activityList;
        this.mContext = context;
        // A context that does not implement DownloadFileListener fails here with a
        // ClassCastException, before any download starts.
        this.mDownloadFileListener = (DownloadFileListener) context;
        this.mIsShowProgress = isShowProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!mShowProgress && mIsShowProgress) {
            CustomProgressDialog.showProgressDialog((Activity) mContext, mContext.getString(R.string
                    .sync_in_progress));
            mShowProgress = true;
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // A null or empty list downloads nothing but still ends in onPostExecute, so the listener
        // is notified either way.
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                // A failed activity is logged and the next one is still fetched.
                try {
                    String stringUrl = String.format(mContext.getString(R.string.buzzle_base_url) +
                            "EZ-Buzzle-WS/com.ezb.base/EZB_Base.php?userid=" +
                            "%s&activityId=" +
                            "%s&actionToPerform=getActivity", BuzzlePreferences.getUserId(mContext),
                            Utility.getFileNameWithOutExtn(activityList.get(i)));
                    URL url = new URL(stringUrl);
                    MLog.e("", "BulkDownload activity url :: " + url);
                    URLConnection connection = url.openConnection();
                    InputStream is = connection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
                    // The whole reply is collected in memory, growing from a capacity of 50 bytes,
                    // and the file is opened only after reading ends, so a read that fails leaves
                    // any earlier copy on disk untouched.
                    ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50);
                    int current;
                    while ((current = bufferedInputStream.read()) != -1) {
                        byteArrayBuffer.append((byte) current);
                    }
                    File file = new File(Utility.getXmlFilePath(mContext, activityList.get(i)));
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(byteArrayBuffer.toByteArray());
                    fos.close();
                    // The saved file, not the in-memory bytes, is parsed; a null result skips
                    // resource downloads for this activity only.
                    Parser parser = new Parser();
                    Object response = parser.deserialiseResponse(file, GeneralTypeModel
                            .class);
                    if (response != null) {
                        downloadAllFiles((GeneralTypeModel) response);
                    }
                } catch (IOException e) {
                    MLog.writeToLogFile("Download Failed: "+e.getLocalizedMessage(),-1);
                    MLog.e("", "catch comes");
                }
            }
        }
        return null;
    }

    /**
     * The dialog is closed if this task opened it or the activity is finishing; the listener then
     * gets two empty strings, however many downloads succeeded.
     */
    @Override
    protected void onPostExecute(Object object) {
        // if task execution completed
        // dismiss progress dialog
        if (mShowProgress ||
                ((Activity) mContext).isFinishing()) {
            CustomProgressDialog.hideProgressDialog();
            mShowProgress = false;
        }
        mDownloadFileListener.onFileDownload("", "");
        super.onPostExecute(object);
    }

    private void downloadAllFiles(GeneralTypeModel generalModel) {
        XmlResourceController resourceController = new XmlResourceController
                (generalModel, mContext);
        // collectResourceNames is called first, so the names read next come from this model.
        resourceController.collectResourceNames();
        ArrayList<String> listOfFileNames = resourceController.getmAllFileNames();
        if (listOfFileNames != null && !listOfFileNames.isEmpty()) {
            for (String fileNames : listOfFileNames) {
                MLog.e("", "names " + fileNames);
                downloadFile(fileNames, generalModel);
            }
        }
    }

    private void downloadFile(String fileNames, GeneralTypeModel generalModel) {
        String filePath = getPath(fileNames, generalModel);
        File file = new File(filePath);
        // Resources already present at their target path are not fetched again, so rerunning a
        // batch only downloads what is missing; the try below is the whole body of this if.
        if (!file.exists()) try {
            // Resources come from the resources host under the model's id, with spaces written as
            // %20, e.g. "my pic.png" becomes my%20pic.png; other characters are sent unchanged.
            URL url = new URL(String.format(mContext.getString(R.string.buzzle_resources_url) +
                    "/resources/%s/%s", generalModel.getId
                    (), fileNames.replace(" ", "%20")));
            MLog.e("", "File url in server " + url);
            URLConnection connection = url.openConnection();
            InputStream is = connection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50);
            int current;

            while ((current = bufferedInputStream.read()) != -1) {
                byteArrayBuffer.append((byte) current);
            }
            file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(byteArrayBuffer.toByteArray());
            fos.close();
        } catch (IOException e) {
            MLog.writeToLogFile("Download Failed: "+e.getLocalizedMessage(),-1);
            MLog.e("", "catch comes");
        }
    }

    private String getPath(String fileNames, GeneralTypeModel generalModel) {
        String path = "";
        // Any name containing the XML extension string goes to the XML path; every other name is
        // placed by the model's type, class, subject and lesson.
        if (fileNames.contains(mContext.getString(R.string.xml_extension))) {
            path = Utility.getXmlFilePath(mContext, fileNames);
        } else {
            path = Utility.getPath(mContext, generalModel.getType
                    (), generalModel.getClassBelongs(), generalModel.getSubject
                    (), generalModel.getLesson(), fileNames);
        }
        return path;
    }
}
