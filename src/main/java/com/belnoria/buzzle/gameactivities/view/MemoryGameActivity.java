/*
 * Runs a timed memory game for one question that the shared XmlDataManager supplies, then reports
 * the result. onCreate shuffles the questions, picks one, builds the grid and starts the timer.
 * When the game reports scores, each mark is recorded, and gotoNextQuestion opens a result dialog.
 * The return from that dialog saves the answers and uploads a result JSON. A successful upload
 * shows the completion dialog and starts a chain of web-service calls, each of which starts the
 * next from inside its response callback.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.adapters.MemoryImageAdapter;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.models.MyPointsActivityInfoList;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.soundeffects.SoundEffects;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * The class implements UploadFileListener so that UploadFileToServer, which is built with this
 * activity, can call back into onFileUploaded once the result JSON has been sent.
 */
public class MemoryGameActivity extends BuzzleBaseActivity implements UploadFileListener {
    /**
     * Request code for the QuestionResultDialog launch; onActivityResult matches it to start the
     * answer upload.
     */
    private final int CHAR_IMAGE = 1;
    private final int VIEW_SCORE = 2;
    TextView headerTitle;
    private DisplayMetrics displaymetrics;
    private XmlDataManager xmlDataManager;
    ImageView headerBackbtn;
    /**
     * Holds the answers keyed by question id, so a second mark for the same question replaces the
     * first while keeping its original position in insertion order.
     */
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<>();
    private boolean isFromActivityList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
        setContentView(R.layout.memory_activity_layout);
        headerBackbtn = (ImageView) findViewById(R.id.img_back);
        headerTitle = (TextView) findViewById(R.id.titleText);
        headerTitle.setText("Memory");
        headerTitle.setTextColor(getResources().getColor(R.color.dim_black));
        headerBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MemoryGameActivity.this.finish();
            }
        });
        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The manager comes from the base activity, and every later step reads the selected quiz,
        // question and model from it, so this must be set before getInit runs.
        xmlDataManager = getXmlDataManager();
        // Shuffling before getNextQuestion makes the question picked here depend on the shuffled
        // order; with no model loaded, neither step runs and the selected question may stay null.
        if (xmlDataManager.getmGeneralTypeModel() != null) {
            xmlDataManager.shuffleQuestionList();
            xmlDataManager.getNextQuestion();
        }
        // Without a selected question, the grid, help state and timer are never set up, and the
        // screen stays showing only its header.
        if (xmlDataManager.getmSelectedQuestion() != null) {
            getInit();
        }

        // Kept in a field so that startScoreScreenActivity can pass it to the completion dialog.
        if (getIntent() != null) {
            isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen",
                    false);
        }
    }

    /**
     * Sets up the board first, then the help icon and then the timer, so the countdown starts only
     * once the grid exists.
     */
    private void getInit() {
        buildPieces();
        // The help icon is disabled only when no help content exists; onHelpIconClick checks for
        // null again before using it.
        if (xmlDataManager.getHelpContent(this) == null) {
            disableHelpIcon();
        }
        // Uses the base activity's elapsed timer; gotoNextQuestion stops it before the result
        // dialog is shown.
        startElapsedTimer(150000);
    }

    private void buildPieces() {
        // The instruction text is replaced only when the instruction, its text and the trimmed
        // text are all present and non-empty, so a blank instruction keeps the layout's default
        // text.
        if (xmlDataManager.getmSelectedQuestion().getInstruction() != null) {
            if (xmlDataManager.getmSelectedQuestion().getInstruction().getText() != null) {
                if (xmlDataManager.getmSelectedQuestion().getInstruction().getText().trim().length() > 0) {
                    ((TextView) findViewById(R.id.memory_ins)).setText(xmlDataManager.getmSelectedQuestion()
                            .getInstruction().getText().trim());
                }
            }
        }
        playVoiceOver();
        GridView gridView = (GridView) findViewById(R.id.gridview);
        // Grid is five cells wide plus a small margin
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5 * ((int) getResources().getDimension(R.dimen.memory_cell_size)) + 10,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        gridView.setLayoutParams(params);
        // The adapter gets the whole question list of the selected quiz, the general model and the
        // cell size, passed for both of its size arguments.
        gridView.setAdapter(new MemoryImageAdapter(MemoryGameActivity.this, xmlDataManager.getmSelectdQuiz()
                .getQuestionsList(), xmlDataManager.getmGeneralTypeModel(),
                (int) getResources().getDimension(R.dimen.memory_cell_size),
                (int) getResources().getDimension(R.dimen.memory_cell_size)));

    }

    private void playVoiceOver() {
        // The voice-over is played only when the question text names one; getPath turns that name
        // into the path handed to SoundEffects.
        if (xmlDataManager.getmSelectedQuestion().getText().getVoiceOver() != null) {
            SoundEffects.getInstance().playVoiceOver(xmlDataManager.getPath(xmlDataManager.getmSelectedQuestion().getText().getVoiceOver(), this));
        }
    }

    @Override
    public void onBackPressed() {

        // Every branch deletes the cached GeneralTypeModel.json and resets the subject index to 0
        // before leaving, so the next launch does not reuse this game's data.
        if (getIntent() != null) {
            boolean isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen",
                    false);
            String currentSubName = getIntent().getStringExtra("currentSubject");
            // The extra is read again from the intent here rather than taken from the field, with
            // the same key and default as in onCreate.
            if (isFromActivityList) {
                Utility.deleteFile(Utility.getExternalPath(MemoryGameActivity.this) + File.separator +
                        "GeneralTypeModel.json");
                Utility.setSubIndex(MemoryGameActivity.this, 0);
                Intent intent = new Intent(MemoryGameActivity.this, ActivityRecentAndUnAttemptedActivityList.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing list screen forward and clears the
                // activities above it; the "exit" extra goes along with it. This branch does not
                // call finish() itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putBoolean("exit", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Utility.deleteFile(Utility.getExternalPath(MemoryGameActivity.this) + File.separator +
                        "GeneralTypeModel.json");
                Utility.setSubIndex(MemoryGameActivity.this, 0);
                Utility.startColorContour(MemoryGameActivity.this);
                finish();
            }
        } else {
            Utility.deleteFile(Utility.getExternalPath(MemoryGameActivity.this) + File.separator +
                    "GeneralTypeModel.json");
            Utility.setSubIndex(MemoryGameActivity.this, 0);
            Utility.startColorContour(MemoryGameActivity.this);
            finish();
        }
    }

    /**
     * Records the mark locally first and then passes it to the base activity's updateScore.
     * Calling it twice for the same question overwrites the stored answer.
     */
    public void updateMemoryScore(String questionId, int mark) {
        Log.e("MyTag", "update mem score :: " + questionId + " mark :: " + mark);
        addAnswersToList(questionId, mark);
        updateScore(questionId, mark);
    }

    /**
     * Timer points are updated before the timer is stopped. The result dialog is always launched
     * as correct, and its return in onActivityResult triggers the upload.
     */
    public void gotoNextQuestion() {
        updateTimerPoints(BuzzlePreferences.getActivityXmlId(this));
        stopElapsedTimer();

        //launch question result dialog.
        Intent intent = new Intent(this, QuestionResultDialog.class);
        intent.putExtra("IS_CORRECT", true);
        startActivityForResult(intent, CHAR_IMAGE);
    }

    private void addAnswersToList(String questionId, int mark) {
        AnswerInfo answerInfo = new AnswerInfo();
        // parseInt throws NumberFormatException if the stored user id is null or not numeric, so
        // this relies on a numeric id having been saved at login.
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        answerInfo.setQuestionId(questionId);
        answerInfo.setMarkScored(mark);
        answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        answerInfoList.put(questionId, answerInfo);
    }

    /**
     * The answers are always written to the database first, even when no JSON is produced or the
     * device is offline, so they stay stored locally in those cases.
     */
    private void uploadAnswerXml() {
        insertAnswersToDB(answerInfoList);

        String responsContent = generateResultJson(BuzzlePreferences.getUserId(this), this);
        // A null or empty result JSON ends the flow at an error dialog and the score screen is not
        // shown. Without a network, the score screen is shown without uploading.
        if (responsContent != null && !responsContent.isEmpty()) {
            if (Utility.isNetworkAvailable(this)) {
                UploadFileToServer uploadFileToServer
                        = new UploadFileToServer(this, responsContent, true);
                uploadFileToServer.execute();
            } else {
                //Send user to score screen directly
                startScoreScreenActivity();
            }
        } else {
            Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !",
                    Constants.DIALOG_COMMON_ERROR);
        }
    }


    /**
     * Runs after a successful upload. It clears the answer rows written by uploadAnswerXml, shows
     * the completion dialog and then starts the business-logic request chain.
     */
    @Override
    public void onFileUploaded() {
        deleteAnswersFromAnswerTableAfterInsertion();
        startScoreScreenActivity();
        getBusinessLoficInfoWS();
    }

    /**
     * The progress dialog is hidden on any response. Points and class/section names are saved only
     * for HTTP 200 with errorcode "1" and a non-empty activity list. The business-logic request is
     * then issued whatever the outcome.
     */
    private void getMyPointsFromServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getMyPointsBasedOnHighScore");
        params.put("userid", BuzzlePreferences.getUserId(this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object objResult, int apiTypeIdentifier) {

                CustomProgressDialog.hideProgressDialog();
                if (objResult != null) {
                    ResponseDetail response = (ResponseDetail) objResult;
                    if (response.getResCode() == HttpsURLConnection.HTTP_OK) {
                        if (response.getResponseObject() != null) {
                            MyPointsResponseModel pointsResponse = (MyPointsResponseModel) response.getResponseObject();
                            // equals is called on the error code itself, so a response without an
                            // error code throws NullPointerException here.
                            if (pointsResponse.getErrorcode().equals("1")) {
                                //Save the response for future use
                                MyPointsActivityInfoList infoList = pointsResponse.getActivityInfoList();
                                if (infoList != null && infoList.getActivityList() != null && !infoList.getActivityList().isEmpty()) {
                                    ArrayList<MyPoints_ActivityInfo> pointsAcInfoList = infoList.getActivityList();
                                    Log.v(" TAG ", " response mypoints " + pointsAcInfoList);
                                    if (pointsAcInfoList != null && !pointsAcInfoList.isEmpty()) {
                                        Log.v("TAG ", " my points Activity code " +
                                                pointsAcInfoList.get(0).getActivity_code() + " size " +
                                                pointsAcInfoList.size());
                                        //Save in DB
                                        insertMyPointsToLocalDB(pointsAcInfoList);
                                        saveUserClassNamesAndSectionName(pointsResponse.getClassCode(), pointsResponse.getSectionCode());
                                    }
                                }
                            }
                        }
                    }
                }
                getBusinessLoficInfoWS();

            }
        }, params, Constants.API_GET_MYPOINTS_INFO, getApplicationContext());
    }

    /**
     * Saves the settings only for HTTP 200 with errorcode "1". The next request goes out whenever
     * any response object arrives, even a failed one, but a null result ends the chain.
     */
    private void getBusinessLoficInfoWS() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getBusinessLogicWS");
        params.put("userid", BuzzlePreferences.getUserId(this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object objResult, int apiTypeIdentifier) {

                if (objResult != null) {
                    ResponseDetail response = (ResponseDetail) objResult;
                    if (response.getResCode() == HttpsURLConnection.HTTP_OK) {
                        if (response.getResponseObject() != null) {
                            BusinessLogicWSModel businessLogicResponse = (BusinessLogicWSModel) response.getResponseObject();
                            if (businessLogicResponse.getErrorcode().equals("1")) {
                                //Save the response for future use
                                saveBusinessLogicData(businessLogicResponse);

                            }
                        }
                    }
                    // This sits inside the non-null check, so the chain continues even after a
                    // non-200 response.
                    getAttemptedAndNewActivitiesFromWS();
                }

            }
        }, params, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
    }

    /**
     * Teacher accounts stop the chain here, matched without regard to case, so neither this
     * request nor the portfolio request is sent for them.
     */
    private void getAttemptedAndNewActivitiesFromWS() {
        //Don't get new and recent activity list for teacher
        if (BuzzlePreferences.getLoginUserType(this) != null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getNewAndRedoActivityList");
        params.put("userid", BuzzlePreferences.getUserId(this));
        params.put("class", BuzzlePreferences.getUserClassName(this));
        params.put("courseCode", BuzzlePreferences.getSelectedSubject(this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object objResult, int apiTypeIdentifier) {

                if (objResult != null) {
                    ResponseDetail response = (ResponseDetail) objResult;
                    if (response.getResCode() == HttpsURLConnection.HTTP_OK) {
                        response.getResponseObject();
                    }
                    // As in the business-logic step, the portfolio request follows any non-null
                    // response, whatever its status code.
                    getLearningPortfolioFromServer();
                }
            }
        }, params, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
    }

    /**
     * Last link of the chain; its listener is empty, so the response is not stored or acted on
     * here.
     */
    private void getLearningPortfolioFromServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getLearningPortfolio");
        params.put("userid", BuzzlePreferences.getUserId(this));
        params.put("class", BuzzlePreferences.getUserClassName(this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object objResult, int apiTypeIdentifier) {
            }
        }, params, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());
    }

    /**
     * Copies the onboarding flag, course list and ISD code into preferences; a null response
     * changes nothing.
     */
    private void saveBusinessLogicData(BusinessLogicWSModel response) {
        if (response != null) {
            BuzzlePreferences.setUserFirstTimeBuzzling(MemoryGameActivity.this, response.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(MemoryGameActivity.this, response.getCourses());
            BuzzlePreferences.setIsdCode(this, response.getIsdCode());
        }
    }

    private void saveUserClassNamesAndSectionName(String className, String sectionName) {
        BuzzlePreferences.saveUserClassAndSectionNames(MemoryGameActivity.this, className, sectionName);
    }

    /**
     * Passes isFromActivityList so the completion dialog can tell whether the game was opened from
     * the activity list screen.
     */
    private void startScoreScreenActivity() {

        new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION,
                false, isFromActivityList, null).showActivityCompletionDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so dismissing the result dialog in any way still
        // triggers the upload.
        switch (requestCode) {
            case CHAR_IMAGE:
                uploadAnswerXml();
                break;

            case VIEW_SCORE:
                // VIEW_SCORE restarts the home screen fresh through Utility.
                Utility.startHomeScreenFresh(this);
                break;
        }
    }

    @Override
    public void onHelpIconClick(View view) {
        // Help is read again at click time, so the icon does nothing if the manager returns no
        // content. The extras below also assume a loaded general model.
        Help helpContent = xmlDataManager.getHelpContent(this);
        if (helpContent != null) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("helpContent", helpContent);
            intent.putExtra("actType", xmlDataManager.getmGeneralTypeModel().getType());
            intent.putExtra("studyingGrade", xmlDataManager.getmGeneralTypeModel().getClassBelongs());
            intent.putExtra("currentSubject", xmlDataManager.getmGeneralTypeModel().getSubject());
            intent.putExtra("currentLesson", xmlDataManager.getmGeneralTypeModel().getLesson());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
