/*
 * Shows the user's courses as a horizontal row of subject cards under a combined score, in one of
 * two modes chosen by the isFromHomeScreen intent extra. onCreate binds the views and picks the
 * mode. On the first visit only, it also shows onboarding and records that it is done, locally
 * and, when online, on the server. Each onResume clears the subject list and rebuilds it through
 * initViews: after a web request when a network is available, otherwise at once from local data.
 * Taps lead to the book-scanning screen, settings, the dashboard, back, or a second copy of this
 * screen in home mode.
 */
package com.belnoria.buzzle.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.SettingsActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.home.adapters.SubjectListAdapter;
import com.belnoria.buzzle.ui.onboarding.OnBoardingUI;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityDontHaveBookSelectSubjectScreen extends CheckPermissionActivity implements View.OnClickListener {

    private GridView subjectsView;
    /**
     * backBtn is shown only in home mode; dashBoardIcon is hidden together with the list when
     * there are no courses.
     */
    private ImageView backBtn,dashBoardIcon;
    /**
     * haveBuzzleCode and settingsIcon are shown only outside home mode.
     */
    private ImageView haveBuzzleCode,settingsIcon,headerBackArrow;

    /**
     * Displays the running score over the maximum, where the maximum is three times the total
     * question count.
     */
    private TextView totalMarks;

    /**
     * Supplies the per-course totals and recently attempted activities that initViews reads.
     */
    private BuzzleMetaDataHandler mHandler;

    /**
     * Created lazily by initViews, cleared by every onResume, then refilled with one SubjectInfo
     * per course.
     */
    ArrayList<SubjectInfo> subjectInfo;

    private RelativeLayout parentLayout;

    /**
     * Replaced by a fresh adapter on each initViews call that finds courses.
     */
    SubjectListAdapter subjectListAdapter;
    RecyclerView subjectRecyclerView;

    /**
     * Flag for to check if screen is opened from HomeScreen
     */
    private boolean isFromHomeScreen = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_choose_subject_screen);
        // Must run before the listener and visibility calls below, because those fields stay null
        // until viewAssignee looks them up in the layout just set.
        viewAssignee();

        settingsIcon.setOnClickListener(this);
        haveBuzzleCode.setOnClickListener(this);

        // When the extra is absent the default false applies, so the screen opens in the non-home
        // mode.
        if (getIntent() != null)
            isFromHomeScreen = getIntent().getBooleanExtra("isFromHomeScreen",false);

        // Home mode hides the code and settings buttons, shows back and uses the line background;
        // the other mode does the reverse with the cloud background.
        if (isFromHomeScreen){
            haveBuzzleCode.setVisibility(View.GONE);
            settingsIcon.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            parentLayout.setBackground(ContextCompat.getDrawable(this,R.drawable.line_bg));
        }else {
            haveBuzzleCode.setVisibility(View.VISIBLE);
            settingsIcon.setVisibility(View.VISIBLE);
            parentLayout.setBackground(ContextCompat.getDrawable(this,R.drawable.cloud_bg_blue));
            backBtn.setVisibility(View.GONE);
        }


        // The completed flag is saved before the onboarding is shown, so any later onCreate skips
        // this whole block even if this one is interrupted.
        if (!BuzzlePreferences.isDontHaveBookOnBoardingCompleted(ActivityDontHaveBookSelectSubjectScreen.this)) {
            BuzzlePreferences.dontHaveBookOnBoardingCompleted(ActivityDontHaveBookSelectSubjectScreen.this, true);
            // The onboarding is anchored on the have-code button, which is hidden in home mode.
            OnBoardingUI.showOnBoarding(ActivityDontHaveBookSelectSubjectScreen.this, haveBuzzleCode);

            String userId = BuzzlePreferences.getUserId(ActivityDontHaveBookSelectSubjectScreen.this);
            OnBoardingStatus onBoardingStatus = new OnBoardingStatus();
            onBoardingStatus.setUserId(userId);
            onBoardingStatus.setScreenName("donthavebookScreen");
            onBoardingStatus.setStatus(true);
            // The server update is sent only when a network is available and its response is
            // ignored; the local record below is written either way.
            if (Utility.isNetworkAvailable(ActivityDontHaveBookSelectSubjectScreen.this)) {
                ArrayList<OnBoardingStatus> onBoardingStatusList = new ArrayList<>();
                onBoardingStatusList.add(onBoardingStatus);
                Buzzle2WebServicesManager.getInstance(ActivityDontHaveBookSelectSubjectScreen.this).updateOnBoardingStatus(onBoardingStatusList, new ResponseReceiver() {
                    @Override
                    public void onResponse(WebServiceResponse webServiceResponse) {
                    }
                });
            }

            // Removes the stored row for this user and screen name first, so the insert below does
            // not leave two rows for the same pair.
            BuzzleDatabase.getInstance(ActivityDontHaveBookSelectSubjectScreen.this).onBoardingStatusDao().
                    deleteOnBoardingStatusScreen(BuzzlePreferences.getUserId(ActivityDontHaveBookSelectSubjectScreen.this) , "donthavebookScreen");

            BuzzleDBManager.getBuzzleDatabase(ActivityDontHaveBookSelectSubjectScreen.this).onBoardingStatusDao().insertOnBoardingStatus(onBoardingStatus);

        }
    }

    /**
     * Looks up the views and the metadata handler and wires the back, dashboard and have-code
     * buttons; findViewById only finds views after setContentView has run.
     */
    private void viewAssignee() {
        subjectRecyclerView = (RecyclerView)findViewById(R.id.subject_recycler_view);
        haveBuzzleCode = (ImageView)findViewById(R.id.have_buzzle_code);
        settingsIcon = (ImageView)findViewById(R.id.dont_have_book_settings_icon);
        mHandler = BuzzleMetaDataHandler.getInstance(ActivityDontHaveBookSelectSubjectScreen.this);
        subjectRecyclerView =(RecyclerView)findViewById(R.id.subject_recycler_view);
        parentLayout = (RelativeLayout)findViewById(R.id.parent_layout);
        totalMarks = (TextView)findViewById(R.id.total_marks);
        backBtn = (ImageView)findViewById(R.id.btn_go_back);
        backBtn.setOnClickListener(this);
        dashBoardIcon =(ImageView)findViewById(R.id.dashboard_icon);
        dashBoardIcon.setOnClickListener(this);
        haveBuzzleCode.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the cards and totals are rebuilt each time.
        super.onResume();

        // Clearing first stops initViews from appending a second copy of each course on top of the
        // entries from the previous resume.
        if (subjectInfo != null)subjectInfo.clear();

        // With a network, initViews runs from the response callback after the progress dialog is
        // hidden; without one it runs immediately.
        if (Utility.isNetworkAvailable(this)){
            CustomProgressDialog.showProgressDialog(this,getString(R.string.common_progrerss_msg));
            getAttemptedAndNewActivitiesFromWS();
        }else {
            initViews();
        }

        // Both first-time flags are turned off whenever this screen resumes, in either mode.
        BuzzlePreferences.setUserFirstTimeBuzzling(ActivityDontHaveBookSelectSubjectScreen.this, false);
        BuzzlePreferences.setNewUserRegister(ActivityDontHaveBookSelectSubjectScreen.this, false);
    }

    /**
     * Retrieve the unAttempted(newActivities) & recently AttemptedActiviites from webService
     */
    private void getAttemptedAndNewActivitiesFromWS(){

        // The request asks for new and redo activities for the stored user id and class name.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("actionToPerform", "getNewAndRedoActivityList");
        paramsMap.put("userid", BuzzlePreferences.getUserId(this));
        paramsMap.put("class", BuzzlePreferences.getUserClassName(this));


        // Each branch of this callback, whether the response is null, not 200 or 200, hides the
        // dialog and then calls initViews, so the screen is built whatever the server replies.
        WSResponseListener webserviceListener = new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object response, int requestCode) {
                CustomProgressDialog.hideProgressDialog();
                if (response != null) {
                    ResponseDetail responseDetail = (ResponseDetail) response;
                    if (responseDetail.getResCode() == 200) {
                        responseDetail.getResponseObject();
                    }
                }
                initViews();
            }
        };
        // Posts the parameters to the unattempted-activities endpoint with the application
        // context; the reply arrives later in the listener above.
        WSManager.callPostRequestAPI(webserviceListener, paramsMap,
                Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
    }

    /**
     * Builds one SubjectInfo per comma-separated course name from preferences, fills it from the
     * metadata handler and adds up scores and question counts. It then shows either the horizontal
     * list with the totals or the empty view.
     */
    private void initViews() {

        // Kept across resumes once created; onResume only clears it.
        if (subjectInfo == null) subjectInfo = new ArrayList<>();
        int totalScore = 0, totalNoOfQuestions = 0;
        // For "English,Maths" two cards are built. An empty stored string still yields one card
        // with an empty name, because split returns the whole string when no comma is found. A
        // null string yields no cards.
        String userCoursesInFormat = BuzzlePreferences.getUsercourses(ActivityDontHaveBookSelectSubjectScreen.this);
        if (userCoursesInFormat != null) {
            String userCoursesList[] = userCoursesInFormat.split(",");
            if (userCoursesList != null && userCoursesList.length > 0) {
                for (int i = 0; i < userCoursesList.length; i++) {
                    SubjectInfo courseInfo = new SubjectInfo();
                    courseInfo.setCourse_name(userCoursesList[i]);
                    // Zero defaults stay on the card when the handler returns no data for the
                    // course.
                    courseInfo.setScore("0");
                    courseInfo.setQuestionsCount("0");

                    // True by default; only home mode below can turn it off.
                    courseInfo.setHavingActivityList(true);
                    SubjectInfo subjectData;

                    // The last argument is 5 in home mode and 1 otherwise; the empty second
                    // argument is passed in both modes.
                    if (isFromHomeScreen)
                        subjectData = mHandler.getTotalStarsAndTotalNumberOfActivity(userCoursesList[i], "",5);
                    else subjectData = mHandler.getTotalStarsAndTotalNumberOfActivity(userCoursesList[i], "",1);

                    // In home mode the flag becomes true only if the handler returns at least one
                    // recently attempted activity for this course.
                    if (isFromHomeScreen){
                        List<UnAttemptedAndNewActivity> unAttemptedAndNewActivities = mHandler.getRecentlyAttemptedActiivties(userCoursesList[i]);
                        if (unAttemptedAndNewActivities != null && !unAttemptedAndNewActivities.isEmpty()){
                            courseInfo.setHavingActivityList(true);
                        }else courseInfo.setHavingActivityList(false);

                    }

                    // The card takes the handler's raw strings, even null, while the totals treat
                    // a null or empty value as zero. A non-numeric value makes Integer.parseInt
                    // throw NumberFormatException.
                    if (subjectData != null) {
                        courseInfo.setScore(subjectData.getScore());
                        courseInfo.setQuestionsCount(subjectData.getQuestionsCount());
                        int score = 0;
                        if (subjectData.getScore() != null && !subjectData.getScore().isEmpty())
                            score = Integer.parseInt(subjectData.getScore());

                        // For two courses with scores "4" and "" and counts "2" and "3",
                        // totalScore ends at 4 and totalNoOfQuestions at 5.
                        totalScore = totalScore + score;

                        int noOfQuestions = 0;
                        if (subjectData.getQuestionsCount() != null && !subjectData.getQuestionsCount().isEmpty())
                            noOfQuestions = Integer.parseInt(subjectData.getQuestionsCount());

                        totalNoOfQuestions = totalNoOfQuestions + noOfQuestions;

                    }
                    // check if course is having ict subject and update the flag in preference
                    if (courseInfo.getCourse_name().contains("ICT")) {
                        // The match is case-sensitive and works on substrings; this screen only
                        // ever sets the flag to true and never clears it.
                        BuzzlePreferences.setContainsICTSubject(ActivityDontHaveBookSelectSubjectScreen.this,true);
                    }
                    subjectInfo.add(courseInfo);
                }
            }
        }

        // The list is empty here only when no course string is stored.
        if (subjectInfo == null || subjectInfo.isEmpty()){
            setVisibility(View.GONE);
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
            // Multiplication binds before the string concatenation, so 4 points over 5 questions
            // shows "4/15".
            totalMarks.setText(totalScore + "/" + totalNoOfQuestions * 3);

            // The adapter receives the mode so it can render cards for home or non-home use.
            subjectListAdapter = new SubjectListAdapter(ActivityDontHaveBookSelectSubjectScreen.this,subjectInfo,isFromHomeScreen);

            // Cards scroll sideways; a new layout manager and animator are set on each rebuild.
            subjectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            subjectRecyclerView.setItemAnimator(new DefaultItemAnimator());
            subjectRecyclerView.setAdapter(subjectListAdapter);
        }
    }


    /**
     * Toggles the totals, list, caption and dashboard icon together; initViews always sets the
     * empty view to the opposite state.
     */
    private void setVisibility (int visibility){
        totalMarks.setVisibility(visibility);
        subjectRecyclerView.setVisibility(visibility);
        findViewById(R.id.choose_subject_caption).setVisibility(visibility);
        findViewById(R.id.dashboard_icon).setVisibility(visibility);
    }

    /**
     * Opens the scan screen only for the TRX subscription type. finish runs in both cases, so
     * without that type the tap simply closes this screen.
     */
    private void StartBuzzleAndFinishLogin() {
        if (BuzzlePreferences.getisTRXSubscriptionType(ActivityDontHaveBookSelectSubjectScreen.this)) {
            Intent scanScreenIntent = new Intent(ActivityDontHaveBookSelectSubjectScreen.this,
                    ActivityScanBuzzleCodeScreen.class);
            // CLEAR_TASK with NEW_TASK wipes the current task, making the scan screen its new root
            // so back cannot return to the screens before it.
            scanScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            scanScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(scanScreenIntent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent dashboardIntent = null;
        // Dispatches on the id of the tapped view; ids not listed are ignored.
        switch (v.getId()){
            case R.id.have_buzzle_code:
                // The buzzled-by choice is saved before navigating, whether or not the scan screen
                // actually opens.
                BuzzlePreferences.setBuzzledBy(this,Constants.BUZZLE_BY_HAVE_BOOK);
                StartBuzzleAndFinishLogin();
                break;
            case R.id.dont_have_book_settings_icon:
                Intent settingsIntent = new Intent(ActivityDontHaveBookSelectSubjectScreen.this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.score_container:
                // Outside home mode, opens a new copy of this screen in home mode; in home mode
                // the tap does nothing.
                if (!isFromHomeScreen){
                    Intent intent = new Intent(ActivityDontHaveBookSelectSubjectScreen.this,
                            ActivityDontHaveBookSelectSubjectScreen.class);
                    intent.putExtra("isFromHomeScreen",true);
                    startActivity(intent);
                }
                break;
            case R.id.btn_go_back:
                onBackPressed();
                break;
            case R.id.dashboard_icon:
                dashboardIntent = new Intent(ActivityDontHaveBookSelectSubjectScreen.this,
                        DashBoardActivity.class);
                // CLEAR_TOP closes the activities above an existing dashboard in the task instead
                // of stacking another one.
                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dashboardIntent);
                break;
            default:
                break;
        }
    }

}
