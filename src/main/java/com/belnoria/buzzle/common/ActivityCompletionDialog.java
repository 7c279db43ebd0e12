/*
 * Shows a score popup when an activity ends and then sends the user on to another screen.
 * showActivityCompletionDialog runs setup in a fixed order. initData reads the activity code and
 * its short code, initView wires the three buttons to onClick, and setDataToUI fills the code
 * label. For scored activities setDataToUI also turns question and correct-answer counts into
 * stars, a saved high score and analytics events through CleverTapUtility. Star reveals are
 * chained through delay, so each star starts 700 ms after the one before it. Fields set during
 * setup are read again later by the event builders and by the redo and home handlers.
 */
package com.belnoria.buzzle.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belnoria.buzzle.activity.BaseActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.db.entity.ActivityCodeAndVersion;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.home.view.ActivityDontHaveBookSelectSubjectScreen;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.CleverTapUtility;
import com.belnoria.buzzle.utils.MyBounceInterpolator;
import com.belnoria.buzzle.utils.Utility;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class displays popup on activity completion
 * <p>
 * Contains try new activity button, re do activity button and go home button
 */
public class ActivityCompletionDialog implements View.OnClickListener {

    /**
     * Root of the inflated popup layout. Every star, label and animation lookup goes through it,
     * so it must be inflated before initView and setDataToUI run.
     */
    private View mActivityCompletionView;
    /**
     * Built lazily on the first show and reused afterwards. The button handlers dismiss it, so
     * they rely on showActivityCompletionDialog having already run.
     */
    private AlertDialog mActivityCompletionDialog;
    private BaseActivity mActivity;
    private BuzzleMetaDataHandler mDataHandler;
    /**
     * Counts are loaded from the database only when this equals
     * IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION. A value of zero skips scoring
     * entirely.
     */
    private int mHighScorePosition;
    /**
     * When true, scoring is skipped and three stars are shown.
     */
    private boolean mIsNonAssessmentActivity;
    /**
     * Decides which screen goGome opens, and is also forwarded as an extra on redo.
     */
    private boolean mIsFromActivityListScreen;
    private String mSubject;
    private String mActivityCode;
    private String mActivityShortCode;
    /**
     * Held as strings and left null unless counts are loaded. The percentage helpers parse them
     * back into numbers.
     */
    private String mTotalQuestions;
    private String mHighScore;

    /**
     * Only stores the arguments and fetches the shared metadata handler. Nothing is inflated until
     * showActivityCompletionDialog is called.
     */
    public ActivityCompletionDialog(BaseActivity activity, int highScorePosition, boolean isNonAssessmentActivity, boolean isFromActivityListScreen, String subject) {
        mActivity = activity;
        mHighScorePosition = highScorePosition;
        mIsNonAssessmentActivity = isNonAssessmentActivity;
        mIsFromActivityListScreen = isFromActivityListScreen;
        mSubject = subject;
        mDataHandler = BuzzleMetaDataHandler.getInstance(activity);
    }

    /**
     * On the first completed activity, clears the first-activity flag and asks home to show its
     * description overlay. Because the flag is cleared, this runs at most once per stored flag.
     */
    private void checkAndShowFirstCompletedActivityPopup() {
        BuzzlePreferences.getUserId(mActivity);
        System.out.println(" First Activity " + BuzzlePreferences.isUserFirstActivity(mActivity));
        if (BuzzlePreferences.isUserFirstActivity(mActivity)) {
            BuzzlePreferences.setUserFirstAcivity(mActivity, false);
            BuzzlePreferences.setShowHomeDescOverlay(mActivity, true);
        }
    }

    /**
     * This method initializes all views and launches popup.
     */
    public void showActivityCompletionDialog() {
        // Building only when null means repeat calls reuse the same dialog and buttons instead of
        // inflating the layout again.
        if (mActivityCompletionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            mActivityCompletionView = LayoutInflater.from(mActivity).inflate(R.layout.activity_completion_layout, null);
            // initData must run before setDataToUI, which reads mActivityShortCode and the stored
            // activity code.
            initData();
            initView();
            setDataToUI();
            checkAndShowFirstCompletedActivityPopup();
            builder.setView(mActivityCompletionView);
            // Together with setCanceledOnTouchOutside(false), neither the back key nor an outside
            // tap closes the dialog. Only the button handlers dismiss it.
            builder.setCancelable(false);
            mActivityCompletionDialog = builder.create();
            mActivityCompletionDialog.setCanceledOnTouchOutside(false);
        }
        // This guard prevents a second show while the dialog is already visible. The sizing below
        // is reapplied each time it is shown.
        if (!mActivityCompletionDialog.isShowing()) {
            mActivityCompletionDialog.show();
            if (mActivityCompletionDialog.getWindow() != null) {
                // A transparent window background lets the layout draw its own shape instead of
                // the default dialog frame.
                mActivityCompletionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(mActivityCompletionDialog.getWindow().getAttributes());
                // getDimension returns pixels as a float, and the cast truncates it; for example,
                // 412.7 px becomes 412.
                layoutParams.width = (int) (mActivity.getResources().getDimension(R.dimen.activity_completion_dialog_width));
                layoutParams.height = (int) (mActivity.getResources().getDimension(R.dimen.activity_completion_dialog_height));
                layoutParams.gravity = Gravity.CENTER;
                mActivityCompletionDialog.getWindow().setAttributes(layoutParams);
            }
        }
    }

    /**
     * Reads the current activity code from preferences and looks up its short code
     */
    private void initData() {
        // When the stored code is null or empty, no lookup happens and mActivityShortCode stays
        // null. setDataToUI then leaves the code label untouched.
        mActivityCode = BuzzlePreferences.getActivityXmlId(mActivity);
        if (mActivityCode != null && !mActivityCode.isEmpty()) {
            ActivityCodeAndVersion activityDetails = mDataHandler.getCompleteDetailsFromFullCode(mActivityCode);
            if (mActivityCode != null && activityDetails != null) {
                mActivityShortCode = activityDetails.getXmlShortCode();
            }
        }
        Log.v(" TAG ", " ACTIVITY CODE after navigation " + mActivityCode + " short code " + mActivityShortCode);
    }


    private void initView() {
        mActivityCompletionView.findViewById(R.id.score_try_new_activity).setOnClickListener(this);
        mActivityCompletionView.findViewById(R.id.score_redo_activity).setOnClickListener(this);
        mActivityCompletionView.findViewById(R.id.score_go_home).setOnClickListener(this);
    }

    /**
     * Fills the code label and then chooses between the scored and unscored flows. The events sent
     * from here read mActivityShortCode, so the TRS replacement below also changes the code that
     * gets reported.
     */
    private void setDataToUI() {
        if (mActivityShortCode != null) {
            //For TRS subscriptions the clicked activity number is shown instead of the short code
            if (BuzzlePreferences.getisTRSSubscriptionType(mActivity)) {
                mActivityShortCode = BuzzlePreferences.getClickedActivityNumber(mActivity);
            }
            ((TextView) mActivityCompletionView.findViewById(R.id.activity_completion_activity_code)).setText(mActivityShortCode);
        }
        if (!mIsNonAssessmentActivity) {
            // Zero means there is no score to show, so no stars are lit and no event is sent.
            if (mHighScorePosition != 0) {
                if (mHighScorePosition == IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION) {
                    // Both counts are looked up by the stored activity code; for example, 10
                    // questions with 7 correct give "10" and "7".
                    mTotalQuestions = String.valueOf(mDataHandler.getTotalQuestionCountForAnActivity(BuzzlePreferences.getActivityXmlId(mActivity)));
                    mHighScore = String.valueOf(mDataHandler.getCorrectAnsweredQuestionCountForAnActivity(BuzzlePreferences.getActivityXmlId(mActivity)));
                }
                // For any nonzero position other than HIGHSCORE_AFTER_ACTIVITY_COMPLETION, both
                // fields are still null here, so nothing is shown.
                if (mTotalQuestions != null && mHighScore != null) {
                    setUIBasedOnPercentage(Integer.valueOf(mTotalQuestions), Integer.valueOf(mHighScore));
                }
            }
        } else {
            // Unscored activities get three stars and a completion event reporting 3 stars.
            // mTotalQuestions is still null on this path.
            animateThreeStar();
            sendCleverTapEventRequest("BuzzleActivityCompleted", 3);
            LottieAnimationView animationView = (LottieAnimationView) mActivityCompletionView.findViewById(R.id.sparkle_animation);
            // The Lottie sparkle asset is set to play a single time.
            animationView.loop(false);
            animationView.setAnimation("sparkle.json");
            animationView.playAnimation();
        }

    }


    /**
     * Plays the bounce animation on the view for 2000 ms using MyBounceInterpolator(0.2, 20.0).
     * The listener is attached after the animation starts, and all of its callbacks are empty.
     */
    void animateButton(final View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(mActivity, R.anim.bounce);
        double duration = 2000.0;
        myAnim.setDuration((long) duration);
        double amplitude = 0.2;
        double frequency = 20.0;
        MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The value from Utility.calculatePercentage is used as a star count: 1, 2 or 3 reveal that
     * many stars, and any other value lights none. The same value is sent as NoOfStars, and the
     * sparkle plays for any value above zero.
     */
    private void setUIBasedOnPercentage(int totalQuestions, int highScore) {
        int percentage = Utility.calculatePercentage(totalQuestions, highScore);
        Log.v(" Details ", " quest and answers count " + totalQuestions + " &&& " + highScore);
        // The high score is saved only when it is strictly greater. For example, with 6 saved, a
        // new score of 7 replaces it, while a new 6 leaves it as is.
        int previousHighScore = BuzzlePreferences.getHighScoreOfCurrentActivity(mActivity);
        //Sending event to send user profile information
        sendCleverTapUserProfileRequest();
        sendCleverTapEventRequest("BuzzleActivityCompleted", percentage);
        if (highScore > previousHighScore)
            BuzzlePreferences.setHighScoreForCurrentActivity(mActivity, highScore);
        switch (percentage) {
            case 1:
                animateOneStar();
                break;
            case 2:
                animateTwoStar();
                break;
            case 3:
                animateThreeStar();
                break;
        }
        if (percentage > 0) {
            LottieAnimationView animationView = (LottieAnimationView) mActivityCompletionView.findViewById(R.id.sparkle_animation);
            animationView.setAnimation("sparkle.json");
            animationView.playAnimation();
            animationView.loop(false);
        }

    }

    private void animateOneStar() {
        ((ImageView) mActivityCompletionView.findViewById(R.id.activity_completion_first_star)).setImageResource(R.drawable.img_score_star);
        animateButton(mActivityCompletionView.findViewById(R.id.activity_completion_first_star));
    }

    /**
     * The second star is revealed 700 ms after the first, through delay.
     */
    private void animateTwoStar() {
        ((ImageView) mActivityCompletionView.findViewById(R.id.activity_completion_first_star)).setImageResource(R.drawable.img_score_star);
        animateButton(mActivityCompletionView.findViewById(R.id.activity_completion_first_star));
        delay(new CommonCallback() {
            @Override
            public void getData(Object object) {
                ((ImageView) mActivityCompletionView.findViewById(R.id.activity_completion_second_star)).setImageResource(R.drawable.img_score_star);
                animateButton(mActivityCompletionView.findViewById(R.id.activity_completion_second_star));
            }
        });
    }

    /**
     * The nested delay calls start the three stars at 0, 700 and 1400 ms.
     */
    private void animateThreeStar() {
        ((ImageView) mActivityCompletionView.findViewById(R.id.activity_completion_first_star)).setImageResource(R.drawable.img_score_star);
        animateButton(mActivityCompletionView.findViewById(R.id.activity_completion_first_star));
        delay(new CommonCallback() {
            @Override
            public void getData(Object object) {
                ((ImageView) mActivityCompletionView.findViewById(R.id.activity_completion_second_star)).setImageResource(R.drawable.img_score_star);
                animateButton(mActivityCompletionView.findViewById(R.id.activity_completion_second_star));
                delay(new CommonCallback() {
                    @Override
                    public void getData(Object object) {
                        ((ImageView) mActivityCompletionView.findViewById(R.id.activity_completion_third_star)).setImageResource(R.drawable.img_score_star);
                        animateButton(mActivityCompletionView.findViewById(R.id.activity_completion_third_star));
                    }
                });
            }
        });
    }

    /**
     * Creates a Handler on the calling thread, so the caller must run on a thread with a Looper,
     * which here is the UI thread. The callback always receives null.
     */
    private void delay(final CommonCallback callback) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.getData(null);
            }
        }, 700);
    }

    @Override
    public void onClick(View v) {
        // Null views are ignored, and ids other than the three buttons do nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.score_go_home:
                    goHome();
                    break;
                case R.id.score_redo_activity:
                    /*Restarting the same activity in redo mode*/
                    if (mActivityCode != null)
                        BuzzlePreferences.setActivityXmlId(mActivity, mActivityCode.toLowerCase(Locale.getDefault()));
                    // The -1 star value is not used for this event.
                    sendCleverTapEventRequest("RedoActivity", -1);
                    Intent homeIntent = new Intent(mActivity, HomeActivity.class);
                    // The code stored in preferences is lowercased, but this extra carries the
                    // code as it was read.
                    homeIntent.putExtra("COLOR_CODE", mActivityCode);
                    homeIntent.putExtra("isFromActivityListScreen", mIsFromActivityListScreen);
                    homeIntent.putExtra("isRedo", true);
                    // CLEAR_TOP removes any activities above an existing HomeActivity in the task
                    // and brings that instance forward.
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The dialog is dismissed before the host finishes, so its window does not
                    // outlive the activity.
                    mActivityCompletionDialog.dismiss();
                    mActivity.startActivity(homeIntent);
                    mActivity.finish();
                    break;
                case R.id.score_try_new_activity:
                    //Closing the dialog and finishing the current activity
                    mActivityCompletionDialog.dismiss();
                    // Finishing returns the user to the previous screen in the back stack.
                    mActivity.finish();
                    break;
            }
        }
    }

    /*Sending user profile*/
    private void sendCleverTapUserProfileRequest() {
        // Overall star total, requested with empty lesson filters.
        SubjectInfo subjectInfo = mDataHandler.getTotalStarsAndTotalNumberOfActivity("", "", 3);
        CleverTapUtility.initializeCleverTap(mActivity);
        Map<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put("Buzzler UserName", BuzzlePreferences.getUserName(mActivity));
        profileUpdate.put("FirstName", BuzzlePreferences.getUserFirstName(mActivity));
        profileUpdate.put("Phone", BuzzlePreferences.getUserPhoneNumber(mActivity));
        profileUpdate.put("Language chosen", getLanguageName());
        profileUpdate.put("Role", BuzzlePreferences.getLoginUserType(mActivity));
        profileUpdate.put("SchoolName", BuzzlePreferences.getUserSchoolName(mActivity));
        // Class and Section are sent only when the role is student, compared without regard to
        // case.
        if (BuzzlePreferences.getLoginUserType(mActivity) != null && BuzzlePreferences.getLoginUserType(mActivity).equalsIgnoreCase("student")) {
            profileUpdate.put("Class", BuzzlePreferences.getUserClassName(mActivity));
            profileUpdate.put("Section", BuzzlePreferences.getUserSectionName(mActivity));
        }
        if(subjectInfo != null)
            profileUpdate.put("TotalStarAccumulated", subjectInfo.getScore());
        // The stored courses form a comma-separated list, and each entry is used as a lesson name
        // inside the keys. For example, "Maths,Science" yields ActivitiesCompletedInMaths and
        // "StarAccumulatedIn Maths" (with a space), and the same pair for Science.
        String subScriptionList = BuzzlePreferences.getUsercourses(mActivity);
        if (subScriptionList != null) {
            String[] subscptList = subScriptionList.split(",");
            if (subscptList.length == 0) {
                subscptList[0] = subScriptionList;
            }
            String lessonName;
            for (int i = 0; i < subscptList.length; i++) {
                lessonName = subscptList[i];
                ArrayList<String> totalActivityCountForLesson = mDataHandler.getTotalActivitiesCountForLesson(lessonName);
                CleverTapUtility.addMultiValuesForKey("ActivitiesCompletedIn" + lessonName, totalActivityCountForLesson);
                SubjectInfo subjectInfo1 = mDataHandler.getTotalStarsAndTotalNumberOfActivity(lessonName, "", 1);
                if(subjectInfo1 != null)
                    profileUpdate.put("StarAccumulatedIn " + lessonName, subjectInfo1.getScore());

            }

        }

        // All three messaging channels are marked as opted in on every profile update.
        profileUpdate.put("MSG-email", true);
        profileUpdate.put("MSG-push", true);
        profileUpdate.put("MSG-sms", true);
        CleverTapUtility.addProfile(profileUpdate);

    }

    /*Returns name of current language*/
    private String getLanguageName() {
        // Any selected language outside the four listed constants is reported as an empty string.
        String lang = "";
        switch (BuzzlePreferences.getSelectedLanguage(mActivity)) {
            case IntentPassingConstants.LANG_TAMIL:
                lang = "Tamil";
                break;
            case IntentPassingConstants.LANG_KANNADAM:
                lang = "Kannada";
                break;
            case IntentPassingConstants.LANG_TELUGU:
                lang = "Telugu";
                break;
            case IntentPassingConstants.LANG_HINDI:
                lang = "Hindi";
                break;
        }
        return lang;
    }

    /*Creates and send event request to clever-tap*/
    private void sendCleverTapEventRequest(String eventName, int stars) {
        // Every event carries the user name when it is set, plus the code, subject and lesson. The
        // completion event also adds the question count, type, stars and answer percentages.
        CleverTapUtility.initializeCleverTap(mActivity);
        Map<String, Object> prodViewedAction = new HashMap<String, Object>();
        if (BuzzlePreferences.getUserName(mActivity) != null) {
            prodViewedAction.put("Buzzler UserName", BuzzlePreferences.getUserName(mActivity));
        }

        if (eventName.equalsIgnoreCase("RedoActivity")) {
            prodViewedAction.put("Redo Activity From", "Activity Completion Screen");
        } else if (eventName.equalsIgnoreCase("BuzzleActivityCompleted")) {
            prodViewedAction.put("TotalNoOfQuestions", mTotalQuestions);
            prodViewedAction.put("Buzzle type", BuzzlePreferences.getmActivityType(mActivity));
            prodViewedAction.put("NoOfStars", String.valueOf(stars));
            // The completion source is added only when the host activity is a BuzzleBaseActivity.
            if (mActivity instanceof BuzzleBaseActivity) {
                prodViewedAction.put("Activity Completed Type", ((BuzzleBaseActivity) mActivity).getActivityFrom());
            }
            /*For activities without assessment the percentages are reported as follows
             */
            if (mIsNonAssessmentActivity) {
                prodViewedAction.put("%OfCorAnsIn1stPass", "100%");
                prodViewedAction.put("%OfCorAnsIn2ndPass", "nil");
            } else {
                prodViewedAction.put("%OfCorAnsIn1stPass", getPercentOfCorrectAnsInFirstAttempt());
                prodViewedAction.put("%OfCorAnsIn2ndPass", getPercentOfCorrectAnsInSecondAttempt());

            }
        }
        prodViewedAction.put("Buzzle code", "Buzzle code " + mActivityShortCode);
        prodViewedAction.put("Subject", BuzzlePreferences.getmSubject(mActivity));
        prodViewedAction.put("Lesson", BuzzlePreferences.getmLesson(mActivity));
        CleverTapUtility.addEvent(eventName, prodViewedAction);

    }

    /**
     * Correct answers divided by total, shown as a percentage with at most two decimals. For
     * example, 7 of 10 gives "70%" and 2 of 3 gives "66.67%".
     */
    private String getPercentOfCorrectAnsInFirstAttempt() {
        double ansItems = Double.parseDouble(mHighScore);
        double totalItems = Double.parseDouble(mTotalQuestions);
        double val = (ansItems / totalItems) * 100;
        DecimalFormat df = new DecimalFormat("#.##");
        return (df.format(val) + "%");
    }

    /**
     * Reports the share of questions not answered correctly. For example, a total of 10 and a high
     * score of 7 give (10-7)/10*100 = "30%". When the high score is equal to or above the total,
     * it returns "nil".
     */
    private String getPercentOfCorrectAnsInSecondAttempt() {
        double total = Double.parseDouble(mTotalQuestions);
        double highScore = Double.parseDouble(mHighScore);
        if (total > highScore) {
            double val = (total - highScore) / total * 100;
            DecimalFormat df = new DecimalFormat("#.##");
            return (df.format(val) + "%");
        } else {
            return "nil";
        }

    }

    /**
     * Both routes delete GeneralTypeModel.json under the external path and reset the sub index to
     * 0 before leaving. Completions from the list screen reopen the subject screen; all others
     * call Utility.startColorContour.
     */
    private void goHome() {
        if (mIsFromActivityListScreen) {
            String parentFolderPath = Utility.getExternalPath(mActivity) + File.separator;
            String filepath = parentFolderPath + "GeneralTypeModel.json";
            Utility.deleteFile(filepath);
            Utility.setSubIndex(mActivity, 0);
            Intent homeActivity = new Intent(mActivity, ActivityDontHaveBookSelectSubjectScreen.class);
            // Carries the subject that was passed to the constructor.
            homeActivity.putExtra("currentSubject", mSubject);
            mActivity.startActivity(homeActivity);
            mActivityCompletionDialog.dismiss();
            mActivity.finish();
        } else {
            String parentFolderPath = Utility.getExternalPath(mActivity) + File.separator;
            String filepath = parentFolderPath + "GeneralTypeModel.json";
            Utility.deleteFile(filepath);
            Utility.setSubIndex(mActivity, 0);
            Utility.startColorContour(mActivity);
            mActivityCompletionDialog.dismiss();
            mActivity.finish();
        }
    }

}
