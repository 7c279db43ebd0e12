/*
 * Runs the startup screen: it plays a startup sound, asks for storage and camera permissions,
 * stores the Firebase messaging token, then sends the user on. Routing starts from the sound's
 * completion listener, or from a later onResume once permissions are granted. Both paths go
 * through checkAndLaunchBuzzleActivity, which does nothing while isAppRequiredPermissionsEnabled
 * is false. Logged-out users go to parent login. Users with login status 1 have their analytics
 * profile sent and then go to a user-count check or to student choice. Anyone else goes to
 * language selection.
 */
package com.belnoria.buzzle.registration.view;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.activity.startup.ActivityLanguageSelectionScreen;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.data_sync.BuzzleSyncUtils;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.belnoria.buzzle.student_list.view.ChooseStudentActivity;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.CleverTapUtility;
import com.belnoria.buzzle.utils.PermissionsHelper;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.utils.ViewUtility;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySplashScreen extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private boolean isUnzipped = false;
    /**
     * Starts true but is overwritten by the permission check in onCreate; onResume rechecks it,
     * and the routing method reads it as its gate.
     */
    private boolean isAppRequiredPermissionsEnabled = true;
    /**
     * Lets onResume tell the resume right after onCreate, where permissions were just requested,
     * apart from later ones such as returning from a permission prompt.
     */
    private boolean isOnResumeFirstTime = true;
    private boolean toClearUserDataOnUpdate = true;
    private Intent loginActivity;
    private BuzzleMetaDataHandler dataHandler;
    private PermissionsHelper permissionsHelper;
    private MediaPlayer mediaPlayer;
    private boolean isAudioCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_splash_screen);
        dataHandler = BuzzleMetaDataHandler.getInstance(this);

        BuzzleSyncUtils.setSyncReminderTimeAlarm(this);
        try {
            mediaPlayer = MediaPlayer.create(this, R.raw.final_buzzle_startup);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // This call only attaches the completion listener, so routing waits for the sound to
        // finish playing.
        onStopBackgroundMusic();

        // Passes false to mark this as the request made at creation, not the recheck done in
        // onResume.
        checkAndRequestPermissions(false);
        getFcmToken();
    }

    /**
     * With permissions missing this call does nothing, and a later onResume must trigger it again.
     */
    private void checkAndLaunchBuzzleActivity() {
        if (isAppRequiredPermissionsEnabled) {
            if (BuzzlePreferences.isUserLoggedOut(this)) {
                startRelevantActivity(ActivityParentLogin.class);
                finish();
            } else if (BuzzlePreferences.getLoginStatus(this) == 1) {
                sendCleverTapUserProfileRequest();
                // Single-user is set to true up front; only the offline branch with a user count
                // other than one sets it back to false.
                BuzzlePreferences.setIsSingleUser(this, true);

                // When online, ViewUtility decides from the user count; when offline, the decision
                // comes from the local profile table.
                if (Utility.isNetworkAvailable(this)) {
                    ViewUtility.checkUserCountAndProceed(this);
                } else {
                    // Example: one stored profile returns that profile and the flag stays true;
                    // zero or two profiles return null and the flag becomes false.
                    if (checkNumberOfUsers() != null) {
                        BuzzlePreferences.setIsSingleUser(this, true);
                        startActivity(new Intent(this, ChooseStudentActivity.class));
                        finish();
                        return;
                    }

                    startActivity(new Intent(this, ChooseStudentActivity.class));
                    finish();
                    // finish() does not end this method, so the flag is still written after the
                    // next activity is started.
                    BuzzlePreferences.setIsSingleUser(this, false);
                }
            } else {
                startRelevantActivity(ActivityLanguageSelectionScreen.class);
                finish();
            }
        }
    }

    /**
     * Returns the only stored profile with its subscription details attached by user id, or null
     * when the DAO gives null or any count other than exactly one.
     */
    private ProfileModel checkNumberOfUsers() {
        List<ProfileModel> profileModels = BuzzleDBManager.getBuzzleDatabase(this).profileModelDao().getProfileDetails();
        if (profileModels != null && profileModels.size() == 1) {
            ProfileModel profileModel = profileModels.get(0);
            profileModel.setSchoolSubscription(BuzzleDBManager.getBuzzleDatabase(this).subscriptionDao()
                    .getSubscriptionDetails(profileModel.getUserId()));
            return profileModel;
        }

        return null;
    }


    private boolean checkAndRequestPermissions(boolean fromOnResume) {
        // A new helper is built on each call, which also replaces the one
        // onRequestPermissionsResult forwards to; its result becomes the routing gate.
        permissionsHelper = new PermissionsHelper();
        isAppRequiredPermissionsEnabled = permissionsHelper.checkAndRequestPermissions(this,
                true,
                fromOnResume,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        return isAppRequiredPermissionsEnabled;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume because onCreate has just asked; later resumes recheck only while
        // permissions are still missing.
        if (!isOnResumeFirstTime && !isAppRequiredPermissionsEnabled) {
            isAppRequiredPermissionsEnabled = checkAndRequestPermissions(true);
        }

        // A later resume with permissions granted routes at once, without waiting for the sound to
        // finish.
        if (!isOnResumeFirstTime && isAppRequiredPermissionsEnabled) {
            checkAndLaunchBuzzleActivity();
        }
        isOnResumeFirstTime = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the helper created by the latest checkAndRequestPermissions call.
        permissionsHelper.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
    }

    private void sendCleverTapUserProfileRequest() {
        // CleverTap is initialized before the profile map is built and sent.
        CleverTapUtility.initializeCleverTap(this);
        Map<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put("Buzzler UserName", BuzzlePreferences.getUserName(this));
        profileUpdate.put("FirstName", BuzzlePreferences.getUserFirstName(this));
        profileUpdate.put("Phone", BuzzlePreferences.getUserPhoneNumber(this));
        profileUpdate.put("Language chosen", getLanguageName());
        profileUpdate.put("Role", BuzzlePreferences.getLoginUserType(this));
        profileUpdate.put("SchoolName", BuzzlePreferences.getUserSchoolName(this));

        // Class and section are added only for a student login type, compared without case; a null
        // type skips them.
        if (BuzzlePreferences.getLoginUserType(this) != null &&
                BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("student")) {
            profileUpdate.put("Class", BuzzlePreferences.getUserClassName(this));
            profileUpdate.put("Section", BuzzlePreferences.getUserSectionName(this));
        }

        // All three message channels are sent as opted in.
        profileUpdate.put("MSG-email", true);
        profileUpdate.put("MSG-push", true);
        profileUpdate.put("MSG-sms", true);

        CleverTapUtility.addProfile(profileUpdate);
    }

    /**
     * Maps the stored language constant to a display name; any value without a case yields an
     * empty string.
     */
    private String getLanguageName() {
        String language = "";
        switch (BuzzlePreferences.getSelectedLanguage(this)) {
            case IntentPassingConstants.LANG_HINDI:
                language = "Hindi";
                break;
            case IntentPassingConstants.LANG_KANNADAM:
                language = "Kannada";
                break;
            case IntentPassingConstants.LANG_TAMIL:
                language = "Tamil";
                break;
            case IntentPassingConstants.LANG_TELUGU:
                language = "Telugu";
                break;
        }
        return language;
    }

    private void startRelevantActivity(final Class<?> activity) {
        Intent intent = new Intent(this, activity);
        // setFlags replaces any earlier flags. NEW_TASK with CLEAR_TASK starts the target in a
        // fresh task, so Back does not return to the splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so later getIntent calls see it rather than the one that
        // started the activity.
        setIntent(intent);
    }

    public void onStopBackgroundMusic() {
        // The listener stops and releases the player before routing, so the player cannot be used
        // after the sound ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isAudioCompleted = true;
                mediaPlayer.stop();
                mediaPlayer.release();
                checkAndLaunchBuzzleActivity();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getFcmToken() {
        // Fetches the Firebase instance id asynchronously; the token is saved in preferences from
        // the callback.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure only a warning is logged, and no token is stored.
                        if (!task.isSuccessful()) {
                            Log.w("", "getInstanceId failed", task.getException());
                            return;
                        }
                        // With a null result the token stays empty and nothing is stored, but the
                        // empty value is still logged through the format string.
                        String token = "";
                        if (task.getResult() != null) {
                            token = task.getResult().getToken();
                            BuzzlePreferences.setFCMToken(ActivitySplashScreen.this, token);
                        }
                        String msg = getString(R.string.msg_token_fmt, token);
                        Log.d("FCM Message", msg);
                    }
                });
    }

}
