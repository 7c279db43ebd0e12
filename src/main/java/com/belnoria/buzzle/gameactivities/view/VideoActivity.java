/*
 * Runs the screen for a video activity. onCreate reads the shared model from the XmlDataManager.
 * configureVideoPlayer then plays the local file, or downloads it first and plays it when
 * onFileDownload fires. When the video completes, the done button is made visible; its click
 * either hands the model to DaPaActivity or stores one answer, saves it to the database and
 * uploads a result JSON. A successful upload, reported through onFileUploaded, shows the
 * completion dialog and starts three web requests, each sent from the previous one's callback. The
 * answer map and the activity-list flag carry state between these steps, and back navigation picks
 * the next screen from intent extras.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.soundeffects.SoundEffects;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.DownloadFileFromServer;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Plays the video of a video activity: the file named in the activity xml, stored with the
 * activity's other files and downloaded first when it is not on the device (the download is
 * recorded as a video so expired videos can be removed later). The done button appears once the
 * video has played; it goes on to the activity's quiz, or records the activity as completed and
 * uploads the result like the other non-assessment activities.
 */
public class VideoActivity extends BuzzleBaseActivity implements DownloadFileListener, UploadFileListener {

    /**
     * Assigned from the base activity in onCreate; a null manager or a null general type model
     * means there is nothing to play.
     */
    private XmlDataManager xmlDataManager;
    private VideoView mVideoView;
    private TextView mVideoTextView;
    private Button mDoneButton;
    /**
     * Keyed by question id, so a second answer under the same id replaces the first while
     * insertion order is kept.
     */
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<>();
    /**
     * Read from the intent; passed on to DaPaActivity and the completion dialog, and used by
     * onBackPressed to choose the return screen.
     */
    boolean isFromActivityList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
        setContentView(R.layout.video_screen_layout);
        xmlDataManager = getXmlDataManager();
        if (getIntent() != null) {
            // The extra defaults to false when it is absent.
            isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
        }
        // Views are looked up before the model check because the failure branch writes to the text
        // view found here.
        initViews();
        // Without a model there is nothing to play, so only the download failed text is shown.
        if (xmlDataManager == null || xmlDataManager.getmGeneralTypeModel() == null) {
            mVideoTextView.setText(getString(R.string.download_failed));
            disableHelpIcon();
            return;
        }
        // The help icon is disabled when there is no help content, which matches onHelpIconClick
        // opening help only for non-null content.
        if (xmlDataManager.getHelpContent(this) == null) {
            disableHelpIcon();
        }
        setSubjectBackground();
        // When the model has no text, the text view keeps whatever the layout gave it.
        if (xmlDataManager.getmGeneralTypeModel().getText() != null) {
            mVideoTextView.setText(xmlDataManager.getmGeneralTypeModel().getText());
        }
        configureVideoPlayer();
    }

    private void initViews() {
        mVideoView = (VideoView) findViewById(R.id.video_screen_view);
        mVideoTextView = (TextView) findViewById(R.id.video_screen_text);
        mDoneButton = (Button) findViewById(R.id.video_screen_done);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback and sound effects are stopped first so nothing keeps playing behind the
                // quiz screen or the completion dialog.
                mVideoView.stopPlayback();
                SoundEffects.getInstance().stopSoundPlaying();
                // With quiz questions the flow moves on to the quiz screen with the same model.
                // Otherwise the activity is recorded as one answer with an empty question id and a
                // score of 1, and uploaded.
                if (xmlDataManager.getmGeneralTypeModel().getQuizList() != null
                        && !xmlDataManager.getmGeneralTypeModel().getQuizList().isEmpty()) {
                    Intent intent = new Intent(VideoActivity.this, DaPaActivity.class);
                    intent.putExtra("isFromActivityListScreen", isFromActivityList);
                    intent.putExtra("GENERAL_DATA_MODEL", xmlDataManager.getmGeneralTypeModel());
                    startActivity(intent);
                    // Finishing removes the video screen, so leaving the quiz does not come back
                    // to it.
                    finish();
                } else {
                    addAnswersToList("", 1);
                    uploadAnswerXml();
                }
            }
        });
    }

    private void setSubjectBackground() {
        // A value of 0 means no background resource, and the layout's own background stays.
        if (xmlDataManager.getSubjectBackground() != 0) {
            RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.video_screen_parent);
            parentLayout.setBackgroundResource(xmlDataManager.getSubjectBackground());
        }
    }

    private void configureVideoPlayer() {
        String fileName = xmlDataManager.getmGeneralTypeModel().getFileName();
        // A name that is null or only spaces, such as "  ", trims to empty; the failure text is
        // shown and nothing is played or downloaded.
        if (fileName == null || fileName.trim().isEmpty()) {
            mVideoTextView.setText(getString(R.string.download_failed));
            return;
        }
        // The trimmed name is used for both the local path and the download, so " clip.mp4 " and
        // "clip.mp4" resolve to the same file.
        fileName = fileName.trim();
        String videoPath = xmlDataManager.getPath(fileName, this);
        // A file already at the path is played without any network request.
        if (new File(videoPath).exists()) {
            playVideo(videoPath);
        } else {
            // The dialog stays up until onFileDownload hides it, or until onDestroy does if the
            // screen closes first.
            CustomProgressDialog.showProgressDialog(this, getString(R.string.fetching));
            // The last argument marks the file as a video, so its download time is stored.
            new DownloadFileFromServer(fileName, this, videoPath, true, 1).execute();
        }
    }

    /**
     * An empty path means the download failed.
     */
    @Override
    public void onFileDownload(String fileName, String filePath) {
        // The dialog is hidden before either outcome is handled.
        CustomProgressDialog.hideProgressDialog();
        if (filePath == null || filePath.isEmpty()) {
            mVideoTextView.setText(getString(R.string.download_failed));
        } else {
            playVideo(filePath);
        }
    }

    private void playVideo(String videoPath) {
        // A new controller gives the view its on-screen playback controls.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(videoPath));
        // This listener is set before start, so a full playthrough makes the done button visible.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mDoneButton.setVisibility(View.VISIBLE);
            }
        });
        mVideoView.start();
    }

    /**
     * Builds one answer row for the current user and activity and stores it in the map under its
     * question id.
     */
    private void addAnswersToList(String questionId, int score) {
        AnswerInfo answerInfo = new AnswerInfo();
        // The stored user id must be decimal integer text; otherwise Integer.parseInt throws
        // NumberFormatException.
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        answerInfo.setQuestionId(questionId);
        answerInfo.setMarkScored(score);
        answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        // Calling this twice with "" leaves one entry, the one with the later timestamp.
        answerInfoList.put(questionId, answerInfo);
    }

    private void uploadAnswerXml() {
        // Offline, the answers stay in the database and the completion dialog shows at once.
        insertAnswersToDB(answerInfoList);
        // The result JSON is built by the base activity from the user id. A null or empty result
        // shows the error dialog, and the answers already inserted stay in the database.
        String resultJson = generateResultJson(BuzzlePreferences.getUserId(this), this);
        if (resultJson != null && !resultJson.isEmpty()) {
            if (Utility.isNetworkAvailable(this)) {
                // This screen is passed as the upload listener, so onFileUploaded continues the
                // flow once the upload finishes.
                new UploadFileToServer(this, resultJson, true).execute();
            } else {
                startScoreScreenActivity();
            }
        } else {
            Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
        }
    }

    @Override
    public void onFileUploaded() {
        // The stored answers are removed only after an upload; then the business logic, activity
        // list and learning portfolio requests follow one after another.
        deleteAnswersFromAnswerTableAfterInsertion();
        // The completion dialog is shown without waiting for the refresh requests that follow.
        startScoreScreenActivity();
        getBusinessLoficInfoWS();
    }

    private void getBusinessLoficInfoWS() {
        HashMap<String, String> mapWSData = new HashMap<>();
        mapWSData.put("actionToPerform", "getBusinessLogicWS");
        mapWSData.put("userid", BuzzlePreferences.getUserId(this));
        // The response arrives in the listener below; each request in the chain is started from
        // the previous one's callback.
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object response, int requestCode) {
                if (response != null) {
                    ResponseDetail resDetail = (ResponseDetail) response;
                    if (resDetail.getResCode() == 200 && resDetail.getResponseObject() != null) {
                        BusinessLogicWSModel businessLogicWSModel = (BusinessLogicWSModel) resDetail.getResponseObject();
                        // Preferences are updated only when the error code is "1"; any other code
                        // leaves them unchanged.
                        if (businessLogicWSModel.getErrorcode().equals("1")) {
                            saveBusinessLogicData(businessLogicWSModel);
                        }
                    }
                }
                // This call sits outside every check, so the next request is sent even when the
                // response is null, is not a 200, or has another error code.
                getAttemptedAndNewActivitiesFromWS();
            }
        }, mapWSData, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
    }

    /**
     * Copies the onboarding flag, the course list and the ISD code into preferences.
     */
    private void saveBusinessLogicData(BusinessLogicWSModel model) {
        if (model != null) {
            BuzzlePreferences.setUserFirstTimeBuzzling(this, model.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(this, model.getCourses());
            BuzzlePreferences.setIsdCode(this, model.getIsdCode());
        }
    }

    private void getAttemptedAndNewActivitiesFromWS() {
        // A login type of "teacher", in any letter case, returns here, so neither the activity
        // list nor the portfolio request is sent.
        if (BuzzlePreferences.getLoginUserType(this) != null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher"))
            return;
        HashMap<String, String> mapWSData = new HashMap<>();
        mapWSData.put("actionToPerform", "getNewAndRedoActivityList");
        mapWSData.put("userid", BuzzlePreferences.getUserId(this));
        mapWSData.put("class", BuzzlePreferences.getUserClassName(this));
        mapWSData.put("courseCode", BuzzlePreferences.getSelectedSubject(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object response, int requestCode) {
                // The response is not read here; it only triggers the portfolio request.
                getLearningPortfolioFromServer();
            }
        }, mapWSData, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
    }

    private void getLearningPortfolioFromServer() {
        HashMap<String, String> mapWSData = new HashMap<>();
        mapWSData.put("actionToPerform", "getLearningPortfolio");
        mapWSData.put("userid", BuzzlePreferences.getUserId(this));
        mapWSData.put("class", BuzzlePreferences.getUserClassName(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            // The empty listener ends the request chain.
            @Override
            public void OnResponseReceived(Object response, int requestCode) {
            }
        }, mapWSData, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());
    }

    private void startScoreScreenActivity() {
        // The activity-list flag is passed so the dialog knows where the user came from.
        new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, true, isFromActivityList, null).showActivityCompletionDialog();
    }

    @Override
    public void onBackPressed() {
        // Playback stops before the cached model file is deleted and another screen opens.
        mVideoView.stopPlayback();
        // Every path deletes the cached model file and resets the sub index; only the screen
        // opened next differs.
        Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
        Utility.setSubIndex(this, 0);
        // The edit-profile extra is checked before the activity-list flag, so when both are true
        // the dashboard is opened.
        boolean isFromEditProfileScreen = getIntent() != null && getIntent().getBooleanExtra("isFromEditProfileScreen", false);
        if (isFromEditProfileScreen) {
            Intent intent = new Intent(this, DashBoardActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing dashboard instance to the front,
            // removes screens above it, and delivers the exit extra to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("exit", true);
            startActivity(intent);
        } else if (isFromActivityList) {
            Intent intent = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("exit", true);
            startActivity(intent);
        } else {
            // With neither flag set, the colour contour screen is started and this screen
            // finishes.
            Utility.startColorContour(this);
            finish();
        }
    }

    @Override
    public void onAppIconClick(View view) {
        // The video is stopped before the base activity handles the app icon.
        mVideoView.stopPlayback();
        super.onAppIconClick(view);
    }

    @Override
    public void onHelpIconClick(View v) {
        // Help content is read again at click time and used only when it is not null.
        Help help = xmlDataManager.getHelpContent(this);
        if (help != null) {
            Intent helpIntent = new Intent(this, HelpActivity.class);
            helpIntent.putExtra("helpContent", help);
            helpIntent.putExtra("actType", xmlDataManager.getmGeneralTypeModel().getType());
            helpIntent.putExtra("studyingGrade", xmlDataManager.getmGeneralTypeModel().getClassBelongs());
            helpIntent.putExtra("currentSubject", xmlDataManager.getmGeneralTypeModel().getSubject());
            helpIntent.putExtra("currentLesson", xmlDataManager.getmGeneralTypeModel().getLesson());
            startActivity(helpIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any progress dialog still showing, for example during a download, is hidden when the
        // screen is destroyed.
        CustomProgressDialog.hideProgressDialog();
    }
}
