/*
 * Shows the settings screen and sends each tap to one action: close, sign out, terms, help dialog,
 * profile, or switching the student. Signing out runs in two steps. deleteFcmTokenFromServer first
 * asks the server to drop this device's push token. Only when that request answers does signOut
 * clear the stored preferences and local tables, log a CleverTap Logout event, and restart at the
 * login screen. The profile and sign-out actions need a network connection and show an error
 * dialog when there is none.
 */
package com.belnoria.buzzle.common;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.view.TermsAndConditionsActivity;
import com.belnoria.buzzle.constants.CleverTapConstants;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.profile.view.ActivityProfileScreen;
import com.belnoria.buzzle.student_list.view.ChooseStudentActivity;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.CleverTapUtility;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends CheckPermissionActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id registered below must exist in activity_settings_new, or findViewById returns
        // null and the setOnClickListener call throws.
        setContentView(R.layout.activity_settings_new);
        findViewById(R.id.terms_lb).setOnClickListener(this);
        findViewById(R.id.profile_btn).setOnClickListener(this);
        findViewById(R.id.help_btn).setOnClickListener(this);
        findViewById(R.id.sign_out_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.switch_account_btn).setOnClickListener(this);

        TextView appVersionLabel = findViewById(R.id.app_version_lb);
        // The version text is a literal filled into the app_version format string, so it has to be
        // edited here for each release.
        String appVersion = String.format(getString(R.string.app_version), "4.8.24");
        appVersionLabel.setText(appVersion);

        // A single user has no other student to switch to, so the button is hidden rather than
        // left active.
        if (BuzzlePreferences.isSingleUser(this)) {
            findViewById(R.id.switch_account_btn).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.sign_out_btn:
                // The local sign-out is not done here; it runs only from the server callback in
                // deleteFcmTokenFromServer.
                String deviceFCMToken = BuzzlePreferences.getFCMToken(this);
                deleteFcmTokenFromServer(deviceFCMToken);
                break;

            case R.id.terms_lb:
                startTermsAndConditionsActivity();
                break;
            case R.id.help_btn:
                // The empty message string is passed on purpose; the dialog type DIALOG_HELP
                // selects which dialog is shown.
                Utility.showCustomDialogInCenter(this, "", Constants.DIALOG_HELP);
                break;
            case R.id.profile_btn:
                startProfileScreen();
                break;
            case R.id.switch_account_btn:
                switchAccount();
                break;
            default:
                break;
        }
    }

    private void switchAccount() {
        // As it is a multiuser, send the user to the Chose a student screen
        Intent intent = new Intent(this, ChooseStudentActivity.class);
        // CLEAR_TASK together with NEW_TASK makes the student chooser the only activity left, so
        // Back cannot return to this screen or to the previous student's screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void signOut() {

        // The stored login credentials are overwritten with null, 0 and null before the wider
        // preference reset.
        BuzzlePreferences.setLoginCrendentials(SettingsActivity.this, null, 0, null);

        // Only the default SharedPreferences file is cleared here, and apply() writes it in the
        // background; the BuzzlePreferences calls below still reset each of their own keys one by
        // one.
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().clear().apply();
        BuzzlePreferences.setUserLoggedout(SettingsActivity.this, true);
        BuzzlePreferences.setBuzzledBy(SettingsActivity.this, 0);
        BuzzlePreferences.clearSelectedClass(SettingsActivity.this);
        BuzzlePreferences.clearSelectedSection(SettingsActivity.this);
        BuzzlePreferences.clearClassReferenceId(SettingsActivity.this);
        BuzzlePreferences.clearGroupCode(SettingsActivity.this);
        BuzzlePreferences.clearTRSSubscriptionType(SettingsActivity.this);
        BuzzlePreferences.clearTRXSubscriptionType(SettingsActivity.this);
        BuzzlePreferences.clearLoginStatus(SettingsActivity.this);
        BuzzlePreferences.clearIsDashboardFirstTime(SettingsActivity.this);
        BuzzlePreferences.setPhoneNo(SettingsActivity.this, null);
        BuzzlePreferences.setNewUserRegister(SettingsActivity.this, true);

        // send event to clever-tap
        sendCleverTapEventRequest(CleverTapConstants.CLEVERTAP_EVENT_LOGOUT);

        // Both the main and the AR local tables are emptied so the next login does not see the
        // previous user's cached data.
        BuzzleMetaDataHandler.getInstance(this).deleteDataFromBuzzleTables();
        BuzzleMetaDataHandler.getInstance(this).deleteDataFromARTables();
        // Send the user to the ActivityParentLogin
        Intent landingPageActivity = new Intent(SettingsActivity.this, ActivityParentLogin.class);
        // NEW_TASK with CLEAR_TASK removes the whole existing back stack, so Back from the login
        // screen cannot reopen signed-in screens; finish() also ends this activity.
        landingPageActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(landingPageActivity);
        finish();
    }

    /**
     * Nothing is cleared while offline: the user stays signed in and only sees the connection
     * error dialog.
     */
    private void deleteFcmTokenFromServer(String fcmToken) {
        if (Utility.isNetworkAvailable(this)) {
            // The web service singleton gets the application context so it does not keep a
            // reference to this activity after it finishes.
            BuzzleWebServiceManager.getInstance(getApplicationContext()).deleteFcmToken(BuzzlePreferences.getUserId(this), fcmToken, new ResponseReceiver() {
                @Override
                public void onResponse(WebServiceResponse wsResponse) {
                    // signOut runs on any response this receiver gets, without inspecting
                    // wsResponse.
                    signOut();
                }
            });
        } else {
            Utility.showCustomDialogInCenter(this, this.getString(R.string.check_internet_connection), Constants.DIALOG_COMMON_ERROR);
        }
    }

    /**
     * To send the event to clever-tap
     *
     * @param eventName passing eventName to send
     */
    private void sendCleverTapEventRequest(String eventName) {

        // The CleverTap helper is initialized before each event, so this method does not depend on
        // it having been set up earlier.
        CleverTapUtility.initializeCleverTap(this);
        Map<String, Object> dataMap = new HashMap<>();

        // The user name entry is added only when it is not null, so the event may be sent with an
        // empty map.
        if (BuzzlePreferences.getUserName(this) != null)
            dataMap.put(CleverTapConstants.CLEVERTAP_LABEL_BUZZLER_USERNAME, BuzzlePreferences.getUserName(this));

        // The match ignores case. For Logout, the only event this class sends, this branch is
        // skipped and the map holds at most the user name.
        if (eventName.equalsIgnoreCase(CleverTapConstants.CLEVERTAP_EVENT_USER_REGISTRATION)) {
            dataMap.put(CleverTapConstants.CLEVERTAP_LABEL_REGISTRATION_TYPE, CleverTapConstants.CLEVERTAP_PROPERTY_EXISTING_USER);
            dataMap.put(CleverTapConstants.CLEVERTAP_LABEL_CLASS, BuzzlePreferences.getUserSelectedClass(this));
        }

        CleverTapUtility.addEvent(eventName, dataMap);
    }

    private void startTermsAndConditionsActivity() {
        Intent termsAndConditionsIntent = new Intent(this, TermsAndConditionsActivity.class);
        // No flags are set, so this screen stays underneath and Back returns to it.
        startActivity(termsAndConditionsIntent);
    }

    /**
     * Method to start profile activity
     */
    private void startProfileScreen() {
        // The profile screen is opened only when a network is available; offline, a fixed literal
        // message is shown instead of the string resource used for sign-out.
        if (Utility.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ActivityProfileScreen.class);
            // This extra sets the "isFromEditProfileScreen" flag to true for the profile screen.
            intent.putExtra("isFromEditProfileScreen", true);
            startActivity(intent);
        } else {
            Utility.showCustomDialogInCenter(this, " Please check your internet connection and try again !", Constants.DIALOG_COMMON_ERROR);
        }
    }
}
