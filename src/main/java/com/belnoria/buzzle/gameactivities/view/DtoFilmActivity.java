/*
 * Runs a film-strip ordering exercise: the items of the selected quiz appear shuffled in a
 * draggable grid, the user drags them into order, and Next scores each grid position against the
 * quiz list sorted by numeric unique id. Control flows from onCreate through getInit and
 * setMatchTerm, which build the grid. Next goes to calculateScore, then to the result dialog, then
 * back through onActivityResult to gotoNextQuestion. That step either rebuilds the screen for the
 * next question or stores and uploads the collected answers. The running scores and answerInfoList
 * accumulate across questions, and the scores and quiz/question indices survive recreation through
 * the saved-state Bundle. A finished upload starts a chain of web-service calls that refreshes
 * stored preferences.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.adapters.FlimStripAdapter;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.models.MyPointsActivityInfoList;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.interfaces.AudioConfigureListener;
import com.belnoria.buzzle.ui.BuzzleUIController;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.CustomProgressDialog;
import com.belnoria.buzzle.widget.DraggableGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Film strip activity: the user rearranges the shuffled items of a quiz into the correct order.
 */


@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DtoFilmActivity extends BuzzleBaseActivity implements UploadFileListener, AudioConfigureListener, View.OnClickListener {

    /**
     * Grid the user drags items in; its children are read back by position in getCurrentScore to
     * place the tick or wrong icon.
     */
    private DraggableGridView gridView;
    private FlimStripAdapter wordGridAdapter;
    private List<Question> listOfQuestionsBeforeShuffling;
    private DisplayMetrics displaymetrics;
    /**
     * mUserScore sums correctly placed items over all questions, mTotalScore sums item counts over
     * all questions, and mCurrentScore holds the score of the question being graded only until
     * calculateScore adds it in.
     */
    private float mUserScore = 0, mTotalScore = 0, mCurrentScore = 0;
    /**
     * Bundle keys shared by onSaveInstanceState and restoreSavedInstanceData; the two must use the
     * same keys for state to come back.
     */
    private final String TOTAL_SCORE = "TOTAL_SCORE", CURRENT_SCORE = "CURRENT_SCORE", QUIZ_INDEX = "QUIZ_INDEX",
            QUS_INDEX = "QUS_INDEX", USER_SCORE = "USER_SCORE";
    private BuzzleUIController questionUiController;
    private XmlDataManager xmlDataManager;
    private TextView mInstruction;
    private Button mNext, mScore, mBackBtn;
    /**
     * Request codes compared in onActivityResult; CHAR_IMAGE is used when the per-question result
     * dialog is started.
     */
    private final int CHAR_IMAGE = 1, VIEW_SCORE = 2;
    /**
     * Answer records keyed by question unique id, so grading the same id again replaces its entry
     * while LinkedHashMap keeps the first insertion position.
     */
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<>();
    /**
     * Read from the launching intent and handed to the completion dialog so it knows which screen
     * started the exercise.
     */
    boolean isFromActivityList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after initBase and before initViews, because initViews looks up views
        // that exist only once the content view is set.
        initBase();
        setContentView(R.layout.dto_film_layout);
        initViews();
        displaymetrics = new DisplayMetrics();
        // The screen metrics must be filled before initFilmStripGrid and setMatchTerm, which size
        // the grid from heightPixels.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        if (getIntent() != null) {
            isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
        }
        // xmlDataManager has to be assigned before restoreSavedInstanceData, which writes the
        // saved quiz and question indices into it.
        xmlDataManager = getXmlDataManager();
        // The restored indices are in place before getNextQuestion below is called, so after
        // recreation the data manager works from the saved position.
        restoreSavedInstanceData(savedInstanceState);
        initFilmStripGrid();

        if (xmlDataManager.getmGeneralTypeModel() != null) {

            questionUiController = BuzzleUIController.getInstance(this, xmlDataManager.getmGeneralTypeModel());
            xmlDataManager.getNextQuestion();
        }

        // getInit runs only when a quiz is selected; it also repeats that check along with a check
        // that a question exists.
        if (xmlDataManager.getmSelectdQuiz() != null)
            getInit();

    }

    /**
     * Saved state is restored in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    private void initViews() {
        mInstruction = (TextView) findViewById(R.id.film_instruction);
        mNext = (Button) findViewById(R.id.next_button);
        mScore = (Button) findViewById(R.id.view_score_button);
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mNext.setOnClickListener(this);
        mScore.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    /**
     * 60% occupied by grid view.
     */
    private void initFilmStripGrid() {
        // The grid's layout params are changed in place without a further setLayoutParams call.
        // For a 1920 px tall screen the height becomes 1920 * 60 / 100 = 1152 px.
        gridView = (DraggableGridView) findViewById(R.id.answer_rearrange_grid);
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        int height = displaymetrics.heightPixels;
        int requiredHeight = height * 60 / 100;
        ll.height = requiredHeight;
    }

    /**
     * Prepares the screen for the current question: instruction text, help icon state, question
     * term, a freshly shuffled grid, and the elapsed timer that calculateScore stops.
     * gotoNextQuestion calls it again for each later question.
     */
    private void getInit() {

        if (xmlDataManager.getmSelectdQuiz() == null) {
            return;
        }
        if (xmlDataManager.isQuestionNull()) {
            return;
        }

        // The view is looked up again; initViews already set the same field from the same id.
        mInstruction = (TextView) findViewById(R.id.film_instruction);

        // The activity-wide instruction is set first; setMatchTerm may later replace it with the
        // question's own non-blank instruction.
        if (xmlDataManager.getmGeneralTypeModel().getInstruction() != null) {
            mInstruction.setText(xmlDataManager.getmGeneralTypeModel().getInstruction());
        }

        // With no help content the icon is disabled, so onHelpIconClick is only reachable when
        // there is something to show.
        if(xmlDataManager.getHelpContent(this) == null){
            disableHelpIcon();
        }

        initQuestionUi();
        setMatchTerm();
        // The timer keeps running until the user presses Next.
        startElapsedTimer(150000L);
    }

    /**
     * Init question term.(Audio, Image, Text)
     */
    private void initQuestionUi() {
        // Only the instruction TextView is given to the controller; every other target slot is
        // passed as null.
        questionUiController.setQuestionTerm(xmlDataManager.getmSelectedQuestion(), null, mInstruction, null, null, null, null);
    }


    /**
     * Shows the running totals from earlier questions without grading the current arrangement.
     * After two questions with 3 of 4 and 2 of 5 correct, it reads "5 out of 9".
     */
    private void showScoretoUser() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Alert");
        // Before any question has been scored, the dialog reports a score of 0.
        if (mTotalScore == 0) {
            alert.setMessage("This is the first question. So your current score is 0.");
        } else {
            // The float totals are cast to int for display; they only ever grow by whole item
            // counts.
            alert.setMessage("Your current score is " + (int) mUserScore + " out of " + (int) mTotalScore + ".");
        }
        alert.create().show();
    }

    private void setMatchTerm() {

        // The questions are copied into a new list, so shuffling here does not reorder the quiz's
        // own list, which getCurrentScore sorts and uses as the answer key.
        final List<Question> questionList = new ArrayList<>();
        questionList.addAll(xmlDataManager.getmSelectdQuiz().getQuestionsList());

        if ((questionList == null) || questionList.isEmpty()) return;

        // Randomize the question list
        Collections.shuffle(questionList);
        if (xmlDataManager.getmSelectedQuestion().getInstruction() != null) {
            if (xmlDataManager.getmSelectedQuestion().getInstruction().getText() != null) {
                if (xmlDataManager.getmSelectedQuestion().getInstruction().getText().trim().length() > 0) {
                    mInstruction.setText(xmlDataManager.getmSelectedQuestion().getInstruction().getText());
                }
            }
        }
        // Rows are the item count divided by the column count, rounded up. Cell height splits 40%
        // of the screen height across those rows. With 7 items, 3 columns and a 1920 px screen:
        // ceil(7/3) = 3 rows, 768 px, 256 px per cell.
        double y = (double) questionList.size() / (double) getResources().getInteger(R.integer.filmstrip_column_count);
        y = Math.ceil(y);
        int height = displaymetrics.heightPixels;
        int requiredHeight = height * 40 / 100;
        int cellHeight = (int) (requiredHeight / y);
        // A new adapter is built for each question, so getCurrentScore reads the current
        // question's dragged order from wordGridAdapter.getItems().
        wordGridAdapter = new FlimStripAdapter(this, questionList, getResources().getInteger(R.integer.filmstrip_column_count), cellHeight);
        gridView.setAdapter(wordGridAdapter);
        // Edit mode is started at once so the items can be dragged without a long press on the
        // first item.
        gridView.startEditMode(0);

    }

    /**
     * Grades the current arrangement and opens the result dialog. The question index is set to the
     * last question of the quiz, so gotoNextQuestion advances from the end of this quiz rather
     * than from a middle question.
     */
    private void calculateScore(final Quiz quizSelected) {
        stopElapsedTimer();
        int index = 0;
        index = quizSelected.getQuestionsList().size() - 1;
        xmlDataManager.setmSelectedQuestionIndex(index);
        // Every item counts toward the total, so a quiz of 5 items adds 5 whether or not any item
        // is correct.
        mTotalScore += quizSelected.getQuestionsList().size();
        Intent i = new Intent(this, QuestionResultDialog.class);
        // The class/subject/lesson path is sent only when all four fields are present, joined with
        // the platform file separator, as in type/class/subject/lesson.
        if(xmlDataManager.getmGeneralTypeModel().getType() != null && xmlDataManager.getmGeneralTypeModel().getClassBelongs() != null
            && xmlDataManager.getmGeneralTypeModel().getSubject() != null && xmlDataManager.getmGeneralTypeModel().getLesson() != null) {
            i.putExtra("CLASS_SUB_LES", xmlDataManager.getmGeneralTypeModel().getType() + File.separator
                    + xmlDataManager.getmGeneralTypeModel().getClassBelongs() + File.separator +
                    xmlDataManager.getmGeneralTypeModel().getSubject() + File.separator + xmlDataManager.getmGeneralTypeModel().getLesson());
        }
        mCurrentScore = getCurrentScore();
        // IS_CORRECT is true only when every position matches. With 5 items and 3 placed
        // correctly, it is false and 3 is added to mUserScore.
        i.putExtra("IS_CORRECT", (mCurrentScore == (quizSelected.getQuestionsList().size())));
        // This floor keeps the user total from dropping; getCurrentScore starts at 0 and only
        // counts up.
        if (mCurrentScore < 0) {
            mCurrentScore = 0;
        }
        mUserScore += mCurrentScore;
        mCurrentScore = 0;
        // Both buttons stay disabled until onActivityResult receives the CHAR_IMAGE result, which
        // stops a second grading of the same question.
        mNext.setEnabled(false);
        mScore.setEnabled(false);
        startActivityForResult(i, CHAR_IMAGE);
    }

    /***
     * Sorts the questions of the selected quiz by their unique id and compares each grid item with the question at the
     * same position. Each item in its correct place scores 1, otherwise 0.
     *
     * @return number of items in their correct place
     */
    private float getCurrentScore() {
        float score = 0;
        final List<Object> gridObjectList = wordGridAdapter.getItems();
        final List<Question> questionList = xmlDataManager.getmSelectdQuiz().getQuestionsList();
        // The quiz's question list is sorted in place by numeric unique id, and the sorted order
        // is the expected answer order. A null or empty id on either side makes the pair compare
        // as equal, and a non-numeric id makes Integer.valueOf throw NumberFormatException.
        Collections.sort(questionList, new Comparator<Question>() {

            @Override
            public int compare(Question o1, Question o2) {
                int value = 0;
                String sId1 = o1.getQuestionUniqueId();
                if ((sId1 == null) || sId1.isEmpty()) return  value;
                String sId2 = o2.getQuestionUniqueId();
                if ((sId2 == null) || sId2.isEmpty()) return  value;
                int nId1 = Integer.valueOf(o1.getQuestionUniqueId());
                int nId2 = Integer.valueOf(o2.getQuestionUniqueId());
                if (nId1 < nId2) value = -1;
                else if (nId1 > nId2) value = 1;
                return value;
            }
        });
        // With no items, or when grid and key differ in length, the score is 0, no icons are set
        // and no answers are recorded.
        if (gridObjectList == null) return score;
        if (questionList == null) return score;
        if (gridObjectList.size() <= 0) return score;
        if (questionList.size() <= 0) return score;
        if (gridObjectList.size() != questionList.size()) return score;
        // Example: ids 3, 1, 2 sort to 1, 2, 3. A grid order of id1, id3, id2 matches only
        // position 0, so the score is 1 and ids 3 and 2 are recorded with 0 marks.
        for (int i = 0; i < questionList.size(); i++) {
            Question gridQuestion = (Question) gridObjectList.get(i);
            // The grid child at index i is assumed to show the adapter item at index i; its
            // film_right_Wrong image gets the mark.
            View view = gridView.getChildAt(i);
            ImageView right_wrong_imageView = (ImageView) view.findViewById(R.id.film_right_Wrong);
            Drawable drawable = null;
            if (gridQuestion.getText() != null) {
                // Text items are compared by text, ignoring case. Only when the text is null or
                // blank is the image name compared instead.
                if (gridQuestion.getText().getText() != null && gridQuestion.getText().getText().trim().length() > 0) {
                    if (gridQuestion.getText().getText().equalsIgnoreCase(questionList.get(i).getText().getText())) {
                        //Correct Icon
                        score++;
                        drawable = ContextCompat.getDrawable(this, R.drawable.tick);
                        addAnswersToList(questionList.get(i).getQuestionUniqueId(), 1);
                        updateScore(questionList.get(i).getQuestionUniqueId(), 1);
                    } else {
                        //Wrong Icon
                        drawable = ContextCompat.getDrawable(this, R.drawable.wrong);
                        addAnswersToList(questionList.get(i).getQuestionUniqueId(), 0);
                        updateScore(questionList.get(i).getQuestionUniqueId(), 0);
                    }
                } else if (gridQuestion.getText().getImage() != null) {
                    if (gridQuestion.getText().getImage().trim().length() > 0) {
                        if (gridQuestion.getText().getImage().equalsIgnoreCase(questionList.get(i).getText().getImage())) {
                            //Correct Icon
                            score++;
                            drawable = ContextCompat.getDrawable(this, R.drawable.tick);
                            addAnswersToList(questionList.get(i).getQuestionUniqueId(), 1);
                            updateScore(questionList.get(i).getQuestionUniqueId(), 1);
                        } else {
                            //Wrong Icon
                            drawable = ContextCompat.getDrawable(this, R.drawable.wrong);
                            addAnswersToList(questionList.get(i).getQuestionUniqueId(), 0);
                            updateScore(questionList.get(i).getQuestionUniqueId(), 0);
                        }
                    }
                }
            }
            if ((right_wrong_imageView != null) && (drawable != null)) {

                // The icon bounds are set to a fixed 70 by 70 pixels before the drawable is
                // attached.
                drawable.setBounds(0, 0, 70, 70);

                right_wrong_imageView.setImageDrawable(drawable);
            }
        }
        return score;
    }

    /**
     * Builds one answer record for the question, with the user id, activity id and creation time
     * taken from preferences and Utility. The stored user id must parse as an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    private void addAnswersToList(String queUniqueId, int mark) {
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        answerInfo.setQuestionId(queUniqueId);
        answerInfo.setMarkScored(mark);
        answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        answerInfoList.put(queUniqueId, answerInfo);
    }

    /**
     * Runs once, when the data manager reports no further question. Every answer collected over
     * the whole exercise is written to the local database before the upload payload is generated.
     */
    private void uploadAnswerXml(){
        //Insert into database first, then build the result JSON and upload it
        insertAnswersToDB(answerInfoList);
        String  finalXml = generateResultJson(BuzzlePreferences.getUserId(DtoFilmActivity.this), this);
        // A null or empty payload shows the error dialog and stops here: nothing is uploaded and
        // the score screen is not opened.
        if(finalXml == null || finalXml.isEmpty()) {
            Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
        } else {
            if(Utility.isNetworkAvailable(this)) {
                CustomProgressDialog.showProgressDialog(this, getString(R.string.uploading_ans_files));
                // Completion is reported through onFileUploaded, which hides the progress dialog
                // started just before.
                new UploadFileToServer(this, finalXml, true).execute();
            } else {
                // Without a network connection the upload is skipped and the completion dialog
                // opens straight away.
                startScoreScreenActivity();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result code from the per-question result dialog moves on, so closing it always
            // leads to the next question or to the upload.
            case CHAR_IMAGE:
                mNext.setEnabled(true);
                mScore.setEnabled(true);
                gotoNextQuestion();
                break;
            case VIEW_SCORE :
                // Returning from a VIEW_SCORE request restarts the home screen.
                Utility.startHomeScreenFresh(this);
                break;
        }
    }

    /**
     * If the data manager can advance, the screen is rebuilt for the next question; otherwise the
     * exercise ends and the answers are uploaded.
     */
    private void gotoNextQuestion() {
        if (xmlDataManager.gotoNextQuestion(this)) {
            getInit();
        } else {
            uploadAnswerXml();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(USER_SCORE, mUserScore);
        outState.putFloat(TOTAL_SCORE, mTotalScore);
        outState.putFloat(CURRENT_SCORE, mCurrentScore);
        // The quiz and question indices are saved along with the scores so
        // restoreSavedInstanceData can put the data manager back at the same point.
        outState.putInt(QUIZ_INDEX, xmlDataManager.getmSelectedQuizIndex());
        outState.putInt(QUS_INDEX, xmlDataManager.getmSelectedQuestionIndex());
    }

    /**
     * A null Bundle means a fresh start, so the scores keep their zero defaults; each key is
     * applied only if present.
     */
    private void restoreSavedInstanceData(Bundle map) {
        if (map == null)
            return;
        else {
            if (map.containsKey(USER_SCORE)) {
                mUserScore = map.getFloat(USER_SCORE);
            }
            if (map.containsKey(TOTAL_SCORE)) {
                mTotalScore = map.getFloat(TOTAL_SCORE);
            }
            if (map.containsKey(CURRENT_SCORE)) {
                mCurrentScore = map.getFloat(CURRENT_SCORE);
            }
            if (map.containsKey(QUIZ_INDEX)) {
                xmlDataManager.setmSelectedQuizIndex(map.getInt(QUIZ_INDEX));
            }
            if (map.containsKey(QUS_INDEX)) {
                xmlDataManager.setmSelectedQuestionIndex(map.getInt(QUS_INDEX));
            }
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Nothing is carried across configuration changes this way; the scores and indices come
        // back only through the saved-state Bundle.
        return null;
    }

    @Override
    public void onAudioFound(String audioPath) {
    }

    @Override
    public void onFileUploaded() {
        CustomProgressDialog.hideProgressDialog();
        // After a successful upload the stored answers are removed, the completion dialog opens,
        // and the web-service refresh chain starts.
        showActivityScoreDialog();
    }

    private void showActivityScoreDialog(){
        // Answers are deleted only on this upload path; the offline path in uploadAnswerXml opens
        // the score screen without deleting them.
        deleteAnswersFromAnswerTableAfterInsertion();
        startScoreScreenActivity();
        // Starts the chain getBusinessLoficInfoWS, then getAttemptedAndNewActivitiesFromWS, then
        // getLearningPortfolioFromServer, each started from the previous one's callback.
        getBusinessLoficInfoWS();
    }

    /**
     * Requests the user's points; with HTTP 200 and error code "1" it stores the activity list
     * locally and saves the class and section codes.
     */
    private void getMyPointsFromServer(){
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("actionToPerform", "getMyPointsBasedOnHighScore");
        paramsMap.put("userid", BuzzlePreferences.getUserId(DtoFilmActivity.this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object responseObject, int calledWebService) {
                CustomProgressDialog.hideProgressDialog();
                if(responseObject != null) {
                    ResponseDetail response = (ResponseDetail) responseObject;
                    if (response.getResCode() == 200) {
                        if (response.getResponseObject() != null) {
                            final MyPointsResponseModel myPointList = (MyPointsResponseModel) response.getResponseObject();
                            String errorCode = myPointList.getErrorcode();
                            if (errorCode.equals("1")) {

                                //1. First activity list is processed and inserted to local DB.
                                MyPointsActivityInfoList pointList = myPointList.getActivityInfoList();
                                if(pointList != null && pointList.getActivityList() != null && !pointList.getActivityList().isEmpty()){
                                    ArrayList<MyPoints_ActivityInfo> activityList = pointList.getActivityList();
                                    Log.v(" TAG ", " response mypoints "+activityList);

                                    if(activityList != null && !activityList.isEmpty()){
                                        Log.v("TAG ", " my points Activity code "+activityList.get(0).getActivity_code() + " size "
                                            +activityList.size());
                                        //Insert list to local DB here.
                                        insertMyPointsToLocalDB(activityList);
                                        saveUserClassNamesAndSectionName(myPointList.getClassCode(), myPointList.getSectionCode());
                                    }
                                }
                            }
                        }
                    }
                }
                // The business-logic request follows whatever the points response was, even a null
                // one.
                getBusinessLoficInfoWS();
            }
        }, paramsMap, Constants.API_GET_MYPOINTS_INFO, DtoFilmActivity.this);
    }


    private void getBusinessLoficInfoWS(){
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("actionToPerform", "getBusinessLogicWS");
        paramsMap.put("userid", BuzzlePreferences.getUserId(DtoFilmActivity.this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object responseObject, int calledWebService) {
                // A null response ends the chain here; any non-null response goes on to the next
                // request, even when its code is not 200.
                if(responseObject != null) {
                    ResponseDetail response = (ResponseDetail) responseObject;
                    if (response.getResCode() == 200) {
                        if (response.getResponseObject() != null) {
                            final BusinessLogicWSModel businessLogicModel = (BusinessLogicWSModel) response.getResponseObject();
                            String errorCode = businessLogicModel.getErrorcode();
                            // Preferences are overwritten only when the server reports error code
                            // "1"; otherwise the saved values stay as they were.
                            if (errorCode.equals("1")) {

                                //Save the business logic WS details to local preferences.
                                saveBusinessLogicData(businessLogicModel);
                            }
                        }
                    }

                    getAttemptedAndNewActivitiesFromWS();
                }
            }
        }, paramsMap, Constants.API_GET_BUSINESS_LOGIC_DATA, DtoFilmActivity.this);
    }


    /**
     * This WS should only be called if the logged in user type is student.
     */
    private void getAttemptedAndNewActivitiesFromWS(){
        //If user type is teacher then return.
        if(BuzzlePreferences.getLoginUserType(this) != null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")){
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("actionToPerform", "getNewAndRedoActivityList");
        paramsMap.put("userid", BuzzlePreferences.getUserId(DtoFilmActivity.this));

        // The class and course code come from stored preferences, which the business-logic step
        // before it may just have updated.
        paramsMap.put("class", BuzzlePreferences.getUserClassName(DtoFilmActivity.this));
        paramsMap.put("courseCode", BuzzlePreferences.getSelectedSubject(DtoFilmActivity.this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object responseObject, int calledWebService) {
                if(responseObject != null) {
                    ResponseDetail response = (ResponseDetail) responseObject;
                    if (response.getResCode() == 200) {
                        response.getResponseObject();
                    }

                    // A non-null response of any status continues to the portfolio request, the
                    // last step of the chain.
                    getLearningPortfolioFromServer();
                }
            }
        }, paramsMap, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, DtoFilmActivity.this);
    }


    /**
     * This WS should only be called if the logged in user type is student.
     */
    private void getLearningPortfolioFromServer(){
        // The last request in the chain, sent with the user id and the stored class name.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("actionToPerform", "getLearningPortfolio");
        paramsMap.put("userid", BuzzlePreferences.getUserId(DtoFilmActivity.this));
        paramsMap.put("class", BuzzlePreferences.getUserClassName(DtoFilmActivity.this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object responseObject, int calledWebService) {
            }
        }, paramsMap, Constants.API_GET_LEARNING_PORTFOLIO, DtoFilmActivity.this);
    }

    /**
     * A null model is ignored and leaves all three stored values unchanged.
     */
    private void saveBusinessLogicData(BusinessLogicWSModel businessLogicWSModel){
        if(businessLogicWSModel != null){
            //1. save if first time user is buzzling or not.
            BuzzlePreferences.setUserFirstTimeBuzzling(DtoFilmActivity.this, businessLogicWSModel.isToShowOnboarding());

            //2. save the courses assigned by the class teacher to user.
            BuzzlePreferences.setUsercourses(DtoFilmActivity.this, businessLogicWSModel.getCourses());

            //3. save the ISD code.
            BuzzlePreferences.setIsdCode(DtoFilmActivity.this, businessLogicWSModel.getIsdCode());
        }
    }

    private void saveUserClassNamesAndSectionName(String className, String sectionName){
        BuzzlePreferences.saveUserClassAndSectionNames(this, className, sectionName);
    }

    private void startScoreScreenActivity(){
        // The completion dialog is told whether the exercise was opened from the activity list
        // screen.
        new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, false, isFromActivityList, null).showActivityCompletionDialog();

    }



    /**
     * Every path first deletes the cached GeneralTypeModel.json and resets the stored sub index to
     * 0. The launching intent's extras then decide where the user goes.
     */
    @Override
    public void onBackPressed() {
        boolean isFromActivityList = false;
        String currentSubject = null;
        if(getIntent() != null){
            // The extra is read again here into a local variable that hides the field of the same
            // name.
            isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
            currentSubject = getIntent().getStringExtra("currentSubject");
            boolean fromEditPrfile = false;

            fromEditPrfile = getIntent().getBooleanExtra("isFromEditProfileScreen", false);
            // A launch from the edit-profile screen goes back to the dashboard with exit=true and
            // returns without finish(). CLEAR_TOP removes this activity only when a dashboard
            // instance is already lower in the task.
            if(fromEditPrfile){
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this, 0);
                Intent intent = new Intent(this, DashBoardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle b = new Bundle();
                b.putBoolean("exit", true);
                intent.putExtras(b);
                startActivity(intent);
                return;
            }

            // A launch from the activity list goes back to that screen in the same way, also
            // without calling finish().
            if(isFromActivityList){
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this, 0);
                Intent intent = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle b = new Bundle();
                b.putBoolean("exit", true);
                intent.putExtras(b);
                startActivity(intent);
            } else {
                // Any other launch opens the color-contour screen and finishes this activity.
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this, 0);
                Utility.startColorContour(DtoFilmActivity.this);
                finish();
            }

        } else {
            // With no intent the same fallback as the last branch is used.
            Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
            Utility.setSubIndex(this, 0);
            Utility.startColorContour(DtoFilmActivity.this);
            finish();
        }
    }

    @Override
    public void onHelpIconClick(View view) {
        // Help content is looked up again on each click, and nothing opens when it is null.
        Help help = xmlDataManager.getHelpContent(this);
        if (help != null) {
            Intent helpIntent = new Intent(this, HelpActivity.class);
            helpIntent.putExtra("helpContent", help);
            // HelpActivity gets the activity type, grade, subject and lesson from the general type
            // model next to the help content.
            helpIntent.putExtra("actType", xmlDataManager.getmGeneralTypeModel().getType());
            helpIntent.putExtra("studyingGrade", xmlDataManager.getmGeneralTypeModel().getClassBelongs());
            helpIntent.putExtra("currentSubject", xmlDataManager.getmGeneralTypeModel().getSubject());
            helpIntent.putExtra("currentLesson", xmlDataManager.getmGeneralTypeModel().getLesson());
            startActivity(helpIntent);
        }
    }

    public String getImagePath(String name){
        // Resolves a media name to a path through the data manager, using this activity as the
        // context.
        return xmlDataManager.getPath(name, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                // The on-screen back button follows exactly the same route as the system back key.
                onBackPressed();
                break;
            case R.id.next_button:
                // Next grades the current arrangement of the selected quiz and disables both
                // buttons until the result dialog returns.
                calculateScore(xmlDataManager.getmSelectdQuiz());
                break;
            case R.id.view_score_button:
                // Shows the running totals only; it does not grade or change the current
                // arrangement.
                showScoretoUser();
                break;
        }
    }
}
