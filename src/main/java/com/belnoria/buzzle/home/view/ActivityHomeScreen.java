/*
 * Builds the home screen from stored user state. onCreate gets the BuzzleMetaDataHandler singleton
 * and then calls initViews. initViews reads flags and user details from BuzzlePreferences, asks
 * the handler for star totals and the learning portfolio, and sends a user profile through
 * CleverTapUtility. It then picks one of three layouts for the overlay frame and the home
 * controls. onClick handles taps on the profile menu, edit profile, logout, the buzzle icon,
 * points, help and overlay dismissal. A single MediaPlayer field is shared by the audio helpers
 * and is stopped on each tap, in onStop and in onDestroy.
 */
package com.belnoria.buzzle.home.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.view.ContentsDownloadActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.db.entity.LearningPortfolio;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.profile.view.ActivityProfileScreen;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.CleverTapUtility;
import com.belnoria.buzzle.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own View.OnClickListener. Every clickable view registers this, and onClick
 * routes each tap by view id.
 */
public class ActivityHomeScreen extends CheckPermissionActivity implements
        View.OnClickListener {

    // declare UI elements

    private TextView userName;
    /**
     * The actual... views are the real home controls. The descOverlay... and overlay... views are
     * the overlay layers that initViews shows or hides together with frameLayout.
     */
    private ImageView actualBuzzleIcon, actualHelpIcon, actualParentCorner,
            descOverlayHelpIcon, descOverlayParentCorner, overlayStartBuzzle,
            overlayBuzzleIcon;
    private ImageView descOverlayHelpCaption;
    private ImageView descOverlayParentCornerCaption, descOverlayScoreCaption;
    private TextView descOverlayOk, editProfielIcon, logoutIcon, actualScoreView;
    private TextView descOverlayScore;
    private ImageView profileImageIcon;
    private FrameLayout frameLayout;
    /**
     * Holds the player created by playRelevantAudio. It is null until a clip is created, and
     * stopAudio stops the player but keeps the reference.
     */
    private MediaPlayer mp;
    private LinearLayout editProfileLayout;
    /**
     * Assigned in onCreate before initViews, which queries it straight away. If the two steps
     * swapped, initViews would meet a null handler.
     */
    private BuzzleMetaDataHandler dataHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up views by id, or each findViewById
        // would return null.
        setContentView(R.layout.new_activity_home_screen);

        dataHandler = BuzzleMetaDataHandler.getInstance(this);

        // Every view binding, database read, analytics send and overlay decision happens in this
        // one call.
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any clip that is still playing when the activity is destroyed. onStop has normally
        // stopped it already.
        stopAudio();
    }

    /**
     * Stops the current clip first, so at most one player is started by this method at a time. The
     * argument is passed to MediaPlayer.create as a raw resource id, and 0 skips creation, leaving
     * no clip playing.
     */
    private void playRelevantAudio(int screenType) {
        stopAudio();
        if (screenType != 0) {
            mp = MediaPlayer.create(ActivityHomeScreen.this, screenType);
            mp.start();
        }
    }

    private void stopAudio() {
        // The null check is needed because mp stays null until a clip has been created.
        if (mp != null) {
            mp.stop();
        }
    }

    /**
     * Called from initViews when the registration flow flag is not set. When the new-user flag is
     * set, it calls playRelevantAudio with 0, which stops any current clip and creates none.
     */
    public void getDataFromSP() {
        switch (BuzzlePreferences.getSelectedLanguage(ActivityHomeScreen.this)) {
            default:
                break;
        }

        if (BuzzlePreferences.isNewUserRegistered(ActivityHomeScreen.this)) {
            playRelevantAudio(0);
        }
    }

    /**
     * Runs once per creation of the screen. A later change to preferences, such as returning from
     * the profile editor, is not shown until the activity is created again.
     */
    private void initViews() {
        // userName view
        userName = (TextView) findViewById(R.id.registration_home_screen_header);

        //// initializing profile icon and adding click listener.
        profileImageIcon = (ImageView) findViewById(R.id.registration_header_profile_icon);
        // This listener is set again in the no-overlay branch and on overlay dismissal. Each call
        // replaces it with the same listener.
        profileImageIcon.setOnClickListener(this);
        frameLayout = (FrameLayout) findViewById(R.id.register_startup_frame_layout);
        editProfielIcon = (TextView) findViewById(R.id.editProfile);
        logoutIcon = (TextView) findViewById(R.id.logout);
        editProfielIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        editProfileLayout = (LinearLayout) findViewById(R.id.edit_profile_layout);

        // buzzle icon
        actualBuzzleIcon = (ImageView) findViewById(R.id.registration_buzzle_icon);
        // help icon
        actualHelpIcon = (ImageView) findViewById(R.id.registration_actual_help_icon);
        //score view
        actualScoreView = (TextView) findViewById(R.id.registration_actual_homescreen_score_icon);
        // parent corner
        actualParentCorner = (ImageView) findViewById(R.id.registration_actual_homescreen_parentcorner_icon);
        // The buzzle icon gets its listener before any branch is chosen, so it responds in all
        // three overlay states.
        actualBuzzleIcon.setOnClickListener(this);

        // overlay desc help icon
        descOverlayHelpIcon = (ImageView) findViewById(R.id.registration_help_icon);
        // overlay desc parent corner
        descOverlayParentCorner = (ImageView) findViewById(R.id.registration_homescreen_parentcorner_icon);
        // overlay desc score
        descOverlayScore = (TextView) findViewById(R.id.registration_homescreen_score_icon);

        descOverlayHelpCaption = (ImageView) findViewById(R.id.floating_for_support);
        descOverlayParentCornerCaption = (ImageView) findViewById(R.id.floating_learning_reports);
        descOverlayScoreCaption = (ImageView) findViewById(R.id.floating_redo_activity);
        descOverlayOk = (TextView) findViewById(R.id.floating_ok);

        // Also set again inside the description-overlay branch. The button is visible only in that
        // branch.
        descOverlayOk.setOnClickListener(this);

        overlayStartBuzzle = (ImageView) findViewById(R.id.registration_homescreen_start_caption);
        overlayBuzzleIcon = (ImageView) findViewById(R.id.overlay_buz_icon);

        // Starts from the header text given in the layout and appends the stored full name and a
        // comma. For header text H and name N, the result is "H N,". A null name leaves the layout
        // text as it is.
        String userNameStr = userName.getText().toString();

        String fullName = BuzzlePreferences.getUserFullName(ActivityHomeScreen.this);
        if (fullName != null)
            userNameStr = userNameStr + " " + fullName + ",";
        System.out.println(" USER NAME #### " + userNameStr);
        userName.setText(userNameStr);

        //get total stars earned
        SubjectInfo totalStarsInfo = dataHandler.getTotalStarsAndTotalNumberOfActivity("", "", 3);
        // Sent before any overlay branch runs, so the profile goes out on each creation of this
        // screen, whichever state is shown.
        sendCleverTapUserProfileRequest(totalStarsInfo);

        //get learning portfolio
        ArrayList<LearningPortfolio> learningPortfolios = null;
        // The stored id is parsed with Integer.parseInt, so a non-numeric id throws
        // NumberFormatException here. With no stored id, learningPortfolios stays null and the
        // parent corner is shown disabled.
        if (BuzzlePreferences.getUserId(ActivityHomeScreen.this) != null)
            learningPortfolios = dataHandler.getLearningPortfolioOfUser(Integer.parseInt(BuzzlePreferences.getUserId(ActivityHomeScreen.this)), BuzzlePreferences.getUserClassName(ActivityHomeScreen.this), "",
                    "", false, true);

        // Loads the avatar before the overlay branches, which do not touch the profile icon's
        // image.
        setUserProfileIcon();

        //show welcome message
        if (BuzzlePreferences.isRegistrationFlow(ActivityHomeScreen.this)) {
            BuzzlePreferences.setRegistrationFlow(this, false);
            showMessageDialog(BuzzlePreferences.getUserPhoneNumber(this));
        } else {
            getDataFromSP();
        }

        String loginUserType = BuzzlePreferences.getLoginUserType(ActivityHomeScreen.this);
        boolean isShowHomeDescOverlay = BuzzlePreferences.isShowHomeDescOverlay(ActivityHomeScreen.this);

        // Three exclusive states are tested in this order: the description overlay while its flag
        // is set, then the start overlay for a newly registered user, then the plain home screen.
        // The overlay flag wins even when the new-user flag is also set.
        if (isShowHomeDescOverlay) {

            frameLayout.setVisibility(View.VISIBLE);
            descOverlayHelpCaption.setVisibility(View.VISIBLE);
            descOverlayParentCornerCaption.setVisibility(View.VISIBLE);
            descOverlayOk.setVisibility(View.VISIBLE);
            descOverlayOk.setOnClickListener(this);
            descOverlayScoreCaption.setVisibility(View.VISIBLE);
            overlayStartBuzzle.setVisibility(View.GONE);
            overlayBuzzleIcon.setVisibility(View.GONE);
            // While the description overlay is up, the real help, parent corner and score controls
            // stay clickable. The score and portfolio blocks below may still remove the score and
            // parent corner listeners.
            actualHelpIcon.setOnClickListener(this);
            actualParentCorner.setOnClickListener(this);
            actualScoreView.setOnClickListener(this);

            // With star info, the score text and a star icon are shown and the view is enabled.
            // Without it, the text is cleared, the listener removed and disabled artwork used.
            // setBounds sizes the drawable to 70 by 70 pixels, which setCompoundDrawables needs
            // because it draws with the bounds as already set.
            if (totalStarsInfo != null) {
                actualScoreView.setText(totalStarsInfo.getScore());
                actualScoreView.setOnClickListener(this);
                actualScoreView.setEnabled(true);
                actualScoreView.setBackgroundResource(R.drawable.new_score_textview_border);
                Drawable drawable = getResources().getDrawable(R.drawable.sample_star);
                drawable.setBounds(0, 0, 70, 70);
                actualScoreView.setPadding(0, 0, 15, 0);
                actualScoreView.setCompoundDrawables(drawable, null, null, null);
            } else {
                actualScoreView.setOnClickListener(null);
                actualScoreView.setText("");
                actualScoreView.setEnabled(false);
                actualScoreView.setBackgroundResource(R.drawable.new_score_testview_disabled);
                Drawable drawable = getResources().getDrawable(R.drawable.sample_disabled_star);
                drawable.setBounds(0, 0, 70, 70);
                actualScoreView.setPadding(0, 0, 15, 0);
                actualScoreView.setCompoundDrawables(drawable, null, null, null);
            }

            // The parent corner is enabled only when the portfolio query returned at least one
            // entry. A null list (no user id) and an empty list both give the disabled icon and no
            // listener.
            if (learningPortfolios != null && !learningPortfolios.isEmpty()) {
                actualParentCorner.setOnClickListener(this);
                actualParentCorner.setOnClickListener(this);
                actualParentCorner.setImageResource(R.drawable.parent_profile_icon);
            } else {
                actualParentCorner.setOnClickListener(null);
                actualParentCorner.setOnClickListener(null);
                actualParentCorner.setImageResource(R.drawable.sample_disabled_parentcorner);
            }

            // A teacher login (case-insensitive) or an ICT user hides the parent corner, the score
            // and their captions. Any other login type shows them only when the stored class name
            // contains "Class". A null login type shows them. INVISIBLE keeps their space in the
            // layout, unlike GONE.
            if (loginUserType != null) {
                if (loginUserType.equalsIgnoreCase("teacher") || BuzzlePreferences.isICTUser(this)) {
                    actualParentCorner.setVisibility(View.INVISIBLE);
                    actualScoreView.setVisibility(View.INVISIBLE);
                    descOverlayParentCornerCaption.setVisibility(View.INVISIBLE);
                    descOverlayScoreCaption.setVisibility(View.INVISIBLE);
                } else {
                    if (BuzzlePreferences.getUserClassName(this) != null && BuzzlePreferences.getUserClassName(this).contains("Class")) {
                        actualParentCorner.setVisibility(View.VISIBLE);
                        actualScoreView.setVisibility(View.VISIBLE);
                        descOverlayParentCornerCaption.setVisibility(View.VISIBLE);
                        descOverlayScoreCaption.setVisibility(View.VISIBLE);
                    } else {
                        actualParentCorner.setVisibility(View.INVISIBLE);
                        actualScoreView.setVisibility(View.INVISIBLE);
                        descOverlayParentCornerCaption.setVisibility(View.INVISIBLE);
                        descOverlayScoreCaption.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                actualParentCorner.setVisibility(View.VISIBLE);
                actualScoreView.setVisibility(View.VISIBLE);
                descOverlayParentCornerCaption.setVisibility(View.VISIBLE);
                descOverlayScoreCaption.setVisibility(View.VISIBLE);
            }

        } else if (BuzzlePreferences
                .isNewUserRegistered(ActivityHomeScreen.this)) {
            // new user activity
            frameLayout.setVisibility(View.VISIBLE);
            overlayStartBuzzle.setVisibility(View.VISIBLE);
            overlayBuzzleIcon.setVisibility(View.VISIBLE);
            descOverlayHelpCaption.setVisibility(View.GONE);
            descOverlayParentCornerCaption.setVisibility(View.GONE);
            descOverlayOk.setVisibility(View.GONE);
            descOverlayScoreCaption.setVisibility(View.GONE);
            descOverlayHelpIcon.setVisibility(View.GONE);
            descOverlayParentCorner.setVisibility(View.GONE);
            descOverlayScore.setVisibility(View.GONE);


            // The same score styling as the overlay branch, so enabled or disabled artwork
            // reflects the star data even while taps are blocked below.
            if (totalStarsInfo != null) {
                actualScoreView.setText(totalStarsInfo.getScore());
                actualScoreView.setOnClickListener(this);
                actualScoreView.setEnabled(true);
                actualScoreView.setBackgroundResource(R.drawable.new_score_textview_border);
                Drawable drawable = getResources().getDrawable(R.drawable.sample_star);
                actualScoreView.setPadding(0, 0, 15, 0);
                drawable.setBounds(0, 0, 70, 70);
                actualScoreView.setCompoundDrawables(drawable, null, null, null);
            } else {
                actualScoreView.setOnClickListener(null);
                actualScoreView.setEnabled(false);
                actualScoreView.setText("");
                actualScoreView.setBackgroundResource(R.drawable.new_score_testview_disabled);
                Drawable drawable = getResources().getDrawable(R.drawable.sample_disabled_star);
                actualScoreView.setPadding(0, 0, 15, 0);
                drawable.setBounds(0, 0, 70, 70);
                actualScoreView.setCompoundDrawables(drawable, null, null, null);
            }

            if (learningPortfolios != null && !learningPortfolios.isEmpty()) {
                actualParentCorner.setOnClickListener(this);
                actualParentCorner.setOnClickListener(this);
                actualParentCorner.setImageResource(R.drawable.parent_profile_icon);
            } else {
                actualParentCorner.setOnClickListener(null);
                actualParentCorner.setOnClickListener(null);
                actualParentCorner.setImageResource(R.drawable.sample_disabled_parentcorner);
            }

            // These run after the score and portfolio blocks, so during the start overlay the
            // help, parent corner and score views ignore taps even when they are drawn enabled.
            actualHelpIcon.setOnClickListener(null);
            actualParentCorner.setOnClickListener(null);
            actualScoreView.setOnClickListener(null);
            // The same visibility rules as the overlay branch, applied to the two real controls
            // only, because every caption is already GONE.
            if (loginUserType != null) {
                if (loginUserType.equalsIgnoreCase("teacher") || BuzzlePreferences.isICTUser(this)) {
                    actualParentCorner.setVisibility(View.INVISIBLE);
                    actualScoreView.setVisibility(View.INVISIBLE);
                } else {
                    if (BuzzlePreferences.getUserClassName(this) != null && BuzzlePreferences.getUserClassName(this).contains("Class")) {
                        actualParentCorner.setVisibility(View.VISIBLE);
                        actualScoreView.setVisibility(View.VISIBLE);
                    } else {
                        actualParentCorner.setVisibility(View.INVISIBLE);
                        actualScoreView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                actualParentCorner.setVisibility(View.VISIBLE);
                actualScoreView.setVisibility(View.VISIBLE);
            }


        } else {
            // Plain home screen: the frame and every overlay view are hidden with GONE, and help
            // and score get their listeners.
            frameLayout.setVisibility(View.GONE);
            overlayStartBuzzle.setVisibility(View.GONE);
            overlayBuzzleIcon.setVisibility(View.GONE);
            descOverlayHelpCaption.setVisibility(View.GONE);
            descOverlayParentCornerCaption.setVisibility(View.GONE);
            descOverlayOk.setVisibility(View.GONE);
            descOverlayScoreCaption.setVisibility(View.GONE);

            actualHelpIcon.setOnClickListener(this);
            actualScoreView.setOnClickListener(this);

            if (!BuzzlePreferences.isUserFirstActivity(this)) {
                profileImageIcon.setOnClickListener(this);
            }

            // The score styling here is the same as in the two overlay branches. It is repeated in
            // each branch.
            if (totalStarsInfo != null) {
                actualScoreView.setText(totalStarsInfo.getScore());
                actualScoreView.setOnClickListener(this);
                actualScoreView.setEnabled(true);
                actualScoreView.setBackgroundResource(R.drawable.new_score_textview_border);
                Drawable drawable = getResources().getDrawable(R.drawable.sample_star);
                actualScoreView.setPadding(0, 0, 15, 0);
                drawable.setBounds(0, 0, 70, 70);
                actualScoreView.setCompoundDrawables(drawable, null, null, null);
            } else {
                actualScoreView.setOnClickListener(null);
                actualScoreView.setEnabled(false);
                actualScoreView.setText("");
                actualScoreView.setBackgroundResource(R.drawable.new_score_testview_disabled);
                actualScoreView.setPadding(0, 0, 15, 0);
                Drawable drawable = getResources().getDrawable(R.drawable.sample_disabled_star);
                drawable.setBounds(0, 0, 70, 70);
                actualScoreView.setCompoundDrawables(drawable, null, null, null);
            }

            if (learningPortfolios != null && !learningPortfolios.isEmpty()) {
                actualParentCorner.setOnClickListener(this);
                actualParentCorner.setOnClickListener(this);
                actualParentCorner.setImageResource(R.drawable.parent_profile_icon);
            } else {
                actualParentCorner.setOnClickListener(null);
                actualParentCorner.setOnClickListener(null);
                actualParentCorner.setImageResource(R.drawable.sample_disabled_parentcorner);
            }

            // Unlike the other two branches, a null login type here sets only the parent corner
            // visible. The score view keeps whatever visibility the layout gave it.
            if (loginUserType != null) {
                if (loginUserType.equalsIgnoreCase("teacher") || BuzzlePreferences.isICTUser(this)) {
                    actualParentCorner.setVisibility(View.INVISIBLE);
                    actualScoreView.setVisibility(View.INVISIBLE);
                } else {


                    if (BuzzlePreferences.getUserClassName(this) != null && BuzzlePreferences.getUserClassName(this).contains("Class")) {
                        actualParentCorner.setVisibility(View.VISIBLE);
                        actualScoreView.setVisibility(View.VISIBLE);
                    } else {
                        actualParentCorner.setVisibility(View.INVISIBLE);
                        actualScoreView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                actualParentCorner.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * @Param subjectInfo- {Subject information}.
     */
    private void sendCleverTapUserProfileRequest(SubjectInfo subjectInfo) {

        CleverTapUtility.initializeCleverTap(ActivityHomeScreen.this);
        Map<String, Object> cleverTabProfile = new HashMap<>();

        cleverTabProfile.put("Buzzler UserName", BuzzlePreferences.getUserName(ActivityHomeScreen.this));
        cleverTabProfile.put("FirstName", BuzzlePreferences.getUserFirstName(ActivityHomeScreen.this));
        cleverTabProfile.put("Phone", BuzzlePreferences.getUserPhoneNumber(this));
        cleverTabProfile.put("Language chosen", getLanguageName());
        cleverTabProfile.put("Role", BuzzlePreferences.getLoginUserType(ActivityHomeScreen.this));
        cleverTabProfile.put("SchoolName", BuzzlePreferences.getUserSchoolName(this));

        // Class and section are added only for a student login, compared case-insensitively. A
        // null login type skips them.
        if (BuzzlePreferences.getLoginUserType(ActivityHomeScreen.this) != null && BuzzlePreferences.getLoginUserType(ActivityHomeScreen.this).equalsIgnoreCase("student")) {
            cleverTabProfile.put("Class", BuzzlePreferences.getUserClassName(ActivityHomeScreen.this));
            cleverTabProfile.put("Section", BuzzlePreferences.getUserSectionName(ActivityHomeScreen.this));
        }
        //add up  Total star.
        if(subjectInfo!= null) {
            cleverTabProfile.put("TotalStarAccumulated", subjectInfo.getScore());
        }

        //get completed activities and stars of all lessons
        String courses = BuzzlePreferences.getUsercourses(ActivityHomeScreen.this);
        if (courses != null) {
            String[] courseList = courses.split(",");
            if (courseList.length == 0) {
                courseList[0] = courses;
            }
            for (String course : courseList) {
                // Multi-value lists go out per course through addMultiValuesForKey, separately
                // from the map that addProfile sends at the end.
                ArrayList scorelist = dataHandler.getTotalActivitiesCountForLesson(course);
                CleverTapUtility.addMultiValuesForKey("ActivitiesCompletedIn" + course, scorelist);

                //Get total star accumulated for each lesson.
                SubjectInfo info = dataHandler.getTotalStarsAndTotalNumberOfActivity(course, "", 1);
                if (info != null) {
                    cleverTabProfile.put("StarAccumulatedIn " + course, info.getScore());
                }
            }
        }

        // The three message-channel flags are set to true on every profile send.
        cleverTabProfile.put("MSG-email", true);
        cleverTabProfile.put("MSG-push", true);
        cleverTabProfile.put("MSG-sms", true);

        CleverTapUtility.addProfile(cleverTabProfile);
    }

    /**
     * Maps the stored language constant to a display name for the analytics profile. Any value
     * without a case here gives the empty string.
     */
    private String getLanguageName() {
        String languageName = "";
        switch (BuzzlePreferences.getSelectedLanguage(this)) {

            case IntentPassingConstants.LANG_TAMIL:
                languageName = "Tamil";
                break;
            case IntentPassingConstants.LANG_KANNADAM:
                languageName = "Kannada";
                break;
            case IntentPassingConstants.LANG_TELUGU:
                languageName = "Telugu";
                break;
            case IntentPassingConstants.LANG_HINDI:
                languageName = "Hindi";
                break;
            default:
                break;
        }

        return languageName;
    }

    //show welcome message dialog for a newly registered user.
    private void showMessageDialog(String phoneNumber) {
        Utility.showCustomDialogInCenter(ActivityHomeScreen.this, phoneNumber, Constants.DIALOG_REG_SUCCESS);

    }

    /**
     * Looks for <userId>.jpg under the path from Utility.getProfileFilePath and shows it if it
     * exists, else the default profile_icon. With a null id, Java's string concatenation makes the
     * name "null.jpg". The stored image name is written back unchanged and kept as the view's tag.
     * Any exception falls back to the default icon.
     */
    private void setUserProfileIcon() {
        String oldImageName = BuzzlePreferences.getUserProfileImageName(ActivityHomeScreen.this);
        try {

            File imgFile = new File(Utility.getProfileFilePath(ActivityHomeScreen.this, BuzzlePreferences.getUserId(ActivityHomeScreen.this) + ".jpg"));
            Log.e("MyTag", "file not null" + imgFile.length());
            BuzzlePreferences.setUserProfileImageName(ActivityHomeScreen.this, oldImageName);
            if (imgFile.exists()) {
                profileImageIcon.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
            } else {
                profileImageIcon.setImageResource(R.drawable.profile_icon);
            }
            profileImageIcon.setTag(oldImageName);
        } catch (Exception e) {
            profileImageIcon.setImageResource(R.drawable.profile_icon);
        }
    }

    @Override
    public void onClick(View v) {

        stopAudio();
        switch (v.getId()) {

            case R.id.registration_header_profile_icon:
                // Toggles the edit-profile and logout menu under the profile icon.
                if (editProfileLayout.getVisibility() == View.VISIBLE)
                    editProfileLayout.setVisibility(View.GONE);
                else
                    editProfileLayout.setVisibility(View.VISIBLE);

                break;

            case R.id.editProfile:
                // Editing needs a connection. With one, an EditProfileStart event is sent and the
                // profile screen opens with isFromEditProfileScreen set to true. Without one, the
                // menu closes and a common error dialog is shown.
                if (Utility.isNetworkAvailable(this)) {
                    //send clever tap event
                    sendCleverTapEventRequest("EditProfileStart");
                    editProfileLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(ActivityHomeScreen.this, ActivityProfileScreen.class);
                    intent.putExtra("isFromEditProfileScreen", true);
                    startActivity(intent);
                } else {
                    editProfileLayout.setVisibility(View.GONE);
                    Utility.showCustomDialogInCenter(ActivityHomeScreen.this, " Please check your internet connection and try again !", Constants.DIALOG_COMMON_ERROR);
                }
                break;

            case R.id.logout:
                //clear preference details
                BuzzlePreferences.setLoginCrendentials(this, null, 0, null);
                BuzzlePreferences.setUserLoggedout(this, true);
                BuzzlePreferences.setBuzzledBy(this, 0);

                //send clever tap logout event
                sendCleverTapEventRequest("Logout");
                Intent intent = new Intent(this, ActivityParentLogin.class);
                // CLEAR_TASK with NEW_TASK starts the login screen in a fresh task, so Back cannot
                // return to this screen. finish() also ends this instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.registration_buzzle_icon:
                // Clears the new-user flag first, so the next creation of this screen skips the
                // start overlay.
                BuzzlePreferences.setNewUserRegister(ActivityHomeScreen.this, false);

                String loginUserType = BuzzlePreferences.getLoginUserType(ActivityHomeScreen.this);
                // A null, empty or non-teacher login type goes through the subscription checks,
                // with TRX tested before TRS. For TRX or neither, a first-time buzzler goes to
                // StartBuzzleAndFinishLogin. Otherwise, buzzledBy equal to
                // BUZZLE_BY_NOT_HAVING_BOOK opens the subject screen and any other value goes to
                // StartBuzzleAndFinishLogin. TRS opens the contents download screen.
                if (loginUserType == null || loginUserType.isEmpty() || !(loginUserType.equalsIgnoreCase("teacher"))) {

                    if (BuzzlePreferences.getisTRXSubscriptionType(this)) {
                        if (BuzzlePreferences.isUserFirstTimeBuzzling(this)) {
                            StartBuzzleAndFinishLogin();
                        } else {
                            if (BuzzlePreferences.getBuzzledBy(this) != 0 && BuzzlePreferences.getBuzzledBy(this) == Constants.BUZZLE_BY_NOT_HAVING_BOOK) {
                                startActivity(new Intent(this, ActivityDontHaveBookSelectSubjectScreen.class));
                            } else {
                                StartBuzzleAndFinishLogin();
                            }

                        }
                        // TRS subscription

                    } else if (BuzzlePreferences.getisTRSSubscriptionType(this)) {
                        startARActivity();
                    } else {
                        if (BuzzlePreferences.isUserFirstTimeBuzzling(this)) {
                            StartBuzzleAndFinishLogin();
                        } else {

                            if (BuzzlePreferences.getBuzzledBy(this) != 0 && BuzzlePreferences.getBuzzledBy(this) == Constants.BUZZLE_BY_NOT_HAVING_BOOK) {
                                startActivity(new Intent(this, ActivityDontHaveBookSelectSubjectScreen.class));
                            } else {
                                StartBuzzleAndFinishLogin();
                            }
                        }
                    }


                } else {

                    // A teacher login skips the subscription checks and goes straight to
                    // StartBuzzleAndFinishLogin.
                    StartBuzzleAndFinishLogin();
                }
                break;
            case R.id.registration_actual_homescreen_score_icon:
                // view points
                //send clever tap event
                sendCleverTapEventRequest("ViewPoints");
                // Opens the same subject screen as the buzzle path, but with isFromHomeScreen set
                // to true, which the buzzle path does not pass.
                Intent viewPoints = new Intent(
                        ActivityHomeScreen.this,
                        ActivityDontHaveBookSelectSubjectScreen.class);
                viewPoints.putExtra("isFromHomeScreen", true);
                startActivity(viewPoints);
                break;
            case R.id.registration_actual_help_icon:
                // help dialog
                Utility.showCustomDialogInCenter(ActivityHomeScreen.this, "", Constants.DIALOG_HELP);
                break;

            case R.id.floating_ok:
                System.out.println(" ok clicked ");
                // Hides the frame and captions with INVISIBLE and re-adds the profile listener. It
                // then clears the overlay flag, so the next initViews picks the start overlay or
                // the plain home screen.
                frameLayout.setVisibility(View.INVISIBLE);
                descOverlayHelpCaption.setVisibility(View.INVISIBLE);
                descOverlayParentCornerCaption.setVisibility(View.INVISIBLE);
                descOverlayOk.setVisibility(View.INVISIBLE);
                descOverlayOk.setOnClickListener(this);
                descOverlayScoreCaption.setVisibility(View.INVISIBLE);
                profileImageIcon.setOnClickListener(this);
                BuzzlePreferences.setShowHomeDescOverlay(ActivityHomeScreen.this, false);
                break;

            default:
                break;
        }

    }

    /**
     * Sends the named event, with the user name attached when one is stored. With no stored name,
     * the event goes out with an empty map.
     */
    private void sendCleverTapEventRequest(String ctEvent) {
        //send clever tap event.
        CleverTapUtility.initializeCleverTap(ActivityHomeScreen.this);
        Map<String, Object> cleverTabProfile = new HashMap<>();
        if (BuzzlePreferences.getUserName(ActivityHomeScreen.this) != null)
            cleverTabProfile.put("Buzzler UserName", BuzzlePreferences.getUserName(ActivityHomeScreen.this));

        CleverTapUtility.addEvent(ctEvent, cleverTabProfile);
    }

    /**
     * Opens the scan-code screen only when the TRX subscription flag is set. Otherwise the call
     * opens nothing, and it does not finish this activity in either case.
     */
    private void StartBuzzleAndFinishLogin() {

        if (BuzzlePreferences.getisTRXSubscriptionType(this)) {
            startActivity(new Intent(this, ActivityScanBuzzleCodeScreen.class));
        }
    }

    private void startARActivity() {
        // Reached from the buzzle icon when the TRS subscription flag is set and TRX is not. No
        // extras are passed.
        Intent i = new Intent(ActivityHomeScreen.this, ContentsDownloadActivity.class);
        startActivity(i);

    }


    @Override
    protected void onStop() {
        // Stops audio whenever the screen leaves view, so a clip started here does not keep
        // playing over the next activity.
        super.onStop();
        stopAudio();
    }
}
