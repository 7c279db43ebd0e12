/*
 * Decides which screen to open after sign-in and starts it. launchCameraActivity branches on
 * network state and on the subscription, buzzle mode and ICT flags stored in BuzzlePreferences.
 * checkUserCountAndProceed fetches the student list for the stored phone number and opens the
 * student chooser from its callback. singleUserActivity stores one student's profile and
 * subscription in the local database, then chooses between the licence screen and content
 * download. The small start and open helpers build each Intent with the task flags that decide
 * whether earlier screens stay on the back stack.
 */
package com.belnoria.buzzle.utils;

import android.content.Context;
import android.content.Intent;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.view.ContentsDownloadActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.home.view.ActivityDontHaveBookSelectSubjectScreen;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.belnoria.buzzle.license.view.ActivityRegistrationEnterLicenseScreen;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.belnoria.buzzle.profile.models.Subscriptions;
import com.belnoria.buzzle.profile.utils.ProfileUtils;
import com.belnoria.buzzle.student_list.model.StudentListModel;
import com.belnoria.buzzle.student_list.view.ChooseStudentActivity;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.util.ArrayList;

public class ViewUtility {

    /**
     * Launch camera screen based on network state and subscription type
     *
     * @param context
     */
    public static void launchCameraActivity(Context context) {
        // Cleared before branching so the new-user flag is false whichever screen is chosen.
        BuzzlePreferences.setNewUserRegister(context, false);
        // With a connection, content download opens regardless of subscription; the checks below
        // only apply offline.
        if (Utility.isNetworkAvailable(context)) {
            ViewUtility.startContentsDownloadActivity(context);
        }
        //if no network
        else {
            // Offline TRX: a first-time user goes straight to the scan screen. Otherwise only a
            // non-ICT user in the not-having-book mode is sent to subject selection, and every
            // other case goes to the scan screen.
            if (BuzzlePreferences.getisTRXSubscriptionType(context)) {
                if (BuzzlePreferences.isUserFirstTimeBuzzling(context)) {
                    StartBuzzleAndFinishLogin(context);
                } else {
                    if (BuzzlePreferences.getBuzzledBy(context) != 0 && BuzzlePreferences.getBuzzledBy(context) == Constants.BUZZLE_BY_NOT_HAVING_BOOK) {
                        if (BuzzlePreferences.isICTUser(context)) {
                            StartBuzzleAndFinishLogin(context);
                        } else {
                            // This intent carries no flags, so it is added to the caller's task
                            // instead of replacing it.
                            Intent intent = new Intent(context, ActivityDontHaveBookSelectSubjectScreen.class);
                            context.startActivity(intent);
                        }
                    } else {
                        StartBuzzleAndFinishLogin(context);
                    }
                }
            } else if (BuzzlePreferences.getisTRSSubscriptionType(context)) {
                if (BuzzlePreferences.getBuzzledBy(context) != 0 && BuzzlePreferences.getBuzzledBy(context) == Constants.BUZZLE_BY_NOT_HAVING_BOOK) {
                    if (BuzzlePreferences.isICTUser(context)) {
                        ViewUtility.startContentsDownloadActivity(context);
                    } else {
                        Intent intent = new Intent(context, ActivityDontHaveBookSelectSubjectScreen.class);
                        context.startActivity(intent);
                    }
                } else {
                    ViewUtility.startContentsDownloadActivity(context);
                }
            } else {
                StartBuzzleAndFinishLogin(context);
            }
        }
    }

    /**
     * Fetches the student list and launches choose student activity.
     *
     * @param context
     * @rule =1 active student, also sets the single user flag
     */
    public static void checkUserCountAndProceed(Context context) {
        // The request is asynchronous; this method returns at once and all navigation happens in
        // the callback below.
        BuzzleWebServiceManager.getInstance(context).getStudentList(BuzzlePreferences.getUserPhoneNumber(context), new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {
                // Called first in the callback for every response, success or failure.
                CustomProgressDialog.hideProgressDialog();
                BuzzlePreferences.setUserLoggedout(context, false);
                // A null response or a body of another type still opens the chooser, so a failed
                // request still moves the user on.
                if (response == null || !(response.getBody() instanceof StudentListModel)) {
                    ViewUtility.openChooseStudentActivity(context);
                } else {
                    StudentListModel mStudentListModel = (StudentListModel) response.getBody();
                    if ("success".equalsIgnoreCase(mStudentListModel.getStatus())) {
                        ArrayList<ProfileModel> students = mStudentListModel.getStudentList();
                        // check user count and proceed
                        if (students != null && students.size() == 1) {
                            ViewUtility.openChooseStudentActivity(context);
                            BuzzlePreferences.setIsSingleUser(context, true);
                        } else {
                            ViewUtility.openChooseStudentActivity(context);
                        }
                    } else {
                        ViewUtility.openChooseStudentActivity(context);
                    }
                }
            }
        });
    }

    /**
     * Stores the single student's details and launches the next activity.
     *
     * @rule Expired, launches enter licence key activity
     * Otherwise, launches contents download activity
     */
    private static void singleUserActivity(Context context, ArrayList<ProfileModel> studentListModel) {
        // The list must hold at least one student; an empty list throws IndexOutOfBoundsException
        // here.
        ProfileModel mProfileModel = studentListModel.get(0);
        Utility.setCurrentUserConfig(context, mProfileModel);
        /**
         * Set is single user flag as true.
         */
        BuzzlePreferences.setIsSingleUser(context, true);
        /**
         * Clear database of previous data.
         */
        BuzzleDBManager.getBuzzleDatabase(context).profileModelDao().deleteAllProfileDetails();
        BuzzleDBManager.getBuzzleDatabase(context).subscriptionDao().deleteAllSubscriptionDetails();

        // Profile and subscription are stored only when the class lookup yields a non-blank class
        // ref id. Otherwise both tables stay empty after the deletes above, yet the expiry check
        // below still runs.
        LicenseValidation_Class mLicenseValidation_Class = ProfileUtils.getSelectedClassRefId(mProfileModel.getClassList(), mProfileModel.getGroupCode());
        if (mLicenseValidation_Class != null && mLicenseValidation_Class.getClassRefId() != null && mLicenseValidation_Class.getClassRefId().trim().length() > 0) {
            mProfileModel.setClassRefId(mLicenseValidation_Class.getClassRefId());
            /**
             * Store student details in database
             */
            BuzzleDBManager.getBuzzleDatabase(context).profileModelDao().insertProfileDetails(mProfileModel);
            /**
             * Store subscription details in database
             */
            Subscriptions mSubscriptions = mProfileModel.getSchoolSubscription();
            // Copies the student's user id onto the subscription before it is inserted.
            mSubscriptions.setUserid(mProfileModel.getUserId());
            BuzzleDBManager.getBuzzleDatabase(context).subscriptionDao().insertSubscriptionDetails(mSubscriptions);
        }

        /**
         * Flag expired
         */
        if (mProfileModel.isExpired()) {
            /**
             * Launch Enter licence key screen
             */
            ViewUtility.openEnterLicenceKeyActivity(context, false);
        } else {
            /**
             * Has valid contents.
             * Launch camera and check for contents and updates
             */
            startContentsDownloadActivity(context);
        }

    }

    /**
     * Opens enter licence key window
     */
    public static void openEnterLicenceKeyActivity(Context context, boolean isMultiple) {
        BuzzlePreferences.setNewUserRegister(context, false);
        Intent enterLicenceKeyActivity = new Intent(context, ActivityRegistrationEnterLicenseScreen.class);
        // The expiry message is attached on both paths, multi-profile or not.
        enterLicenceKeyActivity.putExtra("licenseExpired", context.getString(R.string.licence_expired_msg));
        // A multi-profile caller keeps its back stack and is marked by an extra. A single-profile
        // caller clears the task, so the licence screen becomes the only screen and back cannot
        // return to earlier ones.
        if (isMultiple) {
            enterLicenceKeyActivity.putExtra("is_multi_profile", true);
        } else {
            enterLicenceKeyActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(enterLicenceKeyActivity);
    }

    /**
     * Opens scan buzzle code screen in a new, cleared task.
     */
    private static void StartBuzzleAndFinishLogin(Context context) {
        Intent intent = new Intent(context, ActivityScanBuzzleCodeScreen.class);
        // setFlags replaces any existing flags; NEW_TASK with CLEAR_TASK empties the current task,
        // so back does not return to the screens opened before it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens choose student activity. When starting this, clears top activities.
     */
    private static void openChooseStudentActivity(Context context) {
        /**
         * Set is single user flag as false.
         */
        BuzzlePreferences.setIsSingleUser(context, false);
        // Because the flag is reset here, any caller that wants it true must set it after this
        // method returns.
        Intent intent = new Intent(context, ChooseStudentActivity.class);
        // CLEAR_TASK with NEW_TASK leaves the chooser as the only activity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts contents download activity
     */
    public static void startContentsDownloadActivity(Context context) {
        Intent contentsDownloadIntent = new Intent(context, ContentsDownloadActivity.class);
        // Like the scan screen, content download replaces the whole task instead of stacking on
        // the caller.
        contentsDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(contentsDownloadIntent);
    }
}
