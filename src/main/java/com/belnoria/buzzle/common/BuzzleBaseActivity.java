/*
 * Base screen for the game activities. On create it copies intent extras into an XmlDataManager
 * and lays a title bar over the window's root view. A countdown timer draws elapsed time on a
 * circular view in that title bar and, on each tick, sets the timerScore field. updateScore and
 * updateTimerPoints later read that field and store it through BuzzleMetaDataHandler. Subclasses
 * must call initBase before any method that uses metaDataHandler. generateResultJson builds an
 * upload payload from the answers table, and a back press sends an "Incomplete Activity" CleverTap
 * event.
 */
package com.belnoria.buzzle.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.ActivityCodeAndVersion;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.soundeffects.SoundEffects;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.CleverTapUtility;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.widget.ElapsedTimeCircularProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuzzleBaseActivity extends CheckPermissionActivity {
    /**
     * Null unless the intent carries a non-null GENERAL_DATA_MODEL extra or setXmlDataManager is
     * called; updateScore and the quiz extras in onCreate dereference it.
     */
    private XmlDataManager xmlDataController;
    /**
     * Assigned only in Init, through initBase, so it stays null until a subclass calls initBase.
     */
    private BuzzleMetaDataHandler metaDataHandler;
    private String activityFrom;

    public XmlDataManager getXmlDataManager() {
        return xmlDataController;
    }

    public void setXmlDataManager(XmlDataManager xmlDataController) {
        this.xmlDataController = xmlDataController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println(" Buzzle base activity ");
        // This branch must run first, because the selectedQuizNo and quizModel branches below
        // write into the manager it creates; those extras need a non-null GENERAL_DATA_MODEL
        // alongside them.
        if (getIntent().hasExtra("GENERAL_DATA_MODEL")) {
            GeneralTypeModel xmlData = (GeneralTypeModel) getIntent().getSerializableExtra("GENERAL_DATA_MODEL");
            if (xmlData != null) {

                setXmlDataManager(new XmlDataManager());
                getXmlDataManager().setmGeneralTypeModel(xmlData);
            }
        }
        if (getIntent().hasExtra("selectedQuizNo")) {

            getXmlDataManager().setmSelectedQuizIndex(getIntent().getIntExtra("selectedQuizNo", 0));
        }


        if (getIntent().hasExtra("quizModel")) {

            getXmlDataManager().setmSelectdQuiz((Quiz) getIntent().getSerializableExtra("quizModel"));
        }


        if (getIntent().hasExtra("activityFrom")) {
            activityFrom = getIntent().getStringExtra("activityFrom");
        }

        // the title bar is added on top of the window's root view
        FrameLayout container = (FrameLayout) getWindow().getDecorView().getRootView();
        // Posting defers inflation to the UI thread's queue. The title bar is inflated without a
        // parent and added as the container's last child, so it draws above the content. The later
        // disableHelpIcon, disableToolBar and startElapsedTimer runnables find root_title_bar
        // because they are queued after this one.
        container.post(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(BuzzleBaseActivity.this, R.layout.titlebar, null);
                container.addView(view);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Must run before updateScore, updateTimerPoints, insertQuestionsToDb and the other
     * metaDataHandler users.
     */
    public void initBase() {

        Init(this);

    }


    /**
     * Each path stops sound, deletes the cached GeneralTypeModel.json and resets the sub index to
     * 0 before leaving. If both extras are set, the list-screen flag wins over the edit-profile
     * flag.
     */
    public void onAppIconClick(View view) {

        SoundEffects.getInstance().stopSoundPlaying();

        if (getIntent() != null) {
            boolean isFromListScreen = getIntent().getBooleanExtra("isFromActivityListScreen", false);
            boolean isFromEditProfileScreen = getIntent().getBooleanExtra("isFromEditProfileScreen", false);
            String subjectName = getIntent().getStringExtra("currentSubject");

            if (isFromListScreen) {

                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this, 0);
                Intent intent = new Intent(this,
                        ActivityRecentAndUnAttemptedActivityList.class);

                // CLEAR_TOP with SINGLE_TOP reuses an existing list screen in the task and removes
                // the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle mBundle = new Bundle();
                mBundle.putBoolean("exit",true);
                intent.putExtras(mBundle);
                this.startActivity(intent);
                this.finish();
            } else if (isFromEditProfileScreen) {

                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this, 0);

                Intent intent = new Intent(this,
                        DashBoardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                this.finish();
            } else {
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this, 0);
                // With neither flag set, startColorContour opens the next screen and this one
                // finishes.
                Utility.startColorContour(this);
                this.finish();
            }
        }
        else {
            // Same cleanup and exit as the no-flag branch, used when there is no intent.
            Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
            Utility.setSubIndex(this, 0);
            Utility.startColorContour(this);
            this.finish();
        }
    }


    private void Init(Context mContext) {
        // Gets the shared handler instance for this activity.
        metaDataHandler = BuzzleMetaDataHandler.getInstance(this);
    }


	/*
     * Update Score and timer points for each activity/subject
	 * @Param activityCode : short activity code for each activity completed
	 * @Param score
	 */
    public void updateScore(String activityCode, int score) {

        // Reads the bonus last set by onTick, so the result depends on how far the timer had run
        // when this is called.
        int timerPoints = getTimerScore();
        Log.e("MyTag", "Timer poits :: "+timerPoints);

        // A non-positive score also clears the speed bonus, so a failed attempt earns nothing. For
        // example, score -2 with timerPoints 30 is stored as 0 and 0.
        if (score > 0) {

            score  = score;

        } else {

            score = 0;
            timerPoints = 0;
        }

        // Persists first, then mirrors both values into the XmlDataManager; this needs initBase
        // and a non-null manager.
        metaDataHandler.updateScore(activityCode, score, timerPoints);

        xmlDataController.setTimerBonusPoints(timerPoints);
        xmlDataController.setScoredMark(score);
    }


    public void updateTimerPoints(String activityCode) {

        // Unlike updateScore, the timer bonus here is stored whatever the score is.
        int timerPoints = getTimerScore();

        metaDataHandler.updateTimerPoint(activityCode, timerPoints);
    }


	/*
     * To save Activity data to local db
	 * @Param genObj  : An object holding all xml data
	 */

    public void insertQuestionsToDb(GeneralTypeModel genObj) {
        metaDataHandler.insertMultipleQuestions(this, genObj);
    }


    public BuzzleMetaDataHandler getMetaDataHandler() {
        return metaDataHandler;
    }


    /**
     * Posted so it runs after the title bar has been added; INVISIBLE keeps the icon's layout
     * space.
     */
    public void disableHelpIcon() {

        FrameLayout container = (FrameLayout) getWindow().getDecorView().getRootView();
        container.post(new Runnable() {
            @Override
            public void run() {

                RelativeLayout rootTitleBar = (RelativeLayout) container.findViewById(R.id.root_title_bar);
                ImageView helpIcon = (ImageView) rootTitleBar.findViewById(R.id.help_icon_in_title);
                helpIcon.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Hides both the help icon and the logo, keeping their space, so the rest of the title bar
     * keeps its positions.
     */
    public void disableToolBar() {

        FrameLayout container = (FrameLayout) getWindow().getDecorView().getRootView();
        container.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rootTitleBar = (RelativeLayout) container.findViewById(R.id.root_title_bar);
                ImageView helpIcon = (ImageView) rootTitleBar.findViewById(R.id.help_icon_in_title);
                helpIcon.setVisibility(View.INVISIBLE);
                ImageView buzzleLogo = (ImageView) rootTitleBar.findViewById(R.id.buzzle_logo_in_title);
                buzzleLogo.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void onHelpIconClick(View view) {

        // Shows a fixed message with no buttons; it is closed by touching outside it or pressing
        // back.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle("Alert");
        dialog.setMessage("Help Not Available...");


        dialog.create().show();

    }

    /**
     * Set when the timer starts; CounterClass callbacks use it, so no tick arrives before it is
     * set.
     */
    private ElapsedTimeCircularProgress mProgressPieView;
    /**
     * Holds the most recent timer so that stopElapsedTimer can cancel it.
     */
    private CounterClass timer;

    public void startElapsedTimer(final long timeInMiliSeconds) {

        FrameLayout container = (FrameLayout) getWindow().getDecorView().getRootView();
        container.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rootTitleBar = (RelativeLayout) container.findViewById(R.id.root_title_bar);
                mProgressPieView = (ElapsedTimeCircularProgress) rootTitleBar.findViewById(R.id.elapsedTimerClock);
                // If the title bar has no elapsedTimerClock, no timer is created and timerScore
                // keeps its previous value.
                if (mProgressPieView == null) return;

                timer = new CounterClass(timeInMiliSeconds, 1000);
                // For example, 40000 ms gives a maximum of 40, so progress counts one unit per
                // elapsed second.
                int totalSecondsToCount = (int) TimeUnit.MILLISECONDS.toSeconds(timeInMiliSeconds);

                // initialize circular progress with max represents the total time taken
                mProgressPieView.setMax(totalSecondsToCount);

                mProgressPieView.setBackgroundResource(R.drawable.timer);
                // While counting, the view shows its progress; on completion it switches back to
                // the image and hides the "0 secs" text.
                mProgressPieView.setOnProgressListener(new ElapsedTimeCircularProgress.OnProgressListener() {

                    @Override
                    public void onProgressChanged(int progress, int max) {
                        if (!mProgressPieView.isTextShowing()) {

                            // set false to show the background of the view
                            mProgressPieView.setShowImage(false);
                        }

                    }

                    @Override
                    public void onProgressCompleted() {

                        if (!mProgressPieView.isImageShowing()) {

                            // set true to remove the background of the view
                            mProgressPieView.setShowImage(true);
                        }
                        // if this is set to true, when the countdowntimer reached its limit, it will show  the text 0 secs
                        // so set it to false
                        mProgressPieView.setShowText(false);
                    }
                });


                timer.start();
            }
        });
    }

    public void stopElapsedTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Converts remaining time into elapsed seconds, updates the progress view and recomputes the
     * timer bonus on each one-second tick.
     */
    public class CounterClass extends CountDownTimer {


        int myMillsInFuture;
        int millisToSeconds;

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            this.myMillsInFuture = (int) millisInFuture;

            // Total duration in whole seconds; for example, 150000 ms gives 150, matching one of
            // the durations that calculateTimerScore scores.
            millisToSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(millisInFuture);
        }

        @Override
        public void onFinish() {
            // Fills the circle to its maximum. timerScore is not recomputed here, so the value
            // from the last tick remains.
            mProgressPieView.setProgress(millisToSeconds);
        }

        @Override
        @SuppressLint("NewApi")
        public void onTick(long millisUntilFinished) {

            // total secs - reaming secs
            int timeSpent = millisToSeconds - (int) TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

            // Recomputed every tick, so the bonus falls step by step as time passes.
            calculateTimerScore(timeSpent, millisToSeconds);

            // update progress
            mProgressPieView.setProgress(timeSpent);
        }


    }



    /**
     * Returns 0 when no user id is stored. A stored id must be numeric, or Integer.valueOf throws
     * NumberFormatException.
     */
    public int getActivityAttemts(String activityCode) {

        int attempts = 0;
        String mUserId = BuzzlePreferences.getUserId(this);
        if (mUserId != null)
            attempts = BuzzleMetaDataHandler.getActivityAttempts(this, activityCode, Integer.valueOf(mUserId));

        return attempts;
    }

    public void insertMyPointsToLocalDB(ArrayList<MyPoints_ActivityInfo> myPoints_activityInfo_arrayList) {

        // insert local DB
        metaDataHandler.insertIntoMypointsTable(this, myPoints_activityInfo_arrayList);

    }

    /**
     * Written by onTick and read by updateScore and updateTimerPoints. It starts at 0 and carries
     * over between timers unless setTimerScore resets it.
     */
    private int timerScore = 0;

    public int getTimerScore() {
        return this.timerScore;
    }
    public void setTimerScore(int currentPoints) {
        timerScore = currentPoints;
    }


    /**
     * Only totals of 40 and 150 seconds are scored; any other total leaves timerScore unchanged.
     */
    private void calculateTimerScore(int timeSpent, int totalTime) {

        Log.e("MyTag", "Total timer points :: "+totalTime + " Current time :: "+timeSpent);

        //total time are in seconds
        if (totalTime == 40) {
            // The integer thresholds for 40 s are 10, 20 and 30 seconds. For example, timeSpent 15
            // fails the first test (15 > 10), passes the second (15 <= 20) and scores 20.
            if (timeSpent <= (((totalTime * 25) / 100))) {
                setTimerScore(30);
            } else if (timeSpent <= ((totalTime * 50) / 100)) {
                setTimerScore(20);
            } else if (timeSpent <= ((totalTime * 75) / 100)) {
                setTimerScore(10);
            } else {
                setTimerScore(0);
            }
        } else if (totalTime == 150) {
            // The fixed thresholds for 150 s are 60, 90 and 120 seconds. For example, timeSpent
            // 100 scores 10.
            if (timeSpent <= 60 )
                setTimerScore(30);
            else if (timeSpent <= 90)
                setTimerScore(20);
            else if (timeSpent <= 120)
                setTimerScore(10);
            else
                setTimerScore(0);
        }
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity first; the analytics event is then sent from the finishing
        // screen.
        super.onBackPressed();
        sendIncompleteActivityCleverTapEventRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any sound still playing so it does not outlive the screen.
        SoundEffects.getInstance().stopSoundPlaying();

    }


    /**
     * The map must be non-null, because it is iterated for logging before the null check below.
     */
    public void insertAnswersToDB(LinkedHashMap<String, AnswerInfo> answersmapTemp) {


        Iterator it = answersmapTemp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            String key = (String)pairs.getKey();
            AnswerInfo values = (AnswerInfo) pairs.getValue();

            System.out.println(" Key cvaluse " + key);
            System.out.println(" values cvaluse " + values);
        }

        // An empty map skips the insert. Insert exceptions are printed and swallowed, so callers
        // are not told about a failure.
        if (answersmapTemp != null && !answersmapTemp.isEmpty()) {

            try {
                // Insert answers to answers table
                metaDataHandler.insertIntoAnswersTable(answersmapTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    public void deleteAnswersFromAnswerTableAfterInsertion() {

        // Delegates the row removal to the handler; call it only after the inserted answers have
        // been used.
        metaDataHandler.deleteActivitesListFromAnswersTable();
    }

    /**
     * Builds
     * {"actionToPerform":"putActivity","userid":...,"activities":[{"activityId":...,"question":[{"qid","mark","speed","timestamp"}]}]}.
     * Returns null when the answers table has no activities.
     */
    public String generateResultJson(String userId, Context context) {
        String resultJson = null;

        // This local handler shadows the field, so this method works even before initBase has run.
        BuzzleMetaDataHandler metaDataHandler = BuzzleMetaDataHandler.getInstance(this);

        JSONArray activities = new JSONArray();

        // first get the list of activity for which the user has answered
        List<String> activityNames = metaDataHandler.getDistinctActivitiesOfUserFromAnsTable();
        if (activityNames != null && !activityNames.isEmpty()) {
            for (String activityName : activityNames) {
                System.out.println(" Iteration activity ::: " + activityName);
                try {
                    JSONArray questionarray = new JSONArray();

                    JSONObject activityInfo = new JSONObject();
                    activityInfo.put("activityId", activityName);

                    // likewise get the list of questions for which the user has answered
                    ArrayList<Question> question_ParicularActivity = metaDataHandler.getQuestionDataOfActivityFromAnsTable(this, activityName);

                    if (question_ParicularActivity != null && question_ParicularActivity.size() > 0) {
                        for (Question ques : question_ParicularActivity) {
                            JSONObject questionInfo = new JSONObject();
                            try {
                                questionInfo.put("qid",
                                        ques.getQuestionUniqueId());
                                questionInfo.put("mark", ques.getMarkscored());
                                questionInfo.put("speed", ques.getTimerbonus());
                                questionInfo.put("timestamp", ques.getTimeStamp());

                                questionarray.put(questionInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }// end
                        // for(questions)

                        activityInfo.put("question", questionarray);
                    } else {
                        // If any single activity has no answered questions, the whole payload is
                        // discarded and null is returned.
                        return null;
                    }

                    activities.put(activityInfo);
                } catch (Exception e) {
                    // An exception before the put skips only this activity.
                    e.printStackTrace();
                }

            }// end of for(activities)

            JSONObject resultJsonObj = new JSONObject();
            try {
                resultJsonObj.put("actionToPerform", "putActivity");
                resultJsonObj.put("userid", userId);
                resultJsonObj.put("activities", activities);

                resultJson = resultJsonObj.toString();

                System.out.println("question json string : " + resultJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return resultJson;

    }

    private void sendIncompleteActivityCleverTapEventRequest() {

        //Clever Tap event Code
        String fullCode = BuzzlePreferences.getActivityXmlId(this);
        String activityCode = null;
        // With no stored code, or no matching row, activityCode stays null and the event value
        // below becomes "Buzzle code null".
        if (fullCode != null && !fullCode.isEmpty()) {
            //Get Activity Details from local DB
            ActivityCodeAndVersion activityCodeAndVersion = BuzzleMetaDataHandler.
                    getInstance(this).getCompleteDetailsFromFullCode(fullCode);
            if (null != activityCodeAndVersion) {
                activityCode = activityCodeAndVersion.getXmlShortCode();
            }
        }


        CleverTapUtility.initializeCleverTap(this);
        Map<String, Object> prodViewedAction = new HashMap<String, Object>();
        // Only the user name is checked for null; the other preference values are put even when
        // null, which HashMap allows.
        if (BuzzlePreferences.getUserName(BuzzleBaseActivity.this) != null)
            prodViewedAction.put("Buzzler UserName", BuzzlePreferences.getUserName(BuzzleBaseActivity.this));

        prodViewedAction.put("Buzzle type", BuzzlePreferences.getmActivityType(BuzzleBaseActivity.this));
        prodViewedAction.put("Buzzle code", "Buzzle code " + activityCode);

        prodViewedAction.put("Subject", BuzzlePreferences.getmSubject(BuzzleBaseActivity.this));
        prodViewedAction.put("Lesson", BuzzlePreferences.getmLesson(BuzzleBaseActivity.this));

        CleverTapUtility.addEvent("Incomplete Activity", prodViewedAction);
    }

    /**
     * Null unless the intent had an "activityFrom" extra or setActivityFrom was called.
     */
    public String getActivityFrom() {
        return activityFrom;
    }

    public void setActivityFrom(String activityFrom) {
        this.activityFrom = activityFrom;
    }
}
