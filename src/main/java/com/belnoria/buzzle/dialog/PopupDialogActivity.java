/*
 * Shows a glossary term with its meaning in a small untitled activity window and plays the term's
 * pronunciation audio. onCreate reads the saved-state flag and the Glossary and CLASS_SUB_LES
 * extras, then getInit fills the text and calls configureAudioPlayer. That method plays the audio
 * file if it exists on disk and starts a download otherwise. The download result comes back
 * through onFileDownload, which retries on failure or runs getInit again on success so the new
 * file gets played. A touch outside the window finishes the activity.
 */
package com.belnoria.buzzle.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.gameactivities.models.Glossary;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.services.DownloadFileFromServer;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PopupDialogActivity extends Activity implements DownloadFileListener {

    private MediaPlayer mPlayer;
    private TextView mMeaningText;
    private String mClassSub;
    private int mRetryCount;
    private final String IS_FROM_SAVED_STATE = "IS_FROM_SAVED_STATE";
    private Glossary mGlossary = null;
    private boolean mIsFromSavedState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it, while
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers ACTION_OUTSIDE here, which onTouchEvent uses to
        // close.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.dialog_layout);
        // The flag is true only when onSaveInstanceState ran on an earlier instance, that is,
        // after a recreation such as a rotation.
        if (savedInstanceState != null && savedInstanceState.containsKey(IS_FROM_SAVED_STATE)) {
            mIsFromSavedState = savedInstanceState.getBoolean(IS_FROM_SAVED_STATE, false);
        }
        getDataFromBundle();
        getInit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void getDataFromBundle() {
        if (getIntent().hasExtra("GLOSSARY")) {
            mGlossary = (Glossary) getIntent().getSerializableExtra("GLOSSARY");
        }
        if (getIntent().hasExtra("CLASS_SUB_LES")) {
            mClassSub = getIntent().getStringExtra("CLASS_SUB_LES");
        }
    }

    public void getInit() {
        mMeaningText = (TextView) findViewById(R.id.meaning_text);
        if (mGlossary != null && mGlossary.getMeaning() != null && mGlossary.getTerm() != null) {
            mMeaningText.setText(mGlossary.getTerm() + " - " + mGlossary.getMeaning());
        }
        configureAudioPlayer();
    }

    @Override
    public void onFileDownload(String fileName, String filePath) {
        // An empty path means failure. The counter allows two retries: at 0 and then at 1 it
        // increments and downloads again, and at 2 it gives up silently, making three attempts in
        // all.
        if (filePath.isEmpty()) {
            if (mRetryCount == 2) {
                return;
            }
            Toast.makeText(this, "Download failed Retrying...", Toast.LENGTH_LONG).show();
            mRetryCount++;
            downloadFile(fileName);
        } else {
            // Resetting gives a later download a fresh set of retries; getInit then finds the file
            // on disk and plays it unless the activity was restored.
            mRetryCount = 0;
            getInit();
        }
    }

    private void downloadFile(String fileName) {
        String path = getPath(fileName);
        if (path.isEmpty()) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            DownloadFileFromServer downloadFileFromServer = new DownloadFileFromServer(fileName, this, path, true);
            downloadFileFromServer.execute();
        } else {
            onFileDownload(fileName, path);
        }
    }

    /**
     * Returns an empty string, which callers treat as no file, when there is no CLASS_SUB_LES
     * value, when it does not split into exactly four segments, or when the glossary has no
     * pronunciation. mGlossary must be non-null here.
     */
    private String getPath(String fileName) {
        String filePath = "";
        if (mClassSub == null) {
            return filePath;
        }
        String[] classSubLes = mClassSub.split(File.separator);

        if (classSubLes.length == 4) {
            if (mGlossary.getPronunciation() != null && !mGlossary.getPronunciation().isEmpty()) {
                filePath = Utility.getPath(this, classSubLes[0], classSubLes[1], classSubLes[2], classSubLes[3], fileName);
            }
        }
        return filePath;
    }

    private void configureAudioPlayer() {
        if (mGlossary == null) {
            return;
        }
        String filePath = getPath(mGlossary.getPronunciation());
        if (mGlossary.getPronunciation() != null && !mGlossary.getPronunciation().isEmpty() && !filePath.isEmpty() && new File(filePath).exists()) {
            try {
                // Skipped after recreation, so rotating the screen does not replay the
                // pronunciation; the old instance's player was stopped in onDestroy, so nothing
                // plays then.
                if (!mIsFromSavedState) {
                    mPlayer = MediaPlayer.create(this, Uri.parse(filePath));
                    mPlayer.start();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mGlossary.getPronunciation() != null && !mGlossary.getPronunciation().isEmpty()) {
            downloadFile(mGlossary.getPronunciation());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(IS_FROM_SAVED_STATE, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomProgressDialog.hideProgressDialog();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
    }
}
