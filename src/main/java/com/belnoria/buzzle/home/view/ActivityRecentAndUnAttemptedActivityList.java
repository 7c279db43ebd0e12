/*
 * Shows the selected subject's activities grouped by chapter, one labelled row per chapter with a
 * horizontal list under it, and lets the user download a chapter's missing activity files.
 * onResume rebuilds the whole screen: setDataToList loads activities from BuzzleMetaDataHandler,
 * getHeadersAndChildValues groups them into childList, and each group gets a label, a download
 * icon, an animation, a score view and an adapter. Those views and adapters are kept in maps keyed
 * by chapter name, and downloadFileReceiver uses these maps to update the matching row as
 * DownloadService broadcasts progress. Clicking a download icon sends that chapter's missing or
 * failed activity codes to DownloadService, and a one-time onboarding hint points at the first row
 * that has score information.
 */
package com.belnoria.buzzle.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.home.adapters.UnAttemptedRecentActivityAdapter;
import com.belnoria.buzzle.services.DownloadService;
import com.belnoria.buzzle.ui.onboarding.OnBoardingUI;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityRecentAndUnAttemptedActivityList extends CheckPermissionActivity {

    /**
     * Subject read from preferences in getDataFromIntent; while it is null, no header is set and
     * setDataToList builds nothing.
     */
    private String courseCode;
    private LinearLayout parentLayout;
    private TextView subjectName;
    private RelativeLayout mainLayout;
    /**
     * Handler used for the per-chapter score query; setDataToList fetches the activity list
     * through its own getInstance call.
     */
    private BuzzleMetaDataHandler mHandler;
    ImageView goHome,subjectImage;
    LinearLayout subjectBackground;
    private String emailId = "";
    /**
     * Chooses the background, the back button's target, which activity query runs and the mode
     * argument passed to the score query.
     */
    private boolean isFromHomeScreen = false;
    /**
     * The four maps below are keyed by the chapter-name part of the header key, filled in
     * setDataToList and read by downloadFileReceiver to find a row's views, list and adapter. A
     * rebuild overwrites entries with the same key.
     */
    private HashMap<String, LottieAnimationView> downloadAnimationMap;
    private HashMap<String, ImageView> downloadIconMap;
    private HashMap<String, UnAttemptedRecentActivityAdapter> adapterMap;
    private HashMap<String, List<UnAttemptedAndNewActivity>> listMap;
    /**
     * Unique header keys in first-seen order, rebuilt on every grouping pass.
     */
    private List<String> headers;
    /**
     * Header key ("chapterNo@#chapterName") mapped to that chapter's activities. A LinkedHashMap
     * keeps rows in the order the first activity of each chapter appears in the query result.
     */
    private LinkedHashMap<String, List<UnAttemptedAndNewActivity>> childList;
    private ExpandableListView activitiesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are only looked up here; the rows are built in onResume, so they are rebuilt each
        // time the screen returns to the foreground.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activities_list);
        mHandler = BuzzleMetaDataHandler.getInstance(this);
        goHome = findViewById(R.id.back_btn);
        parentLayout = findViewById(R.id.parent_layout);
        subjectName = findViewById(R.id.subject_name);
        subjectImage = findViewById(R.id.subject_image);
        subjectBackground = findViewById(R.id.subject_background);
        mainLayout = findViewById(R.id.main_layout);
        downloadAnimationMap = new HashMap<>();
        downloadIconMap = new HashMap<>();
        listMap = new HashMap<>();
        adapterMap = new HashMap<>();

        goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the home screen, back simply pops this screen. Otherwise it starts
                // the subject selection screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing
                // instance in the back stack is reused and the screens above it are finished.
                if (isFromHomeScreen) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent(ActivityRecentAndUnAttemptedActivityList.this, ActivityDontHaveBookSelectSubjectScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        getDataFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume, which must use the same receiver instance for
        // this removal to take effect.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadFileReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter action must match the string that downloadFileReceiver compares against in
        // onReceive, or broadcasts are ignored.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                downloadFileReceiver, new IntentFilter(
                        "com.belnoria.buzzle.services.DownloadService"));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // setDataToList appends to childList and adds new views to parentLayout rather than
        // replacing them, so both are emptied first; without this every resume would duplicate
        // every chapter row. On the first resume childList is still null and the layout is empty.
        if (parentLayout != null) {
            if (childList != null) {
                childList.clear();
            }
            parentLayout.removeAllViews();
        }
        setDataToList();
    }

    private void getDataFromIntent() {
        if (getIntent() != null) {
            // A missing extra defaults to false, which selects the "recent and unattempted" mode.
            isFromHomeScreen = getIntent().getBooleanExtra("isFromHomeScreen", false);
        }
        if (isFromHomeScreen) {
            mainLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.line_bg));
        } else {
            mainLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.cloud_bg_blue));
        }

        courseCode = "English";
        // The stored subject replaces the earlier value, so the header image and all queries
        // follow the preference.
        courseCode = BuzzlePreferences.getSelectedSubject(this);
        if (courseCode != null) {
            subjectName.setText(courseCode);
            // Most branches use equalsIgnoreCase, but the social branch uses a case-sensitive
            // contains, so "Social Studies" falls through to the default image while "SOCIAL
            // SCIENCE" matches.
            if (courseCode.equalsIgnoreCase("ENGLISH")) {
                subjectImage.setImageResource(R.drawable.img_english);
                subjectBackground.setBackgroundResource(R.drawable.img_english_pattern);
            } else if (courseCode.equalsIgnoreCase("MATHS")) {
                subjectImage.setImageResource(R.drawable.img_maths);
                subjectBackground.setBackgroundResource(R.drawable.img_maths_pattern);
            } else if (courseCode.contains("SOCIAL")) {
                subjectImage.setImageResource(R.drawable.img_social);
                subjectBackground.setBackgroundResource(R.drawable.img_social_pattern);
            } else if (courseCode.equalsIgnoreCase("SCIENCE")) {
                subjectImage.setImageResource(R.drawable.img_science);
                subjectBackground.setBackgroundResource(R.drawable.img_science_pattern);
            } else if (courseCode.equalsIgnoreCase("English-Reader")) {
                subjectImage.setImageResource(R.drawable.img_reader_icon);
                subjectBackground.setBackgroundResource(R.drawable.img_science_pattern);
            } else if (courseCode.equalsIgnoreCase("English-Phonics")) {
                subjectImage.setImageResource(R.drawable.img_english);
                subjectBackground.setBackgroundResource(R.drawable.img_english_pattern);
            } else if(courseCode.equalsIgnoreCase("EVS")) {
                subjectImage.setImageResource(R.drawable.img_science);
                subjectBackground.setBackgroundResource(R.drawable.img_science_pattern);
            } else if(courseCode.equalsIgnoreCase("ICT")) {
                subjectImage.setImageResource(R.drawable.img_ict);
                subjectBackground.setBackgroundResource(R.drawable.img_maths_pattern);
            } else {
                subjectImage.setImageResource(R.drawable.img_common_activity);
                subjectBackground.setBackgroundResource(R.drawable.img_english_pattern);
            }
        }
    }

    /**
     * When the Download Service intent is available set progress
     */
    BroadcastReceiver downloadFileReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compared case-insensitively against the same action string used in onResume; other
            // actions are dropped.
            if ("com.belnoria.buzzle.services.DownloadService".equalsIgnoreCase(intent.getAction())) {

                //Check if the intent extra got any codes for displaying progress bar for an activity
                int resultCode = intent.getIntExtra("resultCode", -1);
                // The lesson name here must equal the chapter-name part of the header key, because
                // it is the key into adapterMap and the other row maps. A name with no row gives a
                // null adapter, and the guarded branches then do nothing.
                final String lessonName = intent.getStringExtra("lessonName");
                String activityCode = intent.getStringExtra("activityCode");

                final UnAttemptedRecentActivityAdapter mAdapter = adapterMap.get(lessonName);
                //All unattempted activities have been download so set download icon to downloaded
                if (resultCode == Constants.LESSON_DOWNLOAD_SUCCESS) {

                    // Runs only for a chapter whose row was built with score information, since
                    // only those rows are put in the maps. The row's status is recomputed from
                    // files on disk rather than trusted from the broadcast.
                    if (downloadAnimationMap.containsKey(lessonName)) {
                        LottieAnimationView downloadAnimation = downloadAnimationMap.get(lessonName);
                        ImageView downloadIcon = downloadIconMap.get(lessonName);
                        List<UnAttemptedAndNewActivity> childList = listMap.get(lessonName);
                        downloadAnimation.setVisibility(View.GONE);
                        setDownloadStatus(mAdapter, childList, downloadIcon);
                        mAdapter.clearActivityCodeList();
                    }
                } else if (resultCode == Constants.ACTIVITY_DOWNLOAD_SUCCESS && mAdapter != null) {
                    //one activity has been downloaded, now make play icon visible
                    mAdapter.setActivityCode(activityCode);
                    mAdapter.notifyDataSetChanged();
                } else if (resultCode == Constants.DOWNLOADING && mAdapter != null) {
                    //one activity has started downloading
                    mAdapter.setDownloadingActivityCode(activityCode);
                    mAdapter.notifyDataSetChanged();
                } else if (resultCode == Constants.NOT_VALID_CLASS) {
                    //Unable to download file, show a toast to try logging out and logging back in
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityRecentAndUnAttemptedActivityList.this, "Please logout and re login.", Toast.LENGTH_LONG).show();
                        }
                    });

                } else if (resultCode == Constants.ERROR_DOWNLOAD && mAdapter != null) {
                    //Activity download failed so remove this activity code from the adapter
                    mAdapter.clearDownloadActivityCode(activityCode);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    };

    /**
     * Sends only activities whose stored status is ERROR_DOWNLOAD or NOT_AVAILABLE. Codes are
     * joined with a leading comma that is then stripped: A1 missing, A2 present and A3 failed give
     * ",A1,A3", sent as "A1,A3". If no activity qualifies, no service is started.
     */
    public void startDownloadService(List<UnAttemptedAndNewActivity> unattemptedActivityList, String lessonName) {
        StringBuilder activityCodeString = new StringBuilder();
        for (UnAttemptedAndNewActivity recentActivity : unattemptedActivityList) {
            if (recentActivity.getDownloadingStatus() == Constants.ERROR_DOWNLOAD ||
                    recentActivity.getDownloadingStatus() == Constants.NOT_AVAILABLE) {
                activityCodeString.append(",").append(recentActivity.getActivity_code());
            }

        }
        Intent intent = new Intent(this, DownloadService.class);
        // The service echoes this lesson name back in its broadcasts, which is how the receiver
        // finds the row.
        intent.putExtra("lessonName", lessonName);
        if (!activityCodeString.toString().isEmpty()) {
            intent.putExtra("activityCodeList", activityCodeString.toString().substring(1));
            startService(intent);
        }
    }

    /**
     * Loads activities, groups them by chapter and builds, for each chapter, a header
     * RelativeLayout followed by a horizontal RecyclerView, both appended to parentLayout in
     * childList order.
     */
    private void setDataToList() {
        if (courseCode != null) {
            List<UnAttemptedAndNewActivity> mRecentActivities = null;
            // Home-screen mode lists recently attempted activities; the other mode lists recent
            // and unattempted ones.
            if(isFromHomeScreen) {
                mRecentActivities = BuzzleMetaDataHandler.getInstance(this).getRecentlyAttemptedActiivties(courseCode);
            } else {
                mRecentActivities = BuzzleMetaDataHandler.getInstance(this).getRecentAndUnAttemptedActiivties(this, courseCode);
            }
            getHeadersAndChildValues(mRecentActivities);
            //Now add each lesson and its activities to the UI
            int index = 0;
            View scoreTextView = null;
            ImageView downloadIconView = null;
            for (Map.Entry<String, List<UnAttemptedAndNewActivity>> entry : childList.entrySet()) {
                final String lessonNameHeader = entry.getKey();
                String chapterNo = "";
                String lessonName = "";
                // The header key is split back into chapter number and name. "3@#Plants" gives "3"
                // and "Plants". An empty chapter name ("3@#") splits to a single token because
                // split drops trailing empty strings, so both parts stay "".
                String[] tokens = lessonNameHeader.split("@#");
                if (tokens.length > 1) {
                    chapterNo = tokens[0];
                    lessonName = tokens[1];
                }
                final RelativeLayout lessonLayout = new RelativeLayout(this);
                final List<UnAttemptedAndNewActivity> lesson = entry.getValue();
                RecyclerView recyclerView = new RecyclerView(this);
                // A separate adapter per chapter, so download updates can refresh one row without
                // touching the others.
                final UnAttemptedRecentActivityAdapter mAdapter = new UnAttemptedRecentActivityAdapter(this,
                        lesson, courseCode, isFromHomeScreen, BuzzleMetaDataHandler.getInstance(this));
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                        LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                SubjectInfo scoreInfo = null;
                // Both modes call the same score query, with a different mode argument for each.
                if(isFromHomeScreen) {
                    scoreInfo = mHandler.getTotalStarsAndTotalNumberOfActivity(courseCode, lessonName, 4);
                } else {
                    scoreInfo = mHandler.getTotalStarsAndTotalNumberOfActivity(courseCode, lessonName, 2);
                }

                // Chapters without score information still get an empty header layout and their
                // activity list. They are left out of the maps and the index count, so download
                // broadcasts cannot reach them.
                if (scoreInfo != null) {
                    //Total number of questions for a Lesson
                    int totalQuestions = !(scoreInfo.getQuestionsCount() == null) && !scoreInfo.getQuestionsCount().isEmpty() ? Integer.parseInt(scoreInfo.getQuestionsCount()) : 0;

                    //Get total Score
                    int totalScore = !(scoreInfo.getScore() == null) &&
                            !scoreInfo.getScore().isEmpty() ? Integer.parseInt(scoreInfo.getScore()) : 0;
                    View scoreTextViewLb = getScoreLayout(totalScore, totalQuestions);
                    // index rises only for chapters that have score information, so these captures
                    // take the first such chapter's score text and download icon as onboarding
                    // anchors.
                    if (index == 0) {
                        scoreTextView = scoreTextViewLb.findViewById(R.id.score_text);
                    }

                    TextView lessonNameLb = getLessonNameLb(lessonNameHeader);
                    ImageView downloadIcon = getDownloadIconView(lessonNameLb);
                    if (index == 0) {
                        downloadIconView = downloadIcon;
                    }
                    final LottieAnimationView downloadAnimationLV = getLottieView(lessonNameLb);
                    // Hands the adapter the service's static set of activities being downloaded,
                    // so items still downloading show that state after the screen is rebuilt.
                    mAdapter.setDownloadingActivitySet(DownloadService.downLoadingActivity);
                    //Check if the activity has already been downloaded/is not downloaded
                    setDownloadStatus(mAdapter, lesson, downloadIcon);
                    // If the service is still downloading this chapter, the row shows the looping
                    // animation in place of the icon, restoring the in-progress look after a
                    // rebuild.
                    if (DownloadService.downLoadingLessons != null && DownloadService.downLoadingLessons.contains(lessonName)) {
                        downloadIcon.setVisibility(View.GONE);
                        downloadAnimationLV.setVisibility(View.VISIBLE);
                        downloadAnimationLV.playAnimation();
                    }

                    // The click handler reads the animation, adapter, lesson name and activity
                    // list back from these tags. The plain setTag slot holds the list and the
                    // keyed slots hold the rest, so the two do not overwrite each other.
                    downloadIcon.setTag(R.integer.download_animation_view_tag, downloadAnimationLV);
                    downloadAnimationMap.put(lessonName, downloadAnimationLV);
                    downloadIconMap.put(lessonName, downloadIcon);
                    listMap.put(lessonName, lesson);
                    adapterMap.put(lessonName, mAdapter);
                    lessonLayout.addView(lessonNameLb);
                    lessonLayout.addView(downloadIcon);
                    lessonLayout.addView(downloadAnimationLV);
                    lessonLayout.addView(scoreTextViewLb);
                    downloadIcon.setTag(lesson);
                    downloadIcon.setTag(R.integer.lesson_name, lessonName);
                    downloadIcon.setTag(R.integer.unattempted_adapter, mAdapter);
                    downloadIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a network a toast is shown and the icon stays visible, so
                            // the user can tap again.
                            if (!Utility.isNetworkAvailable(ActivityRecentAndUnAttemptedActivityList.this)) {
                                Toast.makeText(ActivityRecentAndUnAttemptedActivityList.this, getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                                return;
                            }
                            downloadIcon.setVisibility(View.GONE);
                            LottieAnimationView downloadAnimation = (LottieAnimationView) v.getTag(R.integer.download_animation_view_tag);
                            UnAttemptedRecentActivityAdapter mAdapter = (UnAttemptedRecentActivityAdapter) v.getTag(R.integer.unattempted_adapter);
                            String lessonName = String.valueOf(v.getTag(R.integer.lesson_name));
                            downloadAnimation.setVisibility(View.VISIBLE);
                            downloadAnimation.playAnimation();
                            // The list was populated with disk status by setDownloadStatus, so
                            // startDownloadService picks only the activities still missing or
                            // failed.
                            List<UnAttemptedAndNewActivity> unattemptedRecentActivityList = ((List<UnAttemptedAndNewActivity>) v.getTag());
                            startDownloadService(unattemptedRecentActivityList, lessonName);
                        }
                    });
                    index++;
                }
                parentLayout.addView(lessonLayout);
                parentLayout.addView(recyclerView);
            }

            // The hint is shown once per install: it needs anchors from at least one scored
            // chapter, and the preference flag is set before the hint is shown, so later rebuilds
            // skip it.
            if (downloadIconView != null && scoreTextView != null && !BuzzlePreferences.isUnAttemptedListOnBoardingCompleted(this)) {
                BuzzlePreferences.unAttemptedListOnBoardingCompleted(this, true);
                OnBoardingUI.showOnBoarding(this, downloadIconView, scoreTextView);
                String userId = BuzzlePreferences.getUserId(this);
                OnBoardingStatus onBoardingStatus = new OnBoardingStatus();
                onBoardingStatus.setUserId(userId);
                onBoardingStatus.setScreenName("unattemptedListScreen");
                onBoardingStatus.setStatus(true);
                if(Utility.isNetworkAvailable(this)) {
                    ArrayList<OnBoardingStatus> onBoardingStatusList = new ArrayList<>();
                    onBoardingStatusList.add(onBoardingStatus);
                    // Only sent when a network is available; the response is ignored, and the
                    // local table write below happens either way.
                    Buzzle2WebServicesManager.getInstance(this).updateOnBoardingStatus(onBoardingStatusList, new ResponseReceiver() {
                        @Override
                        public void onResponse(WebServiceResponse response) {

                        }
                    });
                }
                //Delete from Table
                BuzzleDatabase.getInstance(this).onBoardingStatusDao().deleteOnBoardingStatusScreen(BuzzlePreferences.getUserId(this), "unattemptedListScreen");
                // Deleting before inserting keeps one row per user for this screen name.
                BuzzleDBManager.getBuzzleDatabase(this).onBoardingStatusDao().insertOnBoardingStatus(onBoardingStatus);
            }
        }
    }

    /**
     * Checks each activity's files on disk, stores the result on the item and refreshes the
     * adapter. The icon is shown only when at least one activity reports NOT_AVAILABLE; any other
     * status, failed downloads included, leaves it hidden.
     */
    private void setDownloadStatus(final UnAttemptedRecentActivityAdapter mAdapter, List<UnAttemptedAndNewActivity> lesson, ImageView downloadIcon) {
        boolean resourcesNotAttempted = false;
        for (UnAttemptedAndNewActivity activityData : lesson) {
            //Need to check if this activity has been downloaded or not
            String xmlFilePath = Utility.getXmlFilePathForService(this,
                    activityData.getActivity_code(), activityData.getActivity_code() +
                            getString(R.string.xml_extension));
            // The XML path is built from the activity code plus the XML extension string, e.g.
            // code A1 looks for the file named A1 with that extension.
            int downloadStatus = Utility.checkAllResourcesForOffline(this, xmlFilePath, activityData.getActivity_code());
            if (downloadStatus == Constants.NOT_AVAILABLE) {
                resourcesNotAttempted = true;
            }
            activityData.setDownloadingStatus(downloadStatus);
            mAdapter.notifyDataSetChanged();
        }

        if (resourcesNotAttempted) {
            downloadIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the score header and pins it to the right edge. The total is three times the
     * question count, so score 7 with 4 questions shows "7/12".
     */
    private View getScoreLayout(int score, int totalQuestions) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, 30, 0);

        View scoreLayout = LayoutInflater.from(this).inflate(R.layout.header_subject_activities, null, false);
        TextView scoreText = scoreLayout.findViewById(R.id.score_text);
        scoreText.setText(score + "/" + totalQuestions * 3);
        scoreLayout.setLayoutParams(layoutParams);
        return scoreLayout;
    }

    /**
     * The icon and the animation view share the same placement, END_OF the lesson label with a
     * 30px start margin and a 120px square, so they occupy one spot and are swapped by visibility.
     */
    private ImageView getDownloadIconView(TextView lessonNameText) {
        ImageView downloadIcon = new ImageView(this);
        downloadIcon.setId(R.id.download_icon);
        Drawable mDrawable = ContextCompat.getDrawable(this, R.drawable.download_icon);
        downloadIcon.setBackground(mDrawable);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label id is set in getLessonNameLb before this runs. Every label uses the same id,
        // which works because each row has its own RelativeLayout.
        layoutParams.addRule(RelativeLayout.END_OF, lessonNameText.getId());
        layoutParams.setMarginStart(30);
        downloadIcon.setLayoutParams(layoutParams);
        downloadIcon.getLayoutParams().height = 120;
        downloadIcon.getLayoutParams().width = 120;
        return downloadIcon;
    }

    private LottieAnimationView getLottieView(TextView lessonNameText) {
        LottieAnimationView downloadAnimation = new LottieAnimationView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.END_OF, lessonNameText.getId());
        layoutParams.setMarginStart(30);
        downloadAnimation.setLayoutParams(layoutParams);
        // Loads the download animation from the assets and loops it until a lesson-success
        // broadcast or a rebuild hides it.
        downloadAnimation.setAnimation("download.json");
        downloadAnimation.loop(true);
        downloadAnimation.getLayoutParams().height = 120;
        downloadAnimation.getLayoutParams().width = 120;
        // Starts hidden; it appears only on a click or when the service is already downloading
        // this chapter.
        downloadAnimation.setVisibility(View.GONE);
        return downloadAnimation;
    }

    private TextView getLessonNameLb(String lessonName) {
        //Add the lesson name text view
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView lessonNameLabel = new TextView(this);
        lessonNameLabel.setId(R.id.lessonName);
        lessonNameLabel.setPadding(20, 5, 20, 10);
        lessonNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_large));
        // The separator becomes a dot for display, so "3@#Plants" reads "3.Plants".
        lessonNameLabel.setText(lessonName.replaceAll("\\@#", "."));
        lessonNameLabel.setLayoutParams(layoutParams);
        lessonNameLabel.setBackground(getResources().getDrawable(R.drawable.black_bg_corners));
        // Alpha 80 of 255 makes the dark rounded background mostly transparent.
        lessonNameLabel.getBackground().setAlpha(80);
        lessonNameLabel.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.comic_sans)));
        lessonNameLabel.setTextColor(getResources().getColor(R.color.font_color_white));
        return lessonNameLabel;
    }

    /**
     * Groups activities by "chapterNo@#chapterName", keeping the order in which each key first
     * appears. childList is created only when null and is otherwise added to, so callers empty it
     * first (onResume does). A null list leaves no groups and null entries are skipped.
     */
    private void getHeadersAndChildValues(List<UnAttemptedAndNewActivity> mActivityList) {
        headers = new ArrayList<String>();
        if (childList == null) {
            childList = new LinkedHashMap<String, List<UnAttemptedAndNewActivity>>();
        }

        ArrayList<UnAttemptedAndNewActivity> childActivities;

        if (mActivityList != null) {
            //Group activities by chapter
            for (int i = 0; i < mActivityList.size(); i++) {
                UnAttemptedAndNewActivity activity = mActivityList.get(i);
                if (activity != null) {
                    if (activity.getQuestionsCount() != null) {
                        activity.getQuestionsCount();
                    }

                    if (activity.getHighscore() != null) {
                        activity.getHighscore();
                    }
                    // A null chapter number or name becomes the text "null" in the key; activities
                    // with equal keys share one row.
                    String headerKey = activity.getChapter_no() + "@#" + activity.getChapter_name();
                    System.out.println(" HEADER KEYYYYY ***********" + headerKey);
                    if (!headers.contains(headerKey)) {
                        headers.add(headerKey);
                    }

                    if (!childList.containsKey(headerKey)) {
                        childActivities = new ArrayList<>();
                        childActivities.add(activity);
                        childList.put(headerKey, childActivities);
                    } else {
                        childList.get(headerKey).add(activity);
                    }
                }
            }
        }

    }
}
