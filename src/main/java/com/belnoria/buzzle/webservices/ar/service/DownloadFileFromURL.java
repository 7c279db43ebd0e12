/*
 * Downloads one URL to a local file on a background thread, reporting percentage progress to an
 * optional ProgressBar and progress callback. When done it hands "success" or null to a
 * CommonCallback on the main thread. The constructor fixes the URL, target path and listeners; the
 * arguments passed to execute are not read. On any exception the partly written file is deleted.
 */
package com.belnoria.buzzle.webservices.ar.service;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.interfaces.ProgressCallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {

    private ProgressCallBack mProgressCallBack;
    private ProgressBar mDownloadProgress;
    private CommonCallback mCommonCallback;
    private String mDownloadUrl, mLocalPathToSave;

    public DownloadFileFromURL(String DownloadUrl, String LocalPathToSave, ProgressBar _DownloadProgress, CommonCallback _CommonCallback, ProgressCallBack _ProgressCallBack) {
        this.mDownloadUrl = DownloadUrl;
        this.mLocalPathToSave = LocalPathToSave;
        this.mCommonCallback = _CommonCallback;
        this.mDownloadProgress = _DownloadProgress;
        this.mProgressCallBack = _ProgressCallBack;

    }


    /**
     * Set only on failure, pointing at the target path so the partial file can be removed.
     */
    File fdelete;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... f_url) {
        try {
            URL url = new URL(mDownloadUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            // -1 when the server sends no length, which makes the percentages below negative; 0
            // makes the division throw ArithmeticException, which the catch turns into a failure.
            int lenghtOfFile = connection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            OutputStream output = new FileOutputStream(mLocalPathToSave);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Percent is total*100/length in long arithmetic, so it cannot overflow int: 512
                // of 2048 bytes gives 25. It is computed before the chunk is written.
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
                // The progress callback only fires when a ProgressBar was given; with a null bar
                // no progress reaches either listener.
                if (mDownloadProgress != null) {
                    int progress = (int) ((total * 100) / lenghtOfFile);
                    if (mProgressCallBack != null) mProgressCallBack.onProgressChanged(progress);

                    mDownloadProgress.setProgress(progress);
                }
            }
            output.flush();
            output.close();
            input.close();
            return "success";
        } catch (Exception e) {
            // Log.e throws when the message is null, so the message is passed as text.
            Log.e("Error: ", String.valueOf(e.getMessage()));
            fdelete = new File(mLocalPathToSave);
            if (fdelete.exists()) {
                // Removing the partial file keeps a failed download from leaving a truncated file
                // at the target path.
                fdelete.delete();
            }
            return null;
        }
    }

    protected void onProgressUpdate(String... progress) {

    }

    @Override
    protected void onPostExecute(String result) {
        // Receives "success", or null when the download failed; the callback must be non-null.
        mCommonCallback.getData(result);
    }

}
