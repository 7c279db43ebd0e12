/*
 * Shows a lesson as a timed slideshow of pictures with scrolling text and optional narration
 * audio, and records completion when the learner taps Done. Setup runs in order: base init and
 * data loading build the image paths and flip interval, the layout is inflated, then either
 * getInit wires views and the player or a download-failed message is shown. The player, its
 * position and its playing flag live in one shared RetainConfigChange object, reused across
 * configuration changes and polled once a second by a background Runnable that moves the seek bar.
 * Missing audio is downloaded, and getInit runs again once every requested file is reported. Done
 * saves and uploads a full-score answer, shows the completion dialog, then starts a chain of web
 * service refreshes.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.gameactivities.models.Picture;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.RetainConfigChange;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The activity is its own Runnable, so each polling thread started for the player runs this
 * instance's run method; the listener callbacks drive audio fetching and the steps after Done.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CoreActivity extends BuzzleBaseActivity implements Runnable, DownloadFileListener, UploadFileListener {

    /**
     * Holds one ImageView per picture path and cycles them with fade animations.
     */
    private ViewFlipper flipper;
    private ImageButton mPlayButton;
    private SeekBar mSeekBar;
    /**
     * True while the fetching dialog is shown; read back from the saved state so that downloadFile
     * does not open a second dialog.
     */
    private boolean mIsProgress = false;
    /**
     * Shared player state; it is replaced in initRetainStateController and set to null by Done,
     * back and the app icon, so every user checks it for null or rebuilds it first.
     */
    private RetainConfigChange mRetainConfigChange = new RetainConfigChange();
    private final String IS_PROGRESS = "IS_PROGRESS";

    /**
     * Names reported finished; when this list is as long as mAllAudioFileNames the fetch counts as
     * done, e.g. one requested and one reported gives 1 == 1.
     */
    private ArrayList<String> mAllDownloadedAudioFileNames = new ArrayList<String>();
    /**
     * Each requested audio file name is added once, since downloadFile checks contains before
     * adding.
     */
    private ArrayList<String> mAllAudioFileNames = new ArrayList<String>();
    /**
     * Built in getGalleryImagePaths; it stays null only when the lesson model is missing.
     */
    private ArrayList<String> imagePathList;
    private XmlDataManager xmlDataManager;
    private TextView coreTitleView;

    /**
     * Milliseconds between picture flips, e.g. secs "4" gives 4000; it stays 0 if secs cannot be
     * parsed.
     */
    private int transitionTime = 0;
    private Button pictureDone;
    /**
     * Keyed by question id, so a second answer with the same id replaces the first while insertion
     * order is kept.
     */
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<>();
    boolean isFromActivityList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xmlDataManager = getXmlDataManager();
        if (getIntent() != null) {
            isFromActivityList = getIntent().getBooleanExtra(
                    "isFromActivityListScreen", false);
        }

        // Only reads state and data, so it can run before the layout exists; view lookups come
        // after setContentView.
        todoBeforeSetContentView(savedInstanceState);
        setContentView(R.layout.core_type_layout);
        // A null lesson model means the data could not be loaded, so the failure text is shown
        // with the audio controls hidden.
        if (xmlDataManager.getmGeneralTypeModel() != null) {
            getInit();
        } else {
            setDownloadFailedData();
        }
        // Applied only when the manager reports a nonzero background resource id.
        setSubjectBackground();

    }

    private void todoBeforeSetContentView(Bundle savedInstanceState) {
        initBase();
        if (savedInstanceState != null && savedInstanceState.containsKey(IS_PROGRESS)) {
            mIsProgress = savedInstanceState.getBoolean(IS_PROGRESS);
        }
        getDataFromBundle();
    }

    private void setSubjectBackground() {
        if (xmlDataManager.getSubjectBackground() != 0) {
            RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.core_activity_parent);
            parentLayout.setBackgroundResource(xmlDataManager.getSubjectBackground());
        }
    }

    private void getDataFromBundle() {
        if (xmlDataManager.getmGeneralTypeModel() != null) {
            getGalleryImagePaths();
            // Secs present and numeric sets the interval; secs present but not numeric logs and
            // leaves 0; secs absent uses the default constant.
            if (xmlDataManager.getmGeneralTypeModel() != null && xmlDataManager.getmGeneralTypeModel().getSecs() != null) {
                try {
                    transitionTime = Integer.parseInt(xmlDataManager.getmGeneralTypeModel().getSecs()) * 1000;
                } catch (Exception e) {
                    MLog.writeToLogFile("parse error in seconds tag", -1);
                }
            } else {
                transitionTime = Constants.ANIM_TRANSITION_TIME;
            }
        }
    }

    private void getGalleryImagePaths() {
        imagePathList = new ArrayList<>();
        // A null or empty picture list leaves imagePathList empty, so the flipper gets no children
        // and never starts.
        if (xmlDataManager.getmGeneralTypeModel() != null && xmlDataManager.getmGeneralTypeModel().getPictureList() != null && !xmlDataManager.getmGeneralTypeModel().getPictureList().isEmpty()) {
            for (Picture picture : xmlDataManager.getmGeneralTypeModel().getPictureList()) {
                imagePathList.add(xmlDataManager.getPath(picture.getImage(), CoreActivity.this));
            }
        }
    }

    private void setDownloadFailedData() {
        initViews();
        // Play button and seek bar are always shown or hidden together.
        setMediaPlayerVisibility(View.GONE);
        coreTitleView.setText(getString(R.string.download_failed));
    }

    private void setMediaPlayerVisibility(int visibility) {
        mPlayButton.setVisibility(visibility);
        mSeekBar.setVisibility(visibility);
    }

    /**
     * Called from onCreate and again from onFileDownload once downloads finish, so the full view
     * and player setup runs each time.
     */
    public void getInit() {
        initViews();

        // To check if help is available.
        if (xmlDataManager.getHelpContent(this) == null) {
            // Help is checked once here; onHelpIconClick fetches the content again before opening
            // it.
            disableHelpIcon();
        }

        /*
         * initilaise seekbar listener to know progress change
         */
        initSeekBarController();

        /*
         * create retain config for handling configuration change
         */

        initRetainStateController();

        /*
         * initailise play and pause controller
         */
        initPlayPauseController();
    }

    /**
     * Looks up the views, fills the title text, and adds one ImageView per image path, parsing
     * each path as a Uri.
     */
    private void initViews() {
        mPlayButton = (ImageButton) findViewById(R.id.core_play_button);
        mSeekBar = (SeekBar) findViewById(R.id.core_audio_progress);
        flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        flipper.setInAnimation(this, android.R.anim.fade_in);
        flipper.setOutAnimation(this, android.R.anim.fade_out);
        coreTitleView = (TextView) findViewById(R.id.text_shown);
        coreTitleView.setMovementMethod(new ScrollingMovementMethod());

        if (xmlDataManager.getmGeneralTypeModel().getText() != null) {
            coreTitleView.setText(xmlDataManager.getmGeneralTypeModel().getText());
        }
        if (imagePathList != null && imagePathList.size() > 0) {
            for (int i = 0; i < imagePathList.size(); i++) {
                ImageView imageView = new ImageView(CoreActivity.this);
                imageView.setImageURI(Uri.parse(imagePathList.get(i)));
                flipper.addView(imageView);
            }
        }
        // Flipping starts only when at least one picture was added, using transitionTime as the
        // interval.
        if (flipper.getChildCount() > 0) {
            flipper.setAutoStart(true);
            flipper.setFlipInterval(transitionTime);
            flipper.startFlipping();
        }

        pictureDone = (Button) findViewById(R.id.picture_done);
        // Done stops audio and sound effects, records one answer, then saves and uploads it.
        pictureDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" On click ");
                // Resetting and dropping the shared state means a later play or seek builds a new
                // player.
                if (mRetainConfigChange != null && mRetainConfigChange.getPlayer() != null) {
                    System.out.println(" On click reset player");
                    resetMediaPlayer();
                    mRetainConfigChange = null;
                }
                SoundEffects.getInstance().stopSoundPlaying();
                // The lesson has no questions, so one entry with an empty id and score 1 is
                // stored; a repeated tap overwrites it under the same key.
                addAnswersToList("", 1);
                uploadAnswerXml();

            }
        });
    }

    /**
     * The stored user id must be a decimal integer string, as Integer.parseInt throws on anything
     * else; activity id and timestamp come from preferences and Utility.
     */
    private void addAnswersToList(String questionId, int score) {
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        answerInfo.setQuestionId(questionId);
        answerInfo.setMarkScored(score);
        answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        answerInfoList.put(questionId, answerInfo);
    }

    /**
     * Answers are written to the database before the result file is generated from them; offline,
     * the score dialog opens without uploading, and a null or empty path shows an error dialog
     * instead.
     */
    private void uploadAnswerXml() {
        insertAnswersToDB(answerInfoList);
        String resultFilePath = generateResultJson(BuzzlePreferences.getUserId(this), CoreActivity.this);
        if (resultFilePath != null && !resultFilePath.isEmpty()) {
            if (Utility.isNetworkAvailable(this)) {
                // A finished upload is reported through onFileUploaded.
                new UploadFileToServer(this, resultFilePath, true).execute();
            } else {
                startScoreScreenActivity();
            }
        } else {
            Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
        }
    }

    /**
     * Only user drags are acted on; the polling thread's setProgress calls report fromUser false,
     * so they never loop back into seekTo.
     */
    private void initSeekBarController() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {

                    // for user click
                    if (mRetainConfigChange == null || mRetainConfigChange.getPlayer() == null) {
                        mRetainConfigChange = new RetainConfigChange();
                        mRetainConfigChange.setProgress(progress);
                        initRetainStateController();
                    }
                    mRetainConfigChange.setProgress(progress);
                    mRetainConfigChange.getPlayer().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * getLastNonConfigurationInstance hands back the object kept across the last configuration
     * change, or null on a fresh start.
     */
    private void initRetainStateController() {

        mRetainConfigChange = (RetainConfigChange) getLastNonConfigurationInstance();

        if (mRetainConfigChange == null) {
            initRetainConfig();
        } else {
            initPlayerAndSetInReatainConfig();
        }

        setProgressInRetainConfig();
    }

    private void initRetainConfig() {
        mRetainConfigChange = new RetainConfigChange();
        configureAudioPlayer();
    }

    private void initPlayerAndSetInReatainConfig() {
        // A retained player is reused only while the audio controls are visible; otherwise a new
        // one is configured.
        if (mRetainConfigChange.getPlayer() == null || mPlayButton.getVisibility() == View.GONE) {
            configureAudioPlayer();
        } else {
            // Seek bar range and position are restored from the retained state and a fresh polling
            // thread resumes updates.
            mSeekBar.setProgress(mRetainConfigChange.getProgress());
            mSeekBar.setMax(mRetainConfigChange.getPlayer().getDuration());
            new Thread(this).start();
        }
    }

    private void setProgressInRetainConfig() {
        // The restored position is applied only when controls are visible and a player exists; the
        // icon shows pause if audio was playing.
        if (mPlayButton.getVisibility() == View.VISIBLE) {
            if (mRetainConfigChange.getPlayer() != null) {
                mRetainConfigChange.getPlayer().seekTo(mRetainConfigChange.getProgress());
                if (mRetainConfigChange.isPlaying()) {
                    mPlayButton.setImageResource(R.drawable.video_pause_icon);
                }
            }
        }
    }

    /**
     * Play toggles on the playing flag, rebuilding the state first if it was dropped.
     */
    private void initPlayPauseController() {
        mPlayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mRetainConfigChange == null) {
                    mRetainConfigChange = new RetainConfigChange();
                    configureAudioPlayer();
                }
                if (mRetainConfigChange.isPlaying()) {
                    pausePlayer();
                } else {
                    startPlayer();
                }
            }
        });
    }

    /**
     * Clearing the playing flag makes the next click call startPlayer.
     */
    private void pausePlayer() {
        mPlayButton.setImageResource(R.drawable.audio_play_icon);
        mRetainConfigChange.getPlayer().pause();
        mRetainConfigChange.setPlaying(false);
    }


    @Override
    public void run() {

        int currentPosition = 0;
        // The state is read once, since Done, back and the app icon set the field to null on the
        // UI thread.
        RetainConfigChange retainConfigChange = mRetainConfigChange;
        // Duration is read once, before the loop starts.
        int total = retainConfigChange.getPlayer().getDuration();
        while (retainConfigChange.getPlayer() != null && currentPosition < total) {
            try {

                Thread.sleep(1000);
                currentPosition = retainConfigChange.getPlayer().getCurrentPosition();
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                return;
            }
            // Progress is stored so that a configuration change can restore the same position.
            retainConfigChange.setProgress(currentPosition);
            mSeekBar.setProgress(currentPosition);
        }
    }


    /**
     * A nonempty path to an existing file is loaded and played at once; otherwise the controls are
     * hidden and a download starts if the model names a file.
     */
    private void configureAudioPlayer() {
        String audioPath = getAudioPath();
        if (!audioPath.isEmpty() && new File(audioPath).exists()) {
            setAudioInPlayer(audioPath);
            startPlayer();
        } else {
            setMediaPlayerVisibility(View.GONE);
            if (xmlDataManager.getmGeneralTypeModel().getFileName() != null) {
                downloadFile(xmlDataManager.getmGeneralTypeModel().getFileName());
            }
        }

    }

    /**
     * Only names containing ".mp3" resolve to a full path, e.g. "song.mp3" does and "song.wav"
     * gives "".
     */
    private String getAudioPath() {
        if (xmlDataManager.getmGeneralTypeModel().getFileName() != null && !xmlDataManager.getmGeneralTypeModel().getFileName().isEmpty() && xmlDataManager.getmGeneralTypeModel().getFileName().contains(".mp3")) {
            return xmlDataManager.getPath(xmlDataManager.getmGeneralTypeModel().getFileName(), this);
        }
        return "";
    }

    /**
     * @param audioPath (full path)
     */
    private void setAudioInPlayer(String audioPath) {
        setMediaPlayerVisibility(View.VISIBLE);
        // MediaPlayer.create returns null when the audio cannot be prepared, which leads to the
        // disabled-controls branch below.
        mRetainConfigChange.setPlayer(MediaPlayer.create(this, Uri.parse(audioPath)));

        if (mRetainConfigChange != null && mRetainConfigChange.getPlayer() != null) {
            mSeekBar.setProgress(mRetainConfigChange.getProgress());
            // Max is the duration in milliseconds, the same unit the polling thread reads from
            // getCurrentPosition.
            mSeekBar.setMax(mRetainConfigChange.getPlayer().getDuration());

            // When playback ends the Done button is shown and the player is reset.
            mRetainConfigChange.getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pictureDone.setVisibility(View.VISIBLE);
                    resetMediaPlayer();
                }
            });
        } else {
            mSeekBar.setEnabled(false);
            mPlayButton.setEnabled(false);
        }

    }

    /**
     * Each start launches a new polling thread; without a player nothing happens.
     */
    private void startPlayer() {
        if (mRetainConfigChange != null && mRetainConfigChange.getPlayer() != null) {
            mPlayButton.setImageResource(R.drawable.video_pause_icon);
            mRetainConfigChange.getPlayer().start();
            mRetainConfigChange.setPlaying(true);
            new Thread(this).start();
        }
    }

    /**
     * Skipped when there is no state, no player, or the controls are hidden; the player is
     * released only if it is playing, so a paused one is kept and only the flag is cleared.
     */
    private void resetMediaPlayer() {
        if (!(mRetainConfigChange == null || mRetainConfigChange.getPlayer() == null || mPlayButton.getVisibility() == View.GONE)) {
            mPlayButton.setImageResource(R.drawable.audio_play_icon);
            if (mRetainConfigChange.getPlayer().isPlaying()) {
                mRetainConfigChange.getPlayer().pause();
                mRetainConfigChange.getPlayer().reset();
                mRetainConfigChange.getPlayer().release();
                mRetainConfigChange.setPlayer(null);
            }
            mRetainConfigChange.setPlaying(false);
        }
    }

    /**
     * A missing file is queued and fetched, with the progress dialog shown once per batch; an
     * existing file is reported at once.
     */
    private void downloadFile(String fileName) {
        String filePath = xmlDataManager.getPath(fileName, this);
        File file = new File(filePath);
        if (!file.exists()) {
            if (!mAllAudioFileNames.contains(fileName)) {
                mAllAudioFileNames.add(fileName);
            }
            if (!mIsProgress) {
                CustomProgressDialog.showProgressDialog(this, getString(R.string.fetching));
                mIsProgress = true;
            }
            new DownloadFileFromServer(fileName, this, filePath, false).execute();
        } else {
            // Reporting an existing file through the same callback keeps the requested and
            // finished counts in step.
            onFileDownload(fileName, filePath);
        }

    }

    @Override
    public void onFileDownload(String fileName, String filePath) {
        // A failed download (empty path) is not counted, so it is not fetched again without end.
        if (!filePath.isEmpty() && !mAllDownloadedAudioFileNames.contains(fileName)) {
            mAllDownloadedAudioFileNames.add(fileName);
        }
        // Equal counts mean every requested file was reported, so the dialog closes and setup
        // reruns.
        if (mAllAudioFileNames.size() == mAllDownloadedAudioFileNames.size()) {
            CustomProgressDialog.hideProgressDialog();
            mIsProgress = false;
            // Setup runs again so that configureAudioPlayer now finds the downloaded file.
            getInit();
        }
    }


    /**
     * Stops audio, drops the shared state, deletes the cached GeneralTypeModel.json, resets the
     * subject index, then goes to the dashboard when opened from edit profile, to the activity
     * list when opened from there, and otherwise calls startColorContour and finishes.
     */
    @Override
    public void onBackPressed() {
        resetMediaPlayer();
        mRetainConfigChange = null;
        if (getIntent() != null) {
            boolean isFromActivityListScreen = getIntent().getBooleanExtra("isFromActivityListScreen", false);
            getIntent().getStringExtra("currentSubject");
            boolean isFromEditProfileScreen = getIntent().getBooleanExtra("isFromEditProfileScreen", false);
            if (isFromEditProfileScreen) {
                Utility.deleteFile(Utility.getExternalPath(CoreActivity.this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(CoreActivity.this, 0);
                Intent dashboardIntent = new Intent(CoreActivity.this, DashBoardActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing dashboard forward and clears the
                // screens above it; the exit extra travels with it.
                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle backBundle = new Bundle();
                backBundle.putBoolean("exit", true);
                dashboardIntent.putExtras(backBundle);
                startActivity(dashboardIntent);
            } else if (isFromActivityListScreen) {
                Utility.deleteFile(Utility.getExternalPath(CoreActivity.this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(CoreActivity.this, 0);

                Intent activityListIntent = new Intent(CoreActivity.this, ActivityRecentAndUnAttemptedActivityList.class);
                // Same flags and exit extra as the dashboard branch, aimed at the activity list.
                activityListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle backBundle = new Bundle();
                backBundle.putBoolean("exit", true);
                activityListIntent.putExtras(backBundle);
                startActivity(activityListIntent);
            } else {
                Utility.deleteFile(Utility.getExternalPath(CoreActivity.this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(CoreActivity.this, 0);
                Utility.startColorContour(CoreActivity.this);
                finish();
            }
        } else {
            Utility.deleteFile(Utility.getExternalPath(CoreActivity.this) + File.separator + "GeneralTypeModel.json");
            Utility.setSubIndex(CoreActivity.this, 0);
            Utility.startColorContour(CoreActivity.this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released with the screen; clearing it also ends the polling thread.
        if (mRetainConfigChange != null && mRetainConfigChange.getPlayer() != null) {
            mRetainConfigChange.getPlayer().release();
            mRetainConfigChange.setPlayer(null);
        }
        // The fetching dialog is also hidden in case a download was still running.
        CustomProgressDialog.hideProgressDialog();
    }


    /**
     * Audio is stopped and the state dropped before the base class handles the icon.
     */
    @Override
    public void onAppIconClick(View view) {
        if(mRetainConfigChange!=null && mRetainConfigChange.getPlayer()!=null){
            resetMediaPlayer();
            mRetainConfigChange = null;
        }
        super.onAppIconClick(view);
    }

    /**
     * The help screen receives the help content and the lesson's type, grade, subject and lesson.
     */
    @Override
    public void onHelpIconClick(View v) {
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

    /**
     * Local answers are deleted after a successful upload, the score dialog opens, then the
     * refresh chain starts.
     */
    @Override
    public void onFileUploaded() {
        deleteAnswersFromAnswerTableAfterInsertion();
        startScoreScreenActivity();
        getBusinessLoficInfoWS();
    }


    /**
     * First link of a chain: business logic, then the new and redo activity list, then the
     * learning portfolio; each listener calls the next one whatever the response.
     */
    private void getBusinessLoficInfoWS() {
        HashMap<String, String> mapWSData = new HashMap<>();
        mapWSData.put("actionToPerform", "getBusinessLogicWS");
        mapWSData.put("userid", BuzzlePreferences.getUserId(this));
        WSResponseListener wsResponseListener = new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object response, int requestCode) {
                if (response != null) {
                    ResponseDetail resDetail = (ResponseDetail) response;
                    if (resDetail.getResCode() == 200) {
                        if (resDetail.getResponseObject() != null) {
                            BusinessLogicWSModel businessLogicWSModel = (BusinessLogicWSModel) resDetail.getResponseObject();
                            // Data is saved only for a 200 response whose error code is "1".
                            if(businessLogicWSModel.getErrorcode().equals("1")){
                                saveBusinessLogicData(businessLogicWSModel);
                            }
                        }
                    }
                }
                getAttemptedAndNewActivitiesFromWS();

            }
        };
        WSManager.callPostRequestAPI(wsResponseListener, mapWSData, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
    }

    /**
     * Stores onboarding flag, courses and ISD code in preferences.
     */
    private void saveBusinessLogicData(BusinessLogicWSModel model) {
        if(model!=null) {
            BuzzlePreferences.setUserFirstTimeBuzzling(CoreActivity.this, model.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(CoreActivity.this, model.getCourses());
            BuzzlePreferences.setIsdCode(CoreActivity.this, model.getIsdCode());
        }
    }

    /**
     * Teacher accounts end the chain here, so neither the activity list nor the portfolio is
     * requested.
     */
    private void getAttemptedAndNewActivitiesFromWS() {
        if (BuzzlePreferences.getLoginUserType(CoreActivity.this) != null && BuzzlePreferences.getLoginUserType(CoreActivity.this).equalsIgnoreCase("teacher"))
            return;
        HashMap<String, String> mapWSData = new HashMap<>();
        mapWSData.put("actionToPerform", "getNewAndRedoActivityList");
        mapWSData.put("userid", BuzzlePreferences.getUserId(this));
        mapWSData.put("class", BuzzlePreferences.getUserClassName(CoreActivity.this));
        mapWSData.put("courseCode", BuzzlePreferences.getSelectedSubject(CoreActivity.this));
        WSResponseListener wsResponseListener = new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object response, int requestCode) {
                if (response != null) {
                    ResponseDetail resDetail = (ResponseDetail) response;
                    if (resDetail.getResCode() == 200) {
                        resDetail.getResponseObject();
                    }
                }
                getLearningPortfolioFromServer();

            }
        };
        WSManager.callPostRequestAPI(wsResponseListener, mapWSData, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
    }

    /**
     * Last link of the chain; its response is not handled.
     */
    private void getLearningPortfolioFromServer() {
        HashMap<String, String> mapWSData = new HashMap<>();
        mapWSData.put("actionToPerform", "getLearningPortfolio");
        mapWSData.put("userid", BuzzlePreferences.getUserId(this));
        mapWSData.put("class", BuzzlePreferences.getUserClassName(CoreActivity.this));
        WSResponseListener responseListener = new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object response, int requestCode) {
            }
        };
        WSManager.callPostRequestAPI(responseListener, mapWSData, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());
    }

    /**
     * Opens the completion dialog with the high-score mode, passing whether the lesson was opened
     * from the activity list.
     */
    private void startScoreScreenActivity() {
        new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, true, isFromActivityList, null).showActivityCompletionDialog();
    }

}
