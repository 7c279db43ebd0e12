package com.belnoria.buzzle.help.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.services.DownloadFileFromServer;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;

/**
 * Shows the help picture of an activity, quiz or question over the game screen that opened it.
 * The picture is one of the activity's files, so it is looked for in the folder of the activity's
 * type, class, subject and lesson (all passed as extras) and downloaded there when it is missing.
 * A tap anywhere closes the screen.
 */
public class HelpActivity extends Activity implements DownloadFileListener {

    private Help mHelp;
    private String mActType;
    private String mStudyingGrade;
    private String mCurrentSubject;
    private String mCurrentLesson;
    private ImageView mHelpImageView;
    private TextView mHelpMessageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which locks the window features; asking afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_screen_layout);
        // Extras are read before showHelpImage, which needs all of them to build the file path.
        getDataFromBundle();
        mHelpImageView = (ImageView) findViewById(R.id.help_screen_image);
        mHelpMessageView = (TextView) findViewById(R.id.help_screen_message);
        // The whole screen is the tap target, so a tap on the picture or the message also closes
        // it.
        findViewById(R.id.help_screen_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showHelpImage();
    }

    private void getDataFromBundle() {
        mHelp = (Help) getIntent().getSerializableExtra("helpContent");
        mActType = getIntent().getStringExtra("actType");
        mStudyingGrade = getIntent().getStringExtra("studyingGrade");
        mCurrentSubject = getIntent().getStringExtra("currentSubject");
        mCurrentLesson = getIntent().getStringExtra("currentLesson");
    }

    /**
     * A help without a picture only shows the not-available message.
     */
    private void showHelpImage() {
        if (mHelp == null || mHelp.getHelpImage() == null || mHelp.getHelpImage().trim().isEmpty()) {
            showHelpNotAvailable();
            return;
        }
        // Trimmed, so a name with stray spaces still matches the file on disk.
        String fileName = mHelp.getHelpImage().trim();
        String path = Utility.getPath(this, mActType, mStudyingGrade, mCurrentSubject, mCurrentLesson, fileName);
        // A file already on disk goes through the same callback a download ends in, so both routes
        // show it the same way.
        if (new File(path).exists()) {
            onFileDownload(fileName, path);
        } else {
            // The dialog is up only while downloading; onFileDownload or onDestroy takes it down.
            CustomProgressDialog.showProgressDialog(this, getString(R.string.fetching));
            new DownloadFileFromServer(fileName, this, path, false).execute();
        }
    }

    /**
     * An empty path means the download failed.
     */
    @Override
    public void onFileDownload(String fileName, String filePath) {
        CustomProgressDialog.hideProgressDialog();
        // Null is treated like the empty failure path.
        if (filePath == null || filePath.isEmpty()) {
            showHelpNotAvailable();
            return;
        }
        // Hide the message so only the picture shows.
        mHelpMessageView.setVisibility(View.GONE);
        mHelpImageView.setImageURI(Uri.parse(filePath));
    }

    private void showHelpNotAvailable() {
        mHelpMessageView.setVisibility(View.VISIBLE);
        mHelpMessageView.setText(getString(R.string.help_screen_not_available));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the screen by a tap mid-download would otherwise leave the dialog up after the
        // activity is gone.
        CustomProgressDialog.hideProgressDialog();
    }
}
