/*
 * Plays one lesson audio clip with a play/pause button and seek bar, shows the lesson text with
 * tappable glossary terms, and on Next either opens a quiz screen or records a full score and
 * uploads the result. onCreate reads a serialized GeneralTypeModel from the intent. getInit then
 * wires the views, restores or builds the player, and builds the glossary spans, in that order.
 * The player, playing flag and position live in a RetainConfigChange object that is handed across
 * configuration changes and read by a background thread that moves the seek bar each second. Files
 * not yet on disk are downloaded first, and getInit runs again once every requested name has
 * arrived. After an upload, up to three web service calls run one after another, each started from
 * the previous callback.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.dialog.PopupDialogActivity;
import com.belnoria.buzzle.gameactivities.models.Glossary;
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
import com.belnoria.buzzle.widget.BuzzleClickableSpan;
import com.belnoria.buzzle.widget.ContinuouslyPlayingGif;
import com.belnoria.buzzle.widget.CustomFontTextView;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Activity for audio lessons; it is its own seek bar updater (Runnable) and receives the callbacks
 * of the file downloads and the result upload it starts.
 */
@TargetApi(9)
public class AudioActivity extends BuzzleBaseActivity implements Runnable,
        DownloadFileListener, UploadFileListener {

    /**
     * Shared playback state: the player, a playing flag and the last position. It is returned for
     * retention on a configuration change, and it is set to null after its player is released on
     * Next, back, the app icon and destroy. The play button and seek bar handlers rebuild it when
     * they find it null.
     */
    private RetainConfigChange mRetainConfigChange = new RetainConfigChange();

    private ImageButton mPlayButton;

    private GeneralTypeModel mGeneralTypeModel;

    private SeekBar mSeekBar;

    private CustomFontTextView mPoemView;

    private ArrayList<String> mMeaningWordsList = new ArrayList<String>();

    /**
     * One slot per glossary term, in the order of mMeaningWordsList. A term that does not occur in
     * the text leaves its slot null.
     */
    private BuzzleClickableSpan[] mMyClickableSpanArray;

    /**
     * Loop counter shared by setGlossarySpan and setGlossaryWordClickListener; the latter reads it
     * to pick the slot it fills, so it is only meaningful inside that loop.
     */
    private int mIndex;

    private MediaPlayer pronunciationPlayer;

    private Button mNextButton;

    /**
     * True while a download is running and the progress dialog is shown. It is saved in the
     * bundle, so a recreated activity neither opens a second dialog nor shows the cannot-play
     * alert while the download is still pending.
     */
    private boolean mIsProgress = false;

    private final String IS_PROGRESS = "IS_PROGRESS";

    /**
     * Every file name requested through downloadFile, each name kept once; onFileDownload compares
     * its size with the next list.
     */
    private ArrayList<String> mAllAudioFileNames = new ArrayList<String>();

    /**
     * Names whose download finished with a non-empty local path, each name kept once.
     */
    private ArrayList<String> mAllDownloadedAudioFileNames = new ArrayList<String>();

    /**
     * Answers keyed by question id, in insertion order; adding a second answer with the same id
     * replaces the first.
     */
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<String, AnswerInfo>();
    /**
     * Copied from the launching intent in onCreate and passed to the completion dialog.
     */
    boolean isFromActivityList  = false;
    /**
     * Installed by initPlayPauseController in place of the listener set in setAudioInPlayer. When
     * the clip ends, Next is revealed and the player is only paused, not released.
     */
    MediaPlayer.OnCompletionListener cListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mNextButton.setVisibility(View.VISIBLE);
            pausePlayer();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model must be read before setContentView and the views, because initGifView and
        // getInit dereference it. When it is missing, the screen shows the download failed text.
        toDoBeforeSetContentView(savedInstanceState);
        setContentView(R.layout.audio_activity_layout);
        // The flag decides where the completion dialog and the back key lead.
        if(getIntent() != null){
            isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen",false);
        }
        // Without a model, only the views are bound and the failure text is shown; no player,
        // controllers or spans are set up.
        if (mGeneralTypeModel != null) {
            todoOnPostCreate();
        } else {
            setDownloadFailedData();
        }
    }

    private void todoOnPostCreate() {
        initGifView();
        getInit();
        setSubjectBackground();
    }

    private void toDoBeforeSetContentView(Bundle savedInstanceState) {
        // Runs before the model is read; the saved flag must be in place before any download can
        // start.
        initBase();
        if (savedInstanceState != null
                && savedInstanceState.containsKey(IS_PROGRESS)) {
            mIsProgress = savedInstanceState.getBoolean(IS_PROGRESS);
        }
        getDataFromBundle();
    }

    private void setSubjectBackground() {
        // Subject and class must both be present. A resource id of 0 means no background is
        // defined for the pair, and the layout keeps its own.
        if (mGeneralTypeModel != null && mGeneralTypeModel.getSubject() != null
                && mGeneralTypeModel.getClassBelongs() != null) {
            int res = Utility.getBackgroundForSubject(
                    mGeneralTypeModel.getSubject(),
                    mGeneralTypeModel.getClassBelongs());
            if (res != 0) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.audio_parent_layout);
                layout.setBackgroundResource(res);
            }
        }
    }

    private void initGifView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.gif_view);
        // Only an audio lesson whose file name contains both "planet" and "clean" gets the looping
        // earth animation; every other case hides the container. getType must be non-null, since
        // it is dereferenced before any check.
        if (mGeneralTypeModel.getType().equalsIgnoreCase(getString(R.string.type_audio)) && mGeneralTypeModel.getFileName() != null && mGeneralTypeModel.getFileName().contains("planet") && mGeneralTypeModel.getFileName().contains("clean")) {
            layout.addView(new ContinuouslyPlayingGif(this, R.drawable.earth,false));
        } else if (mGeneralTypeModel.getType().equalsIgnoreCase(getString(R.string.type_video))) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void getDataFromBundle() {

        // The model arrives as a Serializable extra; without it, the field stays null and onCreate
        // takes the failure branch.
        if (getIntent().hasExtra("GENERAL_DATA_MODEL")) {
            mGeneralTypeModel = (GeneralTypeModel) getIntent()
                    .getSerializableExtra("GENERAL_DATA_MODEL");
        }
    }

    private void setDownloadFailedData() {
        // Binding the views is required here, because mPoemView and the media controls are only
        // looked up in initViews.
        initViews();
        setMediaPlayerVisibility(View.GONE);
        mPoemView.setText(getString(R.string.download_failed));
    }

    /**
     * Names containing the XML extension resolve to the XML folder; all others resolve under the
     * lesson's type/class/subject/lesson folders. A null name gives "", which callers treat as a
     * missing file.
     */
    private String getPath(String fileName) {
        if (fileName == null) {
            return "";
        }
        return fileName.contains(getString(R.string.xml_extension)) ? Utility
                .getXmlFilePath(this, fileName) : Utility.getPath(this,
                mGeneralTypeModel.getType(), mGeneralTypeModel.getClassBelongs(), mGeneralTypeModel.getSubject(),
                mGeneralTypeModel.getLesson(), fileName);
    }

    private void downloadFile(String fileName) {
        // If the file already exists, the download step is skipped and completion is reported at
        // once. For example, with the main clip missing, the expected list becomes [clip], the
        // dialog opens, and after the download both lists hold one name, so getInit runs again.
        String xmlPath = getPath(fileName);
        if (!new File(xmlPath).exists()) {
            if (!mAllAudioFileNames.contains(fileName)) {
                mAllAudioFileNames.add(fileName);
            }
            // Several files can be requested while one dialog is open; only the first request
            // shows it.
            if (!mIsProgress) {
                CustomProgressDialog.showProgressDialog(this,
                        getString(R.string.fetching));
                mIsProgress = true;
            }
            new DownloadFileFromServer(fileName, this, xmlPath, false)
                    .execute();
        } else {
            onFileDownload(fileName, xmlPath);
        }
    }

    @Override
    public void onFileDownload(String fileName, String localPath) {
        // Each finished download is counted once; a failed one (empty path) is not, so it is not
        // fetched again without end. getInit runs only when every expected name has arrived.
        if (!localPath.isEmpty() && !mAllDownloadedAudioFileNames.contains(fileName)) {
            mAllDownloadedAudioFileNames.add(fileName);
        }
        // With two files requested and only one stored, the sizes stay 2 and 1, so the dialog
        // stays open and getInit does not run.
        if (mAllAudioFileNames.size() == mAllDownloadedAudioFileNames.size()) {
            CustomProgressDialog.hideProgressDialog();
            mIsProgress = false;
            getInit();
        }
    }

    /**
     * Initializes the views, controllers and the glossary spans.
     */
    public void getInit() {
        // Order matters: the views are bound first because every later step uses them; the player
        // is restored or built before initPlayPauseController checks it; and the term list is
        // filled before setSpanArray sizes the span array from it.
        initViews();
        initSeekBarController();
        initTestController();
        initRetainStateController();
        initPlayPauseController();
        setWordListFromGlossaryList();

        setSpanArray();
    }

    private void initViews() {

        // Also called from setDownloadFailedData, so only lookups belong here, not handlers.
        mPlayButton = (ImageButton) findViewById(R.id.play_button);

        mSeekBar = (SeekBar) findViewById(R.id.progress);

        mPoemView = (CustomFontTextView) findViewById(R.id.text_shown);

        mNextButton = (Button) findViewById(R.id.next_button);
        disableHelpIcon();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the download flag is stored in the bundle; the player state travels through
        // onRetainCustomNonConfigurationInstance instead.
        outState.putBoolean(IS_PROGRESS, mIsProgress);
    }

    private void initPlayPauseController() {

        // This is reached after initRetainStateController, so a null player with no download
        // running means the audio could not be loaded. The dialog clears the saved model and the
        // sub-index, returns to the colour contour and closes. While the file downloads nothing is
        // set up; onFileDownload calls getInit again.
        if (mIsProgress) {
            return;
        }
        if (mRetainConfigChange.getPlayer() == null) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this).setPositiveButton("OK", null);
            ab.setTitle("Alert");
            ab.setMessage("Sorry! Cant play this audio");
            ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String generalModelFile = Utility.getExternalPath(AudioActivity.this) + File.separator + "GeneralTypeModel.json";
                    Utility.deleteFile(generalModelFile);
                    Utility.setSubIndex(AudioActivity.this, 0);
                    // Color contour
                    Utility.startColorContour(AudioActivity.this);
                    finish();
                }
            });
            ab.create().show();
        } else {
            // Replaces the completion listener from setAudioInPlayer, so a finished clip shows
            // Next instead of being released.
            mRetainConfigChange.getPlayer().setOnCompletionListener(cListener);
            mPlayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The state is null after Next or back released it; a tap then builds a fresh
                    // player from the file, which configureAudioPlayer also starts.
                    if (mRetainConfigChange == null) {
                        mRetainConfigChange = new RetainConfigChange();
                        configureAudioPlayer();
                    }
                    // Toggles on the stored flag rather than on the player, so the icon and the
                    // flag stay in step with what pausePlayer and startPlayer set.
                    if (mRetainConfigChange.isPlaying()) {
                        pausePlayer();
                    } else {
                        startPlayer();
                    }
                }
            });
        }

    }

    private void pausePlayer() {
        // The icon is switched even when there is no player, so onPause and the completion
        // listener can call this at any time.
        mPlayButton.setImageResource(R.drawable.audio_play_icon);
        if (mRetainConfigChange != null && mRetainConfigChange.getPlayer() != null) {
            mRetainConfigChange.getPlayer().pause();
            mRetainConfigChange.setPlaying(false);
        }
    }

    private void startPlayer() {
        // Returning when the player is already playing keeps onResume, which runs right after the
        // player auto-starts, from starting a second seek bar thread.
        if (mRetainConfigChange == null
                || mRetainConfigChange.getPlayer() == null
                || mRetainConfigChange.getPlayer().isPlaying()) {
            return;
        }
        mPlayButton.setImageResource(R.drawable.video_pause_icon);
        mRetainConfigChange.getPlayer().start();
        mRetainConfigChange.setPlaying(true);
        // Every start spawns a new updater thread; each one exits by itself when the player is
        // cleared or the clip ends.
        new Thread(this).start();

    }

    private void initRetainStateController() {
        // Non-null only after a configuration change, when it is the object the previous instance
        // returned for retention.
        mRetainConfigChange = (RetainConfigChange) getLastCustomNonConfigurationInstance();
        if (mRetainConfigChange == null) {
            initRetainConfig();
        } else {
            initPlayerAndSetInReatainConfig();
        }
        // Runs after either branch, so the restored or new player is moved to the stored position.
        setProgressInRetainConfig();
    }

    private void initRetainConfig() {
        mRetainConfigChange = new RetainConfigChange();
        configureAudioPlayer();
    }

    /**
     * Because onDestroy releases the player of the same object that was returned for retention, a
     * retained state can arrive with a null player and only its position kept; in that case the
     * player is rebuilt from the file.
     */
    private void initPlayerAndSetInReatainConfig() {
        if (mRetainConfigChange.getPlayer() == null
                || mPlayButton.getVisibility() == View.GONE) {
            configureAudioPlayer();
            return;
        }
        mSeekBar.setProgress(mRetainConfigChange.getProgress());
        mSeekBar.setMax(mRetainConfigChange.getPlayer().getDuration());
        // A new thread is needed because an updater from the previous instance writes to that
        // instance's seek bar, not to this one.
        new Thread(this).start();
    }

    private void setProgressInRetainConfig() {
        // When the controls are hidden (the file is missing) or there is no player, there is
        // nothing to seek.
        if (mPlayButton.getVisibility() != View.VISIBLE
                || mRetainConfigChange.getPlayer() == null) {
            return;
        }
        mRetainConfigChange.getPlayer()
                .seekTo(mRetainConfigChange.getProgress());
        if (mRetainConfigChange.isPlaying()) {
            // Only the icon is restored here; playback itself resumes through onResume.
            mPlayButton.setImageResource(R.drawable.video_pause_icon);
        }
    }

    private void initTestController() {
        // Next stops audio and sound effects and clears the state. A lesson with a non-empty quiz
        // list continues in DaPaActivity with the same model and flag, and this screen closes;
        // otherwise the lesson counts as done with score 1 under an empty question id, and the
        // result is uploaded.
        mNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println(" On click ");
                if (mRetainConfigChange != null
                        && mRetainConfigChange.getPlayer() != null) {
                    System.out.println(" On click reset player");
                    resetMediaPlayer();
                    mRetainConfigChange = null;
                }
                SoundEffects.getInstance().stopSoundPlaying();
                mRetainConfigChange = null;
                if (mGeneralTypeModel.getQuizList() != null
                        && !mGeneralTypeModel.getQuizList()
                        .isEmpty()) {
                    Intent intent = new Intent(AudioActivity.this,
                            DaPaActivity.class);
                    if(getIntent() != null){
                        intent.putExtra("isFromActivityListScreen",getIntent().getBooleanExtra("isFromActivityListScreen",false));
                    }
                    intent.putExtra("GENERAL_DATA_MODEL",
                            mGeneralTypeModel);
                    startActivity(intent);
                    finish();
                } else {
                    addAnswersToList("", 1);
                    uploadAnswerXml();
                }
            }
        });
    }

    private void addAnswersToList(String questionId, int score) {
        AnswerInfo answerInfo = new AnswerInfo();
        // The stored user id must parse as an int, or Integer.parseInt throws
        // NumberFormatException.
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences
                .getUserId(this)));
        answerInfo.setQuestionId(questionId);
        answerInfo.setMarkScored(score);
        answerInfo.setActivityId(BuzzlePreferences
                .getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        // Keyed by question id; the empty id used for audio-only lessons means repeated Next taps
        // keep a single entry.
        answerInfoList.put(questionId, answerInfo);
    }

    private void uploadAnswerXml() {
        // Answers are written to the local database before the result file is built from them.
        insertAnswersToDB(answerInfoList);
        String xmlPath = generateResultJson(BuzzlePreferences.getUserId(this), this);
        if (xmlPath != null && !xmlPath.isEmpty()) {
            // Offline, the completion dialog is shown at once, and the result file is not sent
            // from here.
            if (Utility.isNetworkAvailable(this)) {
                new UploadFileToServer(this, xmlPath, true).execute();
            } else {
                startScoreScreenActivity();
            }
        } else {
            // A null or empty result path keeps the user on this screen with an error dialog.
            Utility.showCustomDialogInCenter(
                    this,
                    "Oops ! Looks like something went wrong , please try again !",
                    Constants.DIALOG_COMMON_ERROR);
        }
    }

    @Override
    public void onFileUploaded() {
        // Local answers are deleted only after a successful upload, then the completion dialog
        // opens and the server refresh chain starts.
        deleteAnswersFromAnswerTableAfterInsertion();
        startScoreScreenActivity();
        getBusinessLoficInfoWS();
    }

    private void getBusinessLoficInfoWS() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actionToPerform", "getBusinessLogicWS");
        params.put("userid",
                BuzzlePreferences.getUserId(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {

            @Override
            public void OnResponseReceived(Object result, int statusCode) {

                // A null result ends the chain. Any non-null result moves on to the activity
                // lists, but preferences are updated only for code 200 with a body whose error
                // code is "1".
                if (result != null) {
                    ResponseDetail responseDetail = (ResponseDetail) result;
                    if (responseDetail.getResCode() == 200
                            && responseDetail.getResponseObject() != null) {
                        BusinessLogicWSModel data = (BusinessLogicWSModel) responseDetail
                                .getResponseObject();
                        if (data.getErrorcode().equals("1")) {
                            saveBusinessLogicData(data);
                        }
                    }
                    getAttemptedAndNewActivitiesFromWS();
                }
            }
        }, params, 10002,
                getApplicationContext());

    }

    private void getAttemptedAndNewActivitiesFromWS() {
        // Teacher accounts stop the chain here, so the portfolio is not requested for them.
        if (BuzzlePreferences.getLoginUserType(this) != null &&
                BuzzlePreferences
                        .getLoginUserType(this).equalsIgnoreCase("teacher")) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actionToPerform",
                "getNewAndRedoActivityList");
        params.put("userid",
                BuzzlePreferences.getUserId(this));
        params.put("class", BuzzlePreferences.getUserClassName(this));
        params.put("courseCode", BuzzlePreferences.getSelectedSubject(this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object result, int statusCode) {
                if (result != null) {
                    ResponseDetail responseDetail = (ResponseDetail) result;
                    if (responseDetail.getResCode() == 200) {
                        responseDetail.getResponseObject();
                    }
                }
                // Called for every response, including a null one, so the portfolio request always
                // follows for non-teachers.
                getLearningPortfolioFromServer();
            }
        }, params, 10001,
                getApplicationContext());
    }

    private void getLearningPortfolioFromServer() {
        // Last request of the chain started by onFileUploaded.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actionToPerform",
                "getLearningPortfolio");
        params.put("userid",
                BuzzlePreferences.getUserId(this));
        params.put("class", BuzzlePreferences.getUserClassName(this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object result, int statusCode) {
            }
        }, params, 107,
                getApplicationContext());
    }



    private void saveBusinessLogicData(BusinessLogicWSModel data) {
        if (data != null) {
            // Copies the onboarding flag, the course list and the dialling code into preferences;
            // a null model changes nothing.
            BuzzlePreferences.setUserFirstTimeBuzzling(this,
                    data.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(this, data.getCourses());
            BuzzlePreferences.setIsdCode(this, data.getIsdCode());
        }
    }

    private void startScoreScreenActivity() {
        // Carries the flag read in onCreate, so the dialog knows whether the lesson was opened
        // from the activity list.
        new ActivityCompletionDialog(this,
                IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, true,isFromActivityList,null).showActivityCompletionDialog();
    }

    private void initSeekBarController() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags by the user seek; progress set by code, such as the updater thread,
                // is ignored here.
                if (fromUser) {
                    // After the player was released, a drag first rebuilds the player through
                    // initRetainStateController, then stores the dragged position and seeks to it.
                    if (mRetainConfigChange == null
                            || mRetainConfigChange.getPlayer() == null) {
                        mRetainConfigChange = new RetainConfigChange();
                        mRetainConfigChange.setProgress(progress);
                        initRetainStateController();
                    }
                    mRetainConfigChange.setProgress(progress);
                    mRetainConfigChange.getPlayer().seekTo(progress);
                }
            }
        });

    }

    public void onBackPressed() {

        // The player is released before leaving, so audio does not keep playing after this screen
        // is gone.
        if (mRetainConfigChange != null
                && mRetainConfigChange.getPlayer() != null) {
            resetMediaPlayer();
            mRetainConfigChange = null;
        }
        mRetainConfigChange = null;

        if (getIntent() != null) {
            boolean isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen",false);
            getIntent().getStringExtra("currentSubject");
            boolean isFromEditProfileScreen = getIntent().getBooleanExtra("isFromEditProfileScreen",false);
            // Every route deletes the saved GeneralTypeModel.json and resets the sub-index to 0.
            // Edit profile is checked first, so a launch with both flags goes to the dashboard.
            // The first two routes bring an existing screen forward with exit set to true; the
            // last opens the colour contour and finishes.
            if(isFromEditProfileScreen){
                final String generalModelFile = Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json";
                Utility.deleteFile(generalModelFile);
                Utility.setSubIndex(AudioActivity.this, 0);
                Intent intent = new Intent(AudioActivity.this,DashBoardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putBoolean("exit", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }else if(isFromActivityList) {
                final String generalModelFile = Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json";
                Utility.deleteFile(generalModelFile);
                Utility.setSubIndex(AudioActivity.this, 0);
                Intent intent = new Intent(AudioActivity.this,ActivityRecentAndUnAttemptedActivityList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putBoolean("exit", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                final String generalModelFile = Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json";
                Utility.deleteFile(generalModelFile);
                Utility.setSubIndex(AudioActivity.this, 0);
                Utility.startColorContour(AudioActivity.this);
                finish();
            }

        }else{
            final String generalModelFile = Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json";
            Utility.deleteFile(generalModelFile);
            Utility.setSubIndex(AudioActivity.this, 0);
            Utility.startColorContour(AudioActivity.this);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The player is released before the base teardown; the retained object loses its player
        // but keeps its position.
        if (mRetainConfigChange != null
                && mRetainConfigChange.getPlayer() != null) {
            resetMediaPlayer();
            mRetainConfigChange = null;
        }
        super.onDestroy();

        LinearLayout layout = (LinearLayout) findViewById(R.id.audio_parent_layout);
        // Resource id 0 removes the subject background drawable from the layout.
        layout.setBackgroundResource(0);
        // Closes a progress dialog that a still-running download may have left open.
        CustomProgressDialog.hideProgressDialog();
    }

    private void resetMediaPlayer() {
        if (mRetainConfigChange == null
                || mRetainConfigChange.getPlayer() == null) {
            return;
        }
        mPlayButton.setImageResource(R.drawable.audio_play_icon);
        // A playing player is paused first; playing or paused, it is then released.
        if (mRetainConfigChange.getPlayer().isPlaying()) {
            mRetainConfigChange.getPlayer().pause();
        }
        mRetainConfigChange.getPlayer().reset();
        mRetainConfigChange.getPlayer().release();
        // A null player makes every updater loop stop on its next check, and makes the later null
        // checks skip this object.
        mRetainConfigChange.setPlayer(null);
        mRetainConfigChange.setPlaying(false);
    }

    private void configureAudioPlayer() {
        String path = getAudioPath();
        // A clip already on disk is loaded and starts playing at once. Otherwise, the controls are
        // hidden and the file is requested; when it arrives, getInit runs again and this is
        // reached with the file present.
        if (!path.isEmpty() && new File(path).exists()) {
            setAudioInPlayer(path);
            startPlayer();
        } else {
            setMediaPlayerVisibility(View.GONE);
            if (mGeneralTypeModel.getFileName() != null) {
                downloadFile(mGeneralTypeModel.getFileName());
            }
        }
    }

    private void setAudioInPlayer(String path) {
        // The controls are shown before creating the player; if creation fails, they stay visible
        // but are disabled.
        setMediaPlayerVisibility(View.VISIBLE);
        Log.e("MyTag", "Audio path :: " + Uri.parse(path));
        // MediaPlayer.create returns null when the file cannot be opened or prepared, which leads
        // to the disabled branch below.
        mRetainConfigChange.setPlayer(MediaPlayer.create(this,
                Uri.parse(path)));
        if (mRetainConfigChange != null
                && mRetainConfigChange.getPlayer() != null) {
            mSeekBar.setProgress(mRetainConfigChange.getProgress());
            // The seek bar range is the clip length in milliseconds, the same unit seekTo and
            // getCurrentPosition use.
            mSeekBar.setMax(mRetainConfigChange.getPlayer().getDuration());

            mRetainConfigChange.getPlayer().setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Releases the player when the clip ends, unless
                            // initPlayPauseController has already swapped in cListener.
                            resetMediaPlayer();
                        }
                    });
        } else {
            mSeekBar.setEnabled(false);
            mPlayButton.setEnabled(false);
        }
    }

    private String getAudioPath() {
        // Only names containing ".mp3" give a path. For example, "lesson.wav" gives "", so
        // configureAudioPlayer hides the controls and requests "lesson.wav" for download.
        return mGeneralTypeModel.getFileName() == null
                || mGeneralTypeModel.getFileName().isEmpty()
                || !mGeneralTypeModel.getFileName().contains(
                ".mp3") ? "" : (getPath(mGeneralTypeModel
                .getFileName()));
    }

    private void setMediaPlayerVisibility(int mode) {
        mPlayButton.setVisibility(mode);
        mSeekBar.setVisibility(mode);
    }

    private void setWordListFromGlossaryList() {
        // Terms are appended without clearing the list first; null terms are skipped.
        if (mGeneralTypeModel.getGlossaryRoot() == null
                || mGeneralTypeModel.getGlossaryRoot().getGlossaryList() == null) {
            return;
        }
        for (Glossary model : mGeneralTypeModel.getGlossaryRoot()
                .getGlossaryList()) {
            if (model.getTerm() != null) {
                mMeaningWordsList.add(model.getTerm());
            }
        }
    }

    private void setSpanArray() {
        // Without text nothing is shown. An audio lesson without a glossary shows its text in the
        // instruction view and hides the poem view; every other case shows the instruction, if
        // any, and the text with glossary links.
        if (mGeneralTypeModel.getText() == null) {
            return;
        }
        if (mGeneralTypeModel.getGlossaryRoot() == null
                && mGeneralTypeModel.getType().equalsIgnoreCase(
                getString(R.string.type_audio))) {
            ((TextView) findViewById(R.id.audio_instruction))
                    .setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.audio_instruction))
                    .setText(mGeneralTypeModel.getText());
            mPoemView.setVisibility(View.INVISIBLE);
        } else {
            setInstruction();
            setContentInPoemTextView();
        }
    }

    private void setContentInPoemTextView() {
        // The text is only set, and the spans added, when the joined string is not blank.
        String separatedString = getSeparatedString();

        if (mMeaningWordsList != null) {
            for (String word : mMeaningWordsList) {
                String word1 = "  " + word;
                MLog.e("", "word1 " + word1);
                separatedString.replaceAll(word, word1);
            }
            if (separatedString != null && separatedString.trim().length() > 0) {
                setSpanInPoemTextView(separatedString);
                setGlossarySpan(separatedString);
            }
        }
    }

    private void setGlossarySpan(final String poem) {

        int startIndex, termLength;
        // The cast holds because setSpanInPoemTextView set the text as SPANNABLE just before.
        Spannable myWordToSpan = (Spannable) mPoemView.getText();
        for (mIndex = 0; mIndex < mMeaningWordsList.size(); mIndex++) {
            // indexOf is case-sensitive and finds only the first occurrence, so each term is
            // linked once at most. For example, in "the sun and the moon" the term "moon" starts
            // at 16 and spans 16 to 20. The offsets match the view because the same trimmed string
            // was set as its text.
            startIndex = poem.indexOf(mMeaningWordsList.get(mIndex));
            termLength = mMeaningWordsList.get(mIndex).length();
            if (startIndex != -1) {
                setGlossaryWordClickListener(startIndex, termLength, poem);
                myWordToSpan.setSpan(mMyClickableSpanArray[mIndex], startIndex,
                        termLength + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

        }

    }

    private void setGlossaryWordClickListener(final int startIndex, final int termLength, final String poem) {
        // Fills the slot at the current mIndex, so it has to be called inside the loop of
        // setGlossarySpan.
        mMyClickableSpanArray[mIndex] = (new BuzzleClickableSpan(
                "FFFFFF") {

            @TargetApi(11)
            @Override
            public void onClick(View view) {
                // The tapped word is cut from the poem at the captured offsets, then looked up
                // again without regard to case.
                String selected = poem.substring(startIndex, startIndex + termLength);
                final Glossary glossary = getGlossaryWord(selected);
                // A term with a meaning opens the popup even if it also has a pronunciation; the
                // pronunciation plays only when there is no meaning.
                if (glossary != null && glossary.getMeaning() != null) {
                    showPopupDialog(selected);
                } else if (glossary != null && glossary.getMeaning() == null && glossary.getPronunciation() != null) {
                    configureGlossaryAudioPlayer(glossary);

                }

            }
        });
    }

    private Glossary getGlossaryWord(String selected) {
        Glossary glossary = null;
        // Matches without regard to case; if two entries share a term, the last one wins. Callers
        // reach this only through spans, which exist only when the glossary list has terms.
        for (Glossary model : mGeneralTypeModel.getGlossaryRoot()
                .getGlossaryList()) {
            if (model.getTerm() != null && model.getTerm().equalsIgnoreCase(selected)) {
                glossary = model;
            }
        }
        return glossary;
    }

    private void setSpanInPoemTextView(String separateString) {
        // One slot per term, whether or not the term occurs in the text.
        mMyClickableSpanArray = new BuzzleClickableSpan[mMeaningWordsList
                .size()];
        // Without LinkMovementMethod, taps on the clickable spans would not reach their onClick.
        mPoemView.setMovementMethod(LinkMovementMethod.getInstance());
        mPoemView.setText(separateString.trim(),
                TextView.BufferType.SPANNABLE);

        setFontStyle();
    }

    private void setInstruction() {
        if (mGeneralTypeModel.getInstruction() != null) {
            ((TextView) findViewById(R.id.audio_instruction))
                    .setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.audio_instruction))
                    .setText(mGeneralTypeModel.getInstruction());
        }
    }

    private void configureGlossaryAudioPlayer(Glossary glossary) {
        String path = getPath(glossary.getPronunciation());
        // A missing pronunciation does nothing. A pronunciation whose file is absent is
        // downloaded, and the tap must be repeated once it is on disk. An existing file replaces
        // any player still sounding.
        if (glossary.getPronunciation() == null
                || glossary.getPronunciation().isEmpty() || path.isEmpty()
                || !new File(path).exists()) {
            if (glossary.getPronunciation() == null
                    || glossary.getPronunciation().isEmpty()) {
                return;
            }
            downloadFile(glossary.getPronunciation());
        } else {
            if (pronunciationPlayer != null) {
                pronunciationPlayer.stop();
                pronunciationPlayer.release();
            }
            prepareAndStartPronunciationPlayer(path);
        }
    }

    private void prepareAndStartPronunciationPlayer(String path) {
        try {
            // MediaPlayer.create returns an already prepared player
            pronunciationPlayer = MediaPlayer.create(this,
                    Uri.parse(path));
            pronunciationPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setFontStyle() {

        if (mGeneralTypeModel.getStyle() == null) {
            return;
        }
        int style;
        // Values outside 0 and 1 fall to the last branch. For example, bold 2 with italics 0 gives
        // BOLD_ITALIC.
        int isBold = mGeneralTypeModel.getStyle().getBold();
        int isItalics = mGeneralTypeModel.getStyle()
                .getItalics();

        if (isBold == 0 && isItalics == 0) {
            style = Typeface.NORMAL;
        } else if (isBold == 0 && isItalics == 1) {
            style = Typeface.ITALIC;
        } else if (isBold == 1 && isItalics == 0) {
            style = Typeface.BOLD;
        } else {
            style = Typeface.BOLD_ITALIC;
        }

        // The font name maps to an asset file with ".ttf" appended; createFromAsset throws if that
        // asset is absent.
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                mGeneralTypeModel.getStyle().getFont() + ".ttf");
        mPoemView.setTypeface(Typeface.create(typeface, style));

    }

    private void showPopupDialog(String selectedWord) {
        Intent intent = new Intent(this, PopupDialogActivity.class);
        Glossary glossary = getGlossaryWord(selectedWord);
        if (glossary != null) {
            intent.putExtra("GLOSSARY", glossary);
        }
        // The lesson path is sent only when all four parts exist. For example, with "/" as
        // separator it reads type/class/subject/lesson.
        if (mGeneralTypeModel.getType() != null
                && mGeneralTypeModel.getClassBelongs() != null
                && mGeneralTypeModel.getSubject() != null
                && mGeneralTypeModel.getLesson() != null) {
            StringBuilder b = new StringBuilder();
            b.append(mGeneralTypeModel.getType()).append(File.separator);
            b.append(mGeneralTypeModel.getClassBelongs()).append(File.separator);
            b.append(mGeneralTypeModel.getSubject()).append(File.separator);
            b.append(mGeneralTypeModel.getLesson());
            intent.putExtra("CLASS_SUB_LES", b.toString());
        }
        startActivity(intent);
    }

    // Splits the text on literal "\n" sequences and joins the non-empty parts with line breaks
    private String getSeparatedString() {
        String toShow = "";
        // The regex matches a backslash followed by n, not a newline. For example, the text
        // A\nB\n\nC splits into "A", "B", "" and "C", and the empty part is dropped, giving three
        // lines.
        String[] strArray = mGeneralTypeModel.getText().split("\\\\n");
        for (String string : strArray) {
            if (!string.isEmpty()) {
                toShow = toShow + "\n" + string;
            }
        }
        return toShow.trim();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Called by the platform before the activity is destroyed for a configuration change; the
        // next instance reads the object back in initRetainStateController.
        return mRetainConfigChange;
    }

    // Updates the seek bar with the playback position once a second
    @Override
    public void run() {
        int currentPosition = 0;
        // Runs on a background thread started by startPlayer and initPlayerAndSetInReatainConfig;
        // it exits when the player is cleared, the position reaches the duration, or any call on
        // the player throws. More than one loop can run at once, because every start spawns a new
        // thread. The state is read once, since Next, back and the app icon set the field to null
        // on the UI thread.
        RetainConfigChange retainConfigChange = mRetainConfigChange;
        // The duration is read once; the loop ends when the position reaches it, checked after
        // each one-second sleep.
        int total = retainConfigChange.getPlayer().getDuration();
        while (retainConfigChange.getPlayer() != null
                && currentPosition < total) {
            try {
                Thread.sleep(1000);
                currentPosition = retainConfigChange.getPlayer()
                        .getCurrentPosition();
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                return;
            }
            // The position is stored in the shared state as well as shown, so a recreated activity
            // and the play button can resume from it.
            retainConfigChange.setProgress(currentPosition);
            mSeekBar.setProgress(currentPosition);
        }
    }

    @Override
    public void onAppIconClick(View v) {
        // The player is released before the base class handles the icon, so audio does not
        // continue behind the next screen.
        if (mRetainConfigChange != null
                && mRetainConfigChange.getPlayer() != null) {
            resetMediaPlayer();
            mRetainConfigChange = null;
        }
        super.onAppIconClick(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps audio from playing while another screen, such as the glossary popup,
        // is in front.
        pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startPlayer does not consult the playing flag, so any existing player that is not
        // playing starts again when the screen returns.
        startPlayer();
    }
}
