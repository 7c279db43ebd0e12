/*
 * Hosts the dashboard: a subject world plus one container that shows either the activity list for
 * a subject or a certificate. On create it fetches dashboard data when online, saves the rewards
 * and then shows the list; offline it shows the list at once and opens a dialog. On the first
 * visit it also records onboarding on the server and locally. Selecting a subject refreshes or
 * rebuilds the list, then sums stars over the subject's chapters to show a percentage or a trophy.
 * The two treasure boxes open certificates only once their reward is stored as achieved.
 */
package com.belnoria.buzzle.dashboard.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.dashboard.listeners.OnSubjectSelectListener;
import com.belnoria.buzzle.dashboard.models.GetDashboardDataResponseModel;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.ui.onboarding.OnBoardingUI;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.StatusView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DashBoardActivity extends CheckPermissionActivity implements View.OnClickListener {

    ImageView backBtn, mastercertificate, preMasterCertificate;
    /**
     * Chapter keys in first-seen order; rebuilt on every call to getHeadersAndChildValues.
     */
    private List<String> headers;
    /**
     * Activities grouped by chapter key; created once and reused, so entries from earlier calls
     * remain.
     */
    private LinkedHashMap<String, List<UnAttemptedAndNewActivity>> childList;
    private SubjectWorldViewHandler mSubjectWorldViewHandler;
    private BuzzleMetaDataHandler mHandler;
    View view;
    /**
     * Running totals filled by setDataToList: maximum stars (3 per question) here and stars scored
     * below; both are reset on each subject selection.
     */
    int totalActivitySum = 0;
    int starsScoredSum;
    private String mSelectedSubject;
    /**
     * True while the list fragment fills the container; decides whether a subject tap refreshes
     * that fragment or replaces a certificate with a new list.
     */
    boolean isDashboardInitiated = false;
    Dialog dialog;
    Button closeBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        initViews();
        mHandler = BuzzleMetaDataHandler.getInstance(this);
        // The field initializer for mOnSubjectSelectListener runs at construction, before
        // onCreate, so the listener is ready when the handler receives it here.
        mSubjectWorldViewHandler = new SubjectWorldViewHandler(this, (RelativeLayout) findViewById(R.id.circleLayout), mOnSubjectSelectListener);
        mSubjectWorldViewHandler.init();


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Online, the list appears only after a successful response; offline, it is shown at once
        // from local data and a dialog is shown.
        if (Utility.isNetworkAvailable(this)) {
            getDashboardData();
        } else {
            setDashBoardFragment();
            showCustomDialog(DashBoardActivity.this);
        }

        // The flag is stored before the tour starts, so the tour is shown once even if the steps
        // below fail.
        if (!BuzzlePreferences.isDashboardOnBoardingCompleted(this)) {
            BuzzlePreferences.dashboardOnBoardingCompleted(this, true);
            // These views are never attached to the layout; they only carry the ids handed to the
            // onboarding overlay.
            View view1 = new View(this);
            view1.setId(R.id.lesson_reward_onbording);

            View view2 = new View(this);
            view2.setId(R.id.subject_reward_onbording);
            OnBoardingUI.showOnBoarding(this, preMasterCertificate, mastercertificate, view1, view2);

            String userId = BuzzlePreferences.getUserId(this);
            OnBoardingStatus onBoardingStatus = new OnBoardingStatus();
            onBoardingStatus.setUserId(userId);
            onBoardingStatus.setScreenName("dashboardScreen");
            onBoardingStatus.setStatus(true);

            if (Utility.isNetworkAvailable(this)) {
                ArrayList<OnBoardingStatus> onBoardingStatusList = new ArrayList<>();
                onBoardingStatusList.add(onBoardingStatus);
                // The server reply is ignored; the local database below is updated whether or not
                // the device is online.
                Buzzle2WebServicesManager.getInstance(DashBoardActivity.this).updateOnBoardingStatus(onBoardingStatusList, new ResponseReceiver() {
                    @Override
                    public void onResponse(WebServiceResponse response) {
                    }
                });
            }

            // The stored dashboardScreen status for this user is deleted before the new one is
            // inserted.
            BuzzleDatabase.getInstance(this).onBoardingStatusDao().deleteOnBoardingStatusScreen(BuzzlePreferences.getUserId(this), "dashboardScreen");
            BuzzleDBManager.getBuzzleDatabase(this).onBoardingStatusDao().insertOnBoardingStatus(onBoardingStatus);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so the boxes match the rewards stored by the time the screen
        // returns.
        enableorDisableMasterClick();
    }

    /**
     * Each box stays disabled with an empty-box image until the handler reports its reward
     * achieved, then gets enabled with a certificate image. Trace with only PRE-MASTER achieved:
     * the master box is disabled first. The pre-master branch then calls triggerClickListeners,
     * which puts listeners on both boxes while the master box stays disabled.
     */
    private void enableorDisableMasterClick() {
        if (!mHandler.isRewardAchieved("MASTER")) {
            mastercertificate.setEnabled(false);
            mastercertificate.setClickable(false);
            mastercertificate.setOnClickListener(null);
            mastercertificate.setBackgroundResource(R.drawable.empty_treasure_box);
        } else {
            mastercertificate.setEnabled(true);
            mastercertificate.setClickable(true);
            mastercertificate.setOnClickListener(this);
            mastercertificate.setBackgroundResource(R.drawable.treasureboxwithcertificate);
            triggerClickListeners();
        }

        if (!mHandler.isRewardAchieved("PRE-MASTER")) {
            preMasterCertificate.setEnabled(false);
            preMasterCertificate.setClickable(false);
            preMasterCertificate.setOnClickListener(null);
            preMasterCertificate.setBackgroundResource(R.drawable.empty_treasure_box);
        } else {
            preMasterCertificate.setEnabled(true);
            preMasterCertificate.setClickable(true);
            preMasterCertificate.setOnClickListener(this);
            preMasterCertificate.setBackgroundResource(R.drawable.treasureboxwithcertificate);
            triggerClickListeners();
        }
    }

    /**
     * Replaces the activity listener, whose onClick is empty, so an enabled box opens its
     * certificate fragment.
     */
    private void triggerClickListeners() {
        mastercertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMastercertificateFragment();
            }
        });

        preMasterCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPremasterCertificateFragment();
            }
        });
    }

    private void getDashboardData() {
        BuzzleWebServiceManager.getInstance(this).getDashboardData(BuzzlePreferences.getUserId(this),
                new ResponseReceiver() {
                    @Override
                    public void onResponse(WebServiceResponse response) {
                        Log.d("Response", "Dashboard Data" + response);
                        // Rewards are stored and the list shown only for status 200 with a
                        // non-null inner response; otherwise the screen is left as it is.
                        if (response.getStatusCode() == 200 && response.getBody() instanceof GetDashboardDataResponseModel &&
                                ((GetDashboardDataResponseModel) response.getBody()).getDashboardDataResponse() != null) {
                            BuzzleMetaDataHandler.getInstance(DashBoardActivity.this).addRewardsToDB(((GetDashboardDataResponseModel) response.getBody()).getDashboardDataResponse(), BuzzlePreferences.getUserId(DashBoardActivity.this));
                            setDashBoardFragment();
                        }
                    }
                });
    }

    /**
     * mSelectedSubject is null until a subject is picked, so the first list fragment gets no
     * selected subject.
     */
    private void setDashBoardFragment() {
        enableorDisableMasterClick();
        Bundle bundle = new Bundle();
        bundle.putString("selected_subject", mSelectedSubject);
        DashboardListFragment fragment = new DashboardListFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.recyclerview_fragment, fragment, "DashboardFragment");
        transaction.commit();
        isDashboardInitiated = true;
        mSubjectWorldViewHandler.setDashboardActive(true);
    }

    private void setPremasterCertificateFragment() {
        FrameLayout recyclerview_fragment = findViewById(R.id.recyclerview_fragment);
        // Deselects the subject and marks the dashboard inactive so the next subject tap rebuilds
        // the list; the container's current width sizes the certificate.
        mSubjectWorldViewHandler.unselectPreviousSubject();
        mSubjectWorldViewHandler.setDashboardActive(false);
        Bundle bundle = new Bundle();
        bundle.putString("reward", "PRE-MASTER");
        bundle.putInt("width", recyclerview_fragment.getWidth());
        CertificateFragment fragment = new CertificateFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.recyclerview_fragment, fragment, "CertificateFragment");
        transaction.commit();
        isDashboardInitiated = false;
    }

    /**
     * Same steps as setPremasterCertificateFragment, but with reward type MASTER.
     */
    private void setMastercertificateFragment() {
        FrameLayout recyclerview_fragment = findViewById(R.id.recyclerview_fragment);
        mSubjectWorldViewHandler.unselectPreviousSubject();
        mSubjectWorldViewHandler.setDashboardActive(false);
        Bundle bundle = new Bundle();
        bundle.putString("reward", "MASTER");
        bundle.putInt("width", recyclerview_fragment.getWidth());
        CertificateFragment fragment = new CertificateFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.recyclerview_fragment, fragment, "CertificateFragment");
        transaction.commit();
        isDashboardInitiated = false;
    }

    public void initViews() {
        backBtn = findViewById(R.id.dashboard_back_btn);
        mastercertificate = findViewById(R.id.master_certificate);
        preMasterCertificate = findViewById(R.id.pre_master_certificate);
    }

    public SubjectWorldViewHandler getmSubjectWorldViewHandler() {
        return mSubjectWorldViewHandler;
    }

    public void setmSubjectWorldViewHandler(SubjectWorldViewHandler mSubjectWorldViewHandler) {
        this.mSubjectWorldViewHandler = mSubjectWorldViewHandler;
    }

    private OnSubjectSelectListener mOnSubjectSelectListener = new OnSubjectSelectListener() {
        @Override
        public void onSubjectSelected(String subjectCode, View view) {
            // The sums are reset before setDataToList adds this subject's chapters, so the two
            // logs below print 0.
            starsScoredSum = 0;
            totalActivitySum = 0;
            mSelectedSubject = subjectCode;
            if (isDashboardInitiated) {
                changeSubject();
            } else {
                setDashBoardFragment();
            }
            Log.d("stars", String.valueOf(starsScoredSum));
            Log.d("totalActivity", String.valueOf(totalActivitySum));
            setDataToList(subjectCode);
            // Example: chapters with 4 and 2 questions give 18 possible stars, and 9 stars scored
            // gives 9 × 100 / 18 = 50%. With no chapters, 0.0 / 0 is NaN and Math.round shows 0.
            float percentage = (float) ((starsScoredSum * 100.0) / totalActivitySum);
            Log.d("Percentage", String.valueOf(percentage));
            TextView percentageText = (TextView) view.findViewById(R.id.percentage_tv);
            // An achieved reward for this subject code replaces the percentage with a trophy on
            // the tapped subject view.
            boolean rewardAchieved = mHandler.isRewardAchieved(subjectCode);

            if (rewardAchieved) {
                percentageText.setVisibility(View.GONE);
                view.findViewById(R.id.trophy_image).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.trophy_image).setVisibility(View.GONE);
                percentageText.setVisibility(View.VISIBLE);
                if (percentageText != null) {
                    percentageText.setText(" " + String.valueOf(Math.round(percentage)) + "%");
                }
            }

            // The chart may be absent from the subject view, so it is updated only when found.
            StatusView statusView = (StatusView) view.findViewById(R.id.dashboard_subject_completion_status_chart);
            if (statusView != null) {
                statusView.setProgressPercentage(Math.round(percentage));
            }
        }
    };

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Groups non-null activities by a key that joins the chapter number and name, e.g. chapter 3
     * named Plants gives "3@#Plants". Each list keeps the order in which the activities arrive.
     */
    private void getHeadersAndChildValues(List<UnAttemptedAndNewActivity> allacitivities) {
        headers = new ArrayList<>();
        if (childList == null) {
            childList = new LinkedHashMap<>();
        }

        if (allacitivities != null) {
            for (int i = 0; i < allacitivities.size(); i++) {
                UnAttemptedAndNewActivity activity = allacitivities.get(i);
                if (activity != null) {
                    String chapter = String.valueOf(activity.getChapter_no());
                    // Header key is the chapter number and chapter name joined by "@#"
                    String header_key = chapter + "@#" + activity.getChapter_name();
                    System.out.println(" HEADER KEYYYYY ***********" + header_key);
                    if (!headers.contains(header_key)) {
                        headers.add(header_key);
                    }
                    if (!childList.containsKey(header_key)) {
                        List<UnAttemptedAndNewActivity> list = new ArrayList<>();
                        list.add(activity);
                        childList.put(header_key, list);
                    } else {
                        List<UnAttemptedAndNewActivity> list = childList.get(header_key);
                        list.add(activity);
                    }
                }

            }
        }
    }

    /**
     * For each chapter key, it takes the name back out of the key and adds that chapter's scored
     * stars and question count from the handler to the running sums. A key with an empty name such
     * as "3@#" splits to one element, so the name stays empty. Non-numeric counts make
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    private void setDataToList(String course_code) {
        if (course_code != null) {
            System.out.println(" COURSE CODEEEEEEEE HOME " + course_code);
            List<UnAttemptedAndNewActivity> allacitivities = BuzzleMetaDataHandler.getInstance(this).getRecentAndUnAttemptedActiivties(DashBoardActivity.this, course_code);
            getHeadersAndChildValues(allacitivities);
            for (Map.Entry<String, List<UnAttemptedAndNewActivity>> entry : childList.entrySet()) {
                String key = entry.getKey();
                String[] array = key.split("@#");
                String chapter_name = "";
                if (array.length >= 2) {
                    chapter_name = array[1];
                }
                SubjectInfo subjectInfo = mHandler.getTotalStarsAndTotalNumberOfActivity(course_code, chapter_name, 2);
                int questioncount = 0;
                int total = 0;
                if (subjectInfo != null) {
                    if (subjectInfo.getQuestionsCount() != null && !subjectInfo.getQuestionsCount().isEmpty()) {
                        questioncount = Integer.parseInt(subjectInfo.getQuestionsCount());
                    }

                    if (subjectInfo.getScore() != null && !subjectInfo.getScore().isEmpty()) {
                        total = Integer.parseInt(subjectInfo.getScore());
                    }

                    starsScoredSum = starsScoredSum + total;
                    totalActivitySum = totalActivitySum + (questioncount * 3);
                }
            }
        }
    }

    /**
     * Relies on the list fragment that setDashBoardFragment adds under the tag
     * "DashboardFragment"; it is called only while isDashboardInitiated is true.
     */
    public void changeSubject() {
        DashboardListFragment fragment = (DashboardListFragment) getSupportFragmentManager().findFragmentByTag("DashboardFragment");
        fragment.refreshSubjectView(mSelectedSubject);
    }

    /**
     * The local dialog shadows the dialog field. Being cancelable, it also closes on back press as
     * well as the close button. The transparent window background lets the layout's own background
     * show.
     */
    public void showCustomDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dashboard_dialog_layout);

        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable
                    (new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        closeBtn = (Button) dialog.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy, so the flag is false once the first visit ends.
        BuzzlePreferences.setIsFirstTimeDashboard(this, false);
    }
}
