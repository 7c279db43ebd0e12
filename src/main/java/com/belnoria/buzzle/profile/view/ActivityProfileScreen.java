/*
 * Shows and edits the signed-in user's profile: name, school, class and section, gender, phone,
 * email and a profile picture. The form is filled either from the server, when opened for editing,
 * or from a licence model passed in the intent. Both paths build the class-to-section lookups that
 * the popups and the save step share through selectedClass and selectedSection. The edit button
 * toggles between view and edit mode. Saving validates the fields, stores class data in
 * preferences, then either updates the profile directly or first asks the server to change the
 * class. Picked pictures arrive in onActivityResult and are copied to a per-user file that
 * setProfileImageFromLocal reads.
 */
package com.belnoria.buzzle.profile.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.view.ContentsDownloadActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.entity.Language;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.dialog.SpinnerPopup;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.interfaces.OnItemSelectListener;
import com.belnoria.buzzle.interfaces.UploadImageListener;
import com.belnoria.buzzle.license.models.LicenseValidationOldWithUserData;
import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.ResponseStatus;
import com.belnoria.buzzle.profile.dialog.NewUploadPictureDialog;
import com.belnoria.buzzle.profile.models.EditProfileResponseModel;
import com.belnoria.buzzle.profile.models.GetProfileResponseModel;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.belnoria.buzzle.registration.models.ProfileResponseModel;
import com.belnoria.buzzle.ui.onboarding.OnBoardingUI;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.CleverTapUtility;
import com.belnoria.buzzle.utils.RealFilePath;
import com.belnoria.buzzle.utils.UploadUtility;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomFontTextView;
import com.belnoria.buzzle.widget.CustomProgressDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener for the help icon, both spinner labels, the back button
 * and the picture container; the edit icon gets a separate listener in onCreate.
 */
public class ActivityProfileScreen extends CheckPermissionActivity implements View.OnClickListener {

    private final int CHAR_IMAGE = 1;
    private final int VIEW_SCORE = 2;
    /**
     * Request codes that onActivityResult switches on; only FROM_CAMERA and FROM_GALLERY have
     * cases there.
     */
    private final int FROM_CAMERA = 3;
    private final int FROM_GALLERY = 4;
    /**
     * True while the form is in edit mode; the edit icon's listener flips it and swaps the icon
     * between the edit and save images.
     */
    Boolean isEditable = false;
    Button helpIcon;
    Button imgEditIcon;
    private EditText userFullName;
    private CustomFontTextView userSchoolName;
    private TextView userClassSpinner;
    private TextView userSectionSpinner;
    private EditText userCountryCode;
    private EditText userMobileNumber;
    private EditText userEmailId;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;
    /**
     * Licence string read from the intent; only changeSchoolWS sends it, on the path that is not
     * an edit.
     */
    private String license;
    /**
     * Licence data deserialised from the intent; setDataToUI fills the form from it only when
     * isFromEditProfile is false.
     */
    private LicenseValidationOldWithUserData licenseValidationModel;
    private String preLicense;
    /**
     * Written only by the gender radio group's listener; validateRequiredFileds rejects the form
     * while it is null or empty.
     */
    private String selectedGender;
    /**
     * Chooses both the data source and the save path. True fetches the profile from the server and
     * saves with updateProfile. False uses licenseValidationModel and saves through changeSchoolWS
     * first.
     */
    private boolean isFromEditProfile = false;
    /**
     * Class names for the class popup, with the choose_class prompt at index 0 and each class name
     * added once.
     */
    ArrayList<String> classListElements;
    private Button backArrow;
    /**
     * selectedClass and selectedSection are joined as class + "-" + section to look up
     * classAndSectionsWiseData; for class 5 and section A the key is 5-A.
     */
    private String selectedClass;
    private String selectedSection;
    /**
     * The pre* values hold what was loaded into the form; updateProfile compares the new values
     * against them through equalsData.
     */
    private String preFname;
    private String preLname;
    private String preClass;
    private String preSection;
    private String preEmail;
    private String prePhoneNumber;
    /**
     * Maps each class name to its distinct section names, in the order they were first seen.
     */
    private HashMap<String, ArrayList<String>> classAndSectionList;
    /**
     * Maps class-section keys to the full class record, from which the group code and class
     * reference id are taken on save.
     */
    private HashMap<String, LicenseValidation_Class> classAndSectionsWiseData;
    ImageView mStudentProfileImageView;
    /**
     * Sent to the server by updateProfile; performProfileImageDelete sets it, and nothing in this
     * class sets it back to false.
     */
    private boolean isProfileImageDeleted = false;
    /**
     * Set from the loaded profile when that profile names a non-empty image.
     */
    private String preImage;
    ImageView mEditProfileImage;
    private String preProfileImage;
    RelativeLayout profilePictureContainer;
    /**
     * Entries for the section popup. It starts empty, is filled from the stored class on the first
     * section tap, and is replaced whenever a class is picked in the popup. It can be the very
     * list object held in classAndSectionList.
     */
    ArrayList<String> sectionList;
    /**
     * Null until a loadClassAndSectionSpinner overload runs; onClick ignores taps on both spinner
     * labels until then.
     */
    SpinnerPopup spinnerPopup;
    /**
     * The camera target chosen before the camera starts, or the resolved file of a gallery pick;
     * onActivityResult needs it non-null to show a result.
     */
    private Uri mCapturedImageUri = null;
    /**
     * Holds the source path of the last copyImage call. The gallery branch of onActivityResult
     * rotates only when this is longer than one character, and performProfileImageDelete resets it
     * to empty.
     */
    private String mAnswerImageFilePath = "";
    private String mAnswerFileName = "";
    /**
     * Image path sent by updateProfile when isFromCamera is false; it becomes empty when no local
     * profile file exists or the image is deleted.
     */
    private String mCapturedImageString;
    /**
     * Set on any camera result, including a cancelled one. While true, updateProfile sends the
     * user-id .jpg profile path instead of mCapturedImageString.
     */
    private boolean isFromCamera = false;

    /**
     * Wires the views, reads the intent extras, fills the form and starts in view mode. Data setup
     * comes after every view lookup because setDataToUI and enableOrDisableViews use those fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        // Keeps the soft keyboard closed on entry even though the screen has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        helpIcon = (Button) findViewById(R.id.registration_help_icon);
        // Runs before setDataToUI, so the setChecked calls made while filling the form reach the
        // group listener and set selectedGender.
        radioButtonInit();
        // Logs only whether an FCM token is stored, not the token itself.
        Log.d("Firebase id", BuzzlePreferences.getFCMToken(this) != null ? "available" : "missing");
        userFullName = (EditText) findViewById(R.id.user_full_name);
        userFullName.setSelection(userFullName.getText().length());
        // One asset typeface is loaded here and reused for the name, country code, mobile and
        // email fields.
        Typeface tf = Typeface.createFromAsset(getAssets(), "ComicSansMS3.ttf");
        userFullName.setTypeface(tf);
        // The Done key on this field validates the form and may start a save.
        setEditorActionListenerForEnteredCode(userFullName);
        userSchoolName = (CustomFontTextView) findViewById(R.id.user_school_name);
        imgEditIcon = (Button) findViewById(R.id.img_edit_icon);
        maleRadioButton = (RadioButton) findViewById(R.id.male_radio_btn);
        femaleRadioButton = (RadioButton) findViewById(R.id.female_radio_btn);
        mEditProfileImage = (ImageView) findViewById(R.id.camera_icon);
        // The camera badge is visible only in edit mode; the edit listener toggles it together
        // with the icon.
        mEditProfileImage.setVisibility(View.GONE);
        profilePictureContainer = (RelativeLayout) findViewById(R.id.profile_picture_container);
        profilePictureContainer.setOnClickListener(this);
        mStudentProfileImageView = (ImageView) findViewById(R.id.user_profile_image);
        userClassSpinner = (TextView) findViewById(R.id.user_class_spinner1);
        userClassSpinner.setOnClickListener(this);
        // The class and section labels start from stored preferences; setDataToUI or the later
        // server reply may overwrite them.
        userClassSpinner.setText(BuzzlePreferences.getUserSelectedClass(this));
        userSectionSpinner = (TextView) findViewById(R.id.user_section_spinner1);
        userSectionSpinner.setOnClickListener(this);
        userSectionSpinner.setText(BuzzlePreferences.getUserSelectedSection(this));
        userCountryCode = (EditText) findViewById(R.id.user_country_code);
        userCountryCode.setTypeface(tf);
        setEditorActionListenerForEnteredCode(userCountryCode);
        backArrow = (Button) findViewById(R.id.img_back_button);
        backArrow.setOnClickListener(this);
        // The country code is prefilled from the stored ISD code; a null value leaves the layout's
        // text.
        if (BuzzlePreferences.getIsdCode(this) != null) {
            userCountryCode.setText(BuzzlePreferences.getIsdCode(this));

        }
        userMobileNumber = (EditText) findViewById(R.id.user_mobile_number);
        userMobileNumber.setTypeface(tf);
        userMobileNumber.setSelection(userMobileNumber.getText().length());
        setEditorActionListenerForEnteredCode(userMobileNumber);
        userMobileNumber.setTypeface(tf);
        userEmailId = (EditText) findViewById(R.id.user_email_id);
        userEmailId.setTypeface(tf);
        userEmailId.setSelection(userEmailId.getText().length());
        setEditorActionListenerForEnteredCode(userEmailId);


        helpIcon.setOnClickListener(this);

        // The extras must be read before setDataToUI, which branches on isFromEditProfile and
        // licenseValidationModel.
        if (getIntent() != null) {
            isFromEditProfile = getIntent().getBooleanExtra("isFromEditProfileScreen",
                    false);
            license = getIntent().getStringExtra("license");
            licenseValidationModel = (LicenseValidationOldWithUserData) getIntent().getSerializableExtra("licenseValidationModel");
        }


        // On the edit path this only starts a network request, so the fields fill later when the
        // reply arrives. The disable call right after still puts the form in view mode at once.
        setDataToUI();
        enableOrDisableViews(false);
        // Starts empty so that the first section tap builds the list from the stored class in
        // onSectionItemSpinnerSelected.
        sectionList = new ArrayList<>();

        // Acts as an edit/save toggle. In edit mode a tap logs the start event and, when online,
        // runs validateRequiredFileds, which also starts the save. Only a passing validation
        // returns the form to view mode, so bad input keeps editing open. Offline, an error dialog
        // shows and the form returns to view mode without saving.
        imgEditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isEditable) {
                    sendCleverTapEventRequest("EditProfileStart");
                    if (Utility.isNetworkAvailable(ActivityProfileScreen.this)) {
                        if (validateRequiredFileds()) {
                            enableOrDisableViews(false);
                            imgEditIcon.setBackground(ContextCompat.getDrawable(ActivityProfileScreen.this, R.drawable.img_edit_icon));
                            mEditProfileImage.setVisibility(View.GONE);
                            isEditable = false;
                        }
                    } else {
                        Utility.showCustomDialogInCenter(ActivityProfileScreen.this, " Please check your internet connection and try again !", Constants.DIALOG_COMMON_ERROR);
                        enableOrDisableViews(false);
                        imgEditIcon.setBackground(ContextCompat.getDrawable(ActivityProfileScreen.this, R.drawable.img_edit_icon));
                        mEditProfileImage.setVisibility(View.GONE);
                        isEditable = false;

                    }
                } else {
                    // Entering edit mode enables the fields and shows the save icon and the camera
                    // badge.
                    enableOrDisableViews(true);
                    imgEditIcon.setBackground(ContextCompat.getDrawable(ActivityProfileScreen.this, R.drawable.img_save_icon));
                    mEditProfileImage.setVisibility(View.VISIBLE);
                    isEditable = true;

                    // On the first entry into edit mode the save-button hint is shown and the flag
                    // is set, so later entries skip it. The status is also posted to the server,
                    // whose reply is ignored, and stored in the local database.
                    if (!BuzzlePreferences.profileOnBoardingCompleted(ActivityProfileScreen.this)) {
                        BuzzlePreferences.profileOnBoardingCompleted(ActivityProfileScreen.this, true);
                        imgEditIcon.setTag(getString(R.string.title_update_profile));
                        OnBoardingUI.showOnBoarding(ActivityProfileScreen.this, imgEditIcon);

                        String userId = BuzzlePreferences.getUserId(ActivityProfileScreen.this);
                        OnBoardingStatus profileScreenStatus = new OnBoardingStatus();
                        profileScreenStatus.setUserId(userId);
                        profileScreenStatus.setScreenName("profileScreen");
                        profileScreenStatus.setStatus(true);
                        // Offline, only the local row is written; the server call is skipped.
                        if (Utility.isNetworkAvailable(ActivityProfileScreen.this)) {
                            ArrayList<OnBoardingStatus> statusArrayList = new ArrayList<>();
                            statusArrayList.add(profileScreenStatus);
                            Buzzle2WebServicesManager.getInstance(ActivityProfileScreen.this)
                                    .updateOnBoardingStatus(statusArrayList, new ResponseReceiver() {
                                        @Override
                                        public void onResponse(WebServiceResponse webServiceResponse) {

                                        }
                                    });
                        }

                        // Removes the stored profileScreen status for this user before inserting
                        // the new one, so the two calls act as a replace.
                        BuzzleDatabase.getInstance(ActivityProfileScreen.this).onBoardingStatusDao()
                                .deleteOnBoardingStatusScreen(BuzzlePreferences.getUserId(ActivityProfileScreen.this), "profileScreen");
                        BuzzleDBManager.getBuzzleDatabase(ActivityProfileScreen.this).onBoardingStatusDao()
                                .insertOnBoardingStatus(profileScreenStatus);

                    }
                }
            }
        });

        // Runs after setDataToUI, so a .jpg copy deleted on the licence path is not shown. On the
        // edit path the server reply calls this again.
        updateProfilePicture();


        // The edit-icon hint repeats on every visit until the user first enters edit mode, because
        // only that branch marks profile onboarding as completed.
        if (!BuzzlePreferences.profileOnBoardingCompleted(this)) {
            imgEditIcon.setTag(getString(R.string.title_edit_profile));
            OnBoardingUI.showOnBoarding(this, imgEditIcon);
        }
    }

    /**
     * Sets up the gender radio group so the chosen gender is remembered.
     */
    private void radioButtonInit() {
        // Any checked id other than the male button maps to female, including -1, which RadioGroup
        // reports when its check is cleared.
        RadioGroup radioButtonGrouP = (RadioGroup) findViewById(R.id.gender_radio_group);
        radioButtonGrouP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male_radio_btn) {
                    selectedGender = getString(R.string.male);
                } else {
                    selectedGender = getString(R.string.female);
                }
            }
        });

    }


    /**
     * Switches every editable field together. The spinner labels show their state by text colour:
     * black when enabled, the hint colour when not. Any new field has to be added to both
     * branches.
     */
    public void enableOrDisableViews(Boolean enableOrDisable) {
        if (enableOrDisable) {
            userSectionSpinner.setEnabled(true);
            userSectionSpinner.setTextColor(getResources().getColor(R.color.font_color_black));
            userClassSpinner.setEnabled(true);
            userClassSpinner.setTextColor(getResources().getColor(R.color.font_color_black));
            userEmailId.setEnabled(true);
            // The mobile number becomes editable only for single users. For other users it is
            // never enabled here and is only greyed.
            if (BuzzlePreferences.isSingleUser(this)) {
                userMobileNumber.setEnabled(true);

            } else {
                userMobileNumber.setTextColor(ContextCompat.getColor(this, R.color.bg_grey));
            }

            userSchoolName.setEnabled(true);
            userFullName.setEnabled(true);
            mEditProfileImage.setEnabled(true);
            profilePictureContainer.setEnabled(true);
            femaleRadioButton.setEnabled(true);
            maleRadioButton.setEnabled(true);
        } else {
            userSectionSpinner.setEnabled(false);
            userSectionSpinner.setTextColor(getResources().getColor(R.color.edittext_hint_color));
            userClassSpinner.setEnabled(false);
            userClassSpinner.setTextColor(getResources().getColor(R.color.edittext_hint_color));
            userEmailId.setEnabled(false);
            userMobileNumber.setEnabled(false);
            userSchoolName.setEnabled(false);
            userFullName.setEnabled(false);
            mEditProfileImage.setEnabled(false);
            profilePictureContainer.setEnabled(false);
            femaleRadioButton.setEnabled(false);
            maleRadioButton.setEnabled(false);

        }
    }


    /**
     * Consumes only the IME Done action: it hides the keyboard, then validates and possibly saves,
     * without leaving edit mode as the save button does. The hide call is wrapped because
     * getCurrentFocus can return null when nothing has focus. Other actions return false so the
     * default handling runs.
     */
    private void setEditorActionListenerForEnteredCode(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                    if (Utility.isNetworkAvailable(ActivityProfileScreen.this)) {
                        validateRequiredFileds();
                    } else {
                        Utility.showCustomDialogInCenter(ActivityProfileScreen.this, " Please check your internet connection and try again !", Constants.DIALOG_COMMON_ERROR);
                    }
                    return true;
                }
                return false;
            }

        });
    }

    /**
     * Adds nothing to the base class; the form is loaded once in onCreate and not refreshed on
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Dispatches clicks for the views that registered this activity as their listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.registration_help_icon:
                Utility.showCustomDialogInCenter(this, "", Constants.DIALOG_HELP);
                break;
            case R.id.user_class_spinner1:
                // The popup exists only after class data has loaded; before that, or if it never
                // loads, taps on the label do nothing.
                if (spinnerPopup == null) {
                    break;
                }
                spinnerPopup.setSelectedItem(userClassSpinner.getText().toString());
                spinnerPopup.showPopupWindow(classListElements, "classSpinner");
                break;
            case R.id.user_section_spinner1:
                if (spinnerPopup == null) {
                    break;
                }
                spinnerPopup.setSelectedItem(userSectionSpinner.getText().toString());
                onSectionItemSpinnerSelected();
                break;
            case R.id.img_back_button:
                finish();
                break;
            // Reachable only in edit mode, since the container is disabled otherwise.
            case R.id.profile_picture_container:
                performProfileImageUpload();
                break;
        }
    }


    /**
     * Shows the section popup, building the section list
     * for the stored class when it is still empty
     */
    public void onSectionItemSpinnerSelected() {
        // The list is built only while it is empty, which is before any class has been picked in
        // the popup. It uses the class stored in preferences rather than selectedClass.
        if (sectionList.size() < 1) {
            String selectedClass = BuzzlePreferences.getUserSelectedClass(this);
            if (classAndSectionList != null) {
                // get returns the list stored in the map, so inserting the prompt below also
                // changes the map entry. For {5: [A, B]} the entry becomes [Section, A, B], and
                // the contains check stops a second prompt on the next build.
                sectionList = classAndSectionList.get(selectedClass);
                if (sectionList == null) {
                    sectionList = new ArrayList<>();
                }
                if (sectionList != null && !sectionList.isEmpty() && (sectionList.get(0) != null
                        && !sectionList.get(0).contains("Section"))) {
                    // The placeholder here is the literal text Section, while the class popup
                    // listener inserts the choose_section string.
                    sectionList.add(0, "Section");
                } else if (sectionList.isEmpty()) {
                    sectionList.add(0, "Section");
                }


            }
        }
        // While classAndSectionList is still null, the popup opens with the empty list.
        spinnerPopup.showPopupWindow(sectionList, "sectionSpinner");

    }

    /**
     * @category Load Class And Section Spinners
     */
    private void loadClassAndSectionSpinner(ProfileModel profileModel) {

        // All three lookups are rebuilt from scratch, so a second call drops the entries of the
        // first.
        classAndSectionsWiseData = new HashMap<>();
        classAndSectionList = new HashMap<>();
        classListElements = new ArrayList<>();
        classListElements.add(getString(R.string.choose_class));
        ArrayList<LicenseValidation_Class> classList = null;

        if (profileModel.getClassList() != null) {
            classList = profileModel.getClassList();
        }

        // Example: the records (5, A), (5, B), (6, A) give classListElements [choose_class, 5, 6],
        // classAndSectionList {5: [A, B], 6: [A]} and keys 5-A, 5-B and 6-A. A repeated
        // class-section pair overwrites the earlier record in classAndSectionsWiseData.
        if (classList != null && !classList.isEmpty()) {
            for (LicenseValidation_Class classModel : classList) {
                if (classModel != null) {
                    if (!classListElements.contains(classModel.getClassname())) {
                        classListElements.add(classModel.getClassname());
                    }
                    classAndSectionsWiseData.put(classModel.getClassname() + "-" + classModel.getSectionname(), classModel);
                    if (classAndSectionList != null && classAndSectionList.containsKey(classModel.getClassname())) {
                        Log.v("MY TAG ", " ALREADY HAVE CLASS NAME " + classModel.getClassname());
                        ArrayList<String> list = classAndSectionList.get(classModel.getClassname());
                        if (list == null) {
                            Log.v("MY TAG ", " SECTION NULL AND NAME " + classModel.getSectionname());
                            ArrayList<String> sectionList = new ArrayList<>();
                            sectionList.add(classModel.getSectionname());
                            classAndSectionList.put(classModel.getClassname(), sectionList);
                        } else {
                            if (!list.contains(classModel.getSectionname())) {
                                Log.v("MY TAG ", " SECTION  NAME " + classModel.getSectionname());
                                list.add(classModel.getSectionname());
                            }
                        }

                    } else {
                        Log.v("MY TAG ", " INITAL CLASS NAME " + classModel.getClassname());
                        ArrayList<String> list = new ArrayList<>();
                        if (!list.contains(classModel.getSectionname())) {
                            Log.v("MY TAG ", " INITAL SECTION NAME " + classModel.getSectionname());
                        }
                        list.add(classModel.getSectionname());
                        classAndSectionList.put(classModel.getClassname(), list);
                    }
                }
            }
        }

        // One popup is created per load and shared by both spinners; the spinnerType tag tells the
        // listener which label and field to update.
        spinnerPopup = new SpinnerPopup(this, R.layout.language_list_item,
                new OnItemSelectListener() {
                    @Override
                    public void onSelected(String selectedItem, String spinnerType) {
                        if (spinnerType.equalsIgnoreCase("classSpinner")) {
                            selectedClass = selectedItem;
                            userClassSpinner.setText(selectedItem);
                            spinnerPopup.dismiss();
                            // Picking the class prompt also resets the section to its prompt, so
                            // validation then fails on the class check first. Picking a real class
                            // leaves the section label and selectedSection unchanged until a
                            // section is picked.
                            if (selectedClass.equalsIgnoreCase(getString(R.string.choose_class))) {
                                selectedSection = getString(R.string.choose_section);
                                userSectionSpinner.setText(selectedSection);
                            }
                            if (classAndSectionList != null) {
                                // Rebuilds the section choices for the picked class with the
                                // choose_section prompt first; a class with no entry gives a list
                                // holding only the prompt.
                                sectionList = classAndSectionList.get(selectedItem);
                                if (sectionList == null) {
                                    sectionList = new ArrayList<>();
                                }
                                if (sectionList != null && !sectionList.isEmpty() && (sectionList.get(0) != null
                                        && !sectionList.get(0).contains("Section"))) {
                                    sectionList.add(0, getString(R.string.choose_section));
                                } else if (sectionList.isEmpty()) {
                                    sectionList.add(0, getString(R.string.choose_section));
                                }
                            }
                        } else if (spinnerType.equalsIgnoreCase("sectionSpinner")) {
                            // A section pick only updates the label and selectedSection; nothing
                            // is stored until save.
                            selectedSection = selectedItem;
                            userSectionSpinner.setText(selectedItem);
                            spinnerPopup.dismiss();
                        }
                    }

                    @Override
                    public void onLanguageSelected(Language selectedLanguage) {

                    }
                });
    }

    /**
     * @category Responsible for displaying data  to the UI
     */
    private void setDataToUI() {
        String userType;
        // Students and guests see the class and section labels and teachers do not; any other or
        // missing user type keeps the layout's visibility.
        userType = BuzzlePreferences.getLoginUserType(this);
        // set the class section visibilty according to the userType
        if (userType != null) {
            if (userType.equals("student")) {
                userClassSpinner.setVisibility(View.VISIBLE);
                userSectionSpinner.setVisibility(View.VISIBLE);
            } else if (userType.equals("guest")) {
                userClassSpinner.setVisibility(View.VISIBLE);
                userSectionSpinner.setVisibility(View.VISIBLE);
            } else if (userType.equals("teacher")) {
                userClassSpinner.setVisibility(View.GONE);
                userSectionSpinner.setVisibility(View.GONE);
            }
        }

        // The edit path loads asynchronously, while the licence model fills the form at once. With
        // neither, the form keeps its preference values and no popup is ever created.
        if (isFromEditProfile) {
            getProfileData();
        } else if (licenseValidationModel != null) {
            System.out.println(" USER TYPE " + licenseValidationModel.getUsertype());
            if (licenseValidationModel.getUserfirstname() != null) {
                userFullName.setText(licenseValidationModel.getUserfirstname());
                preFname = licenseValidationModel.getUserfirstname();
            }
            if (BuzzlePreferences.getIsdCode(this) != null) {
                userCountryCode.setText(BuzzlePreferences.getIsdCode(this));
            }
            // The first class record preselects both labels and both selected values, so an
            // untouched form still forms a valid lookup key on save.
            if (licenseValidationModel.getClasssList() != null
                    && licenseValidationModel.getClasssList().getClassList() != null &&
                    licenseValidationModel.getClasssList().getClassList().size() > 0) {
                ArrayList<LicenseValidation_Class> list = licenseValidationModel.getClasssList().getClassList();
                LicenseValidation_Class ch = list.get(0);
                userClassSpinner.setText(ch.getClassname());
                userSectionSpinner.setText(ch.getSectionname());
                selectedClass = ch.getClassname();
                selectedSection = ch.getSectionname();
            }

            // Gender matches the male or female string, ignoring case; any other value checks
            // nothing, so the user must choose one before saving.
            if (licenseValidationModel.getGender() != null) {
                if (licenseValidationModel.getGender().equalsIgnoreCase(getString(R.string.male))) {
                    maleRadioButton.setChecked(true);
                } else if (licenseValidationModel.getGender().equalsIgnoreCase(getString(R.string.female))) {
                    femaleRadioButton.setChecked(true);
                }

            }

            // Strips the stored ISD code from the number. Example: ISD +91 and +919876543210 give
            // 9876543210. replace removes every occurrence, and if nothing was removed, or nothing
            // is left, the raw number is used instead.
            if (licenseValidationModel.getPhoneNumber() != null) {
                String finalPhoneNumber = "";
                if (BuzzlePreferences.getIsdCode(this) != null) {
                    System.out.println(" Mobile Number ISD code****" + BuzzlePreferences.getIsdCode(this));
                    if (licenseValidationModel.getPhoneNumber().contains(BuzzlePreferences.getIsdCode(this))) {
                        // get String without country code
                        System.out.println(" Remvoe ISD code");
                        finalPhoneNumber = licenseValidationModel.getPhoneNumber().replace(BuzzlePreferences.getIsdCode(this), "");
                    }

                }
                if (finalPhoneNumber.isEmpty()) {
                    finalPhoneNumber = licenseValidationModel.getPhoneNumber();
                }
                System.out.println(" Mobile Number without Country code****" + finalPhoneNumber);
                userMobileNumber.setText(finalPhoneNumber);
                prePhoneNumber = finalPhoneNumber;
            }

            if (licenseValidationModel.getEmailid() != null) {
                userEmailId.setText(licenseValidationModel.getEmailid());
                preEmail = licenseValidationModel.getEmailid();
            }
            if (licenseValidationModel.getSchoolname() != null) {
                userSchoolName.setText(licenseValidationModel.getSchoolname());
            }

            // Without a server image, the local .jpg copy is deleted so setProfileImageFromLocal
            // does not find it; .png and .jpeg copies are left in place.
            if (licenseValidationModel.getProfileimage() != null && !licenseValidationModel.getProfileimage().isEmpty()) {
                preImage = licenseValidationModel.getProfileimage();
            } else {
                Utility.deleteFile(Utility.getProfileFilePath(this, BuzzlePreferences.getUserId(this) + ".jpg"));

            }

            // Builds the lookups from the licence model's class list; this path makes no server
            // round trip.
            loadClassAndSectionSpinner(licenseValidationModel);

        }

    }

    /**
     * @category Load Class And Section Spinners
     */
    private void loadClassAndSectionSpinner(LicenseValidationOldWithUserData licenseValidationModel2) {


        // Same build as the ProfileModel overload, reading the list through getClasssList(); both
        // join their keys as class-section, which validateRequiredFileds and updateProfile rely
        // on.
        classAndSectionsWiseData = new HashMap<>();
        classAndSectionList = new HashMap<>();
        classListElements = new ArrayList<>();
        classListElements.add(getString(R.string.choose_class));
        ArrayList<LicenseValidation_Class> classList = null;

        // A missing class container leaves only the choose_class prompt, and every class-section
        // lookup then misses.
        if (licenseValidationModel2.getClasssList() != null) {
            classList = licenseValidationModel2.getClasssList().getClassList();
        }

        if (classList != null && !classList.isEmpty()) {
            for (LicenseValidation_Class classModel : classList) {
                if (classModel != null) {
                    if (!classListElements.contains(classModel.getClassname())) {
                        classListElements.add(classModel.getClassname());
                    }
                    classAndSectionsWiseData.put(classModel.getClassname() + "-" + classModel.getSectionname(), classModel);

                    if (classAndSectionList != null && classAndSectionList.containsKey(classModel.getClassname())) {
                        ArrayList<String> list = classAndSectionList.get(classModel.getClassname());
                        if (list == null) {
                            ArrayList<String> sectionList = new ArrayList<>();
                            sectionList.add(classModel.getSectionname());
                            classAndSectionList.put(classModel.getClassname(), sectionList);
                        } else {
                            if (!list.contains(classModel.getSectionname())) {
                                list.add(classModel.getSectionname());
                            }
                        }
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        if (!list.contains(classModel.getSectionname())) {
                            list.add(classModel.getSectionname());
                        }
                        classAndSectionList.put(classModel.getClassname(), list);
                    }
                }
            }
        }

        spinnerPopup = new SpinnerPopup(this, R.layout.language_list_item,
                new OnItemSelectListener() {
                    @Override
                    public void onSelected(String selectedItem, String spinnerType) {
                        if (spinnerType.equalsIgnoreCase("classSpinner")) {
                            selectedClass = selectedItem;
                            userClassSpinner.setText(selectedItem);
                            spinnerPopup.dismiss();
                            if (selectedClass.equalsIgnoreCase(getString(R.string.choose_class))) {
                                selectedSection = getString(R.string.choose_section);
                                userSectionSpinner.setText(selectedSection);
                            }
                            if (classAndSectionList != null) {
                                sectionList = classAndSectionList.get(selectedItem);
                                if (sectionList == null) {
                                    sectionList = new ArrayList<>();
                                }
                                if (sectionList != null && !sectionList.isEmpty() && (sectionList.get(0) != null
                                        && !sectionList.get(0).contains("Section"))) {
                                    sectionList.add(0, getString(R.string.choose_section));
                                } else if (sectionList.isEmpty()) {
                                    sectionList.add(0, getString(R.string.choose_section));
                                }
                            }
                        } else if (spinnerType.equalsIgnoreCase("sectionSpinner")) {
                            selectedSection = selectedItem;
                            userSectionSpinner.setText(selectedItem);
                            spinnerPopup.dismiss();
                        }
                    }

                    @Override
                    public void onLanguageSelected(Language selectedLanguage) {

                    }
                });

    }

    /**
     * @category TO Get Profile Data Which need to
     * display In The UI To Edit Profile
     */
    public void getProfileData() {
        // The progress dialog shown here is hidden first in every reply, before the reply is
        // checked.
        CustomProgressDialog.showProgressDialog(ActivityProfileScreen.this, getString(R.string.title_activity_profile_info));
        BuzzleWebServiceManager.getInstance(getApplicationContext()).getProfileInfoV1(BuzzlePreferences.getUserId(this), new ResponseReceiver() {

            @Override
            public void onResponse(final WebServiceResponse webServiceResponse) {
                {
                    CustomProgressDialog.hideProgressDialog();
                }
                // Success needs status 200 and a GetProfileResponseModel body; a null reply or any
                // other status goes to the generic error dialog.
                if (webServiceResponse != null && webServiceResponse.getStatusCode() == 200 && webServiceResponse.getBody() instanceof GetProfileResponseModel) {
                    GetProfileResponseModel profileResponseModel = (GetProfileResponseModel) webServiceResponse.getBody();
                    if (profileResponseModel != null && profileResponseModel.getProfileResponse() != null) {
                        updateProfileInfo(profileResponseModel.getProfileResponse());
                    } else if (profileResponseModel != null && profileResponseModel.getMessage() != null) {
                        /**
                         * Show Dialog And Launch
                         * Scan Buzzle Code Screen
                         */

                        final Dialog m_dialog = new Dialog(ActivityProfileScreen.this, R.style.CustomDialog);
                        // A body with a message but no profile shows that message in a custom
                        // dialog; tapping its icon leaves this screen for the scan screen.
                        LayoutInflater m_inflater = LayoutInflater.from(ActivityProfileScreen.this);
                        Window m_window = m_dialog.getWindow();
                        m_window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        m_window.setGravity(Gravity.CENTER);
                        m_dialog.setTitle(null);
                        View m_view = m_inflater.inflate(R.layout.new_error_dialog_layout, null);
                        m_dialog.setContentView(m_view);
                        TextView textView = (TextView) m_view.findViewById(R.id.dialog_text);
                        textView.setText(profileResponseModel.getMessage());
                        ImageView cancelText = (ImageView) m_view.findViewById(R.id.dialog_icon);
                        cancelText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                m_dialog.dismiss();
                                Intent intent = new Intent(ActivityProfileScreen.this, ActivityScanBuzzleCodeScreen.class);
                                // The flags clear the task so the scan screen becomes the only
                                // activity, and finish closes this one as well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                        m_dialog.show();

                    } else {
                        Utility.showCustomDialogInCenter(ActivityProfileScreen.this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
                    }
                } else {
                    Utility.showCustomDialogInCenter(ActivityProfileScreen.this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
                }

            }
        });
    }

    /**
     * @category update the user information on response
     * update to UI
     */
    public void updateProfileInfo(ProfileModel profileResponseModel) {

        if (profileResponseModel != null) {
            // Example: first name Asha and last name Rao give Asha Rao. When the first name is
            // null, the last name is appended to whatever the field already shows.
            if (profileResponseModel.getFirstName() != null) {
                userFullName.setText(profileResponseModel.getFirstName());
                preFname = profileResponseModel.getFirstName();
            }
            if (profileResponseModel.getLastName() != null) {
                userFullName.setText(userFullName.getText().toString() + " " + profileResponseModel.getLastName());
                preLname = profileResponseModel.getLastName();
            }
            if (BuzzlePreferences.getIsdCode(this) != null) {
                userCountryCode.setText(BuzzlePreferences.getIsdCode(this));
            }
            // Section and grade are written to preferences at load time, before any save, because
            // updateProfile reads the class and section back from there.
            if (profileResponseModel.getSection() != null) {
                BuzzlePreferences.setSelectedSection(this, profileResponseModel.getSection());
                selectedSection = profileResponseModel.getSection();
                userSectionSpinner.setText(profileResponseModel.getSection());
            }
            if (profileResponseModel.getGrade() != null) {
                BuzzlePreferences.setSelectedClass(this, profileResponseModel.getGrade());
                selectedClass = profileResponseModel.getGrade();
                userClassSpinner.setText(profileResponseModel.getGrade());
            }
            // Same ISD stripping as in setDataToUI, with the same fallback to the raw number.
            if (profileResponseModel.getPhoneNumber() != null) {
                String finalPhoneNumber = "";
                if (BuzzlePreferences.getIsdCode(this) != null) {
                    System.out.println(" Mobile Number ISD code****" + BuzzlePreferences.getIsdCode(this));
                    if (profileResponseModel.getPhoneNumber().contains(BuzzlePreferences.getIsdCode(this))) {
                        // get String without country code
                        System.out.println(" Remvoe ISD code");
                        finalPhoneNumber = profileResponseModel.getPhoneNumber().replace(BuzzlePreferences.getIsdCode(this), "");
                    }

                }
                if (finalPhoneNumber.isEmpty()) {
                    finalPhoneNumber = profileResponseModel.getPhoneNumber();
                }
                System.out.println(" Mobile Number without Country code****" + finalPhoneNumber);
                userMobileNumber.setText(finalPhoneNumber);
                prePhoneNumber = finalPhoneNumber;
            }
            if (profileResponseModel.getMailId() != null) {
                userEmailId.setText(profileResponseModel.getMailId());
                preEmail = profileResponseModel.getMailId();
            }
            if (profileResponseModel.getSchoolName() != null) {
                userSchoolName.setText(profileResponseModel.getSchoolName());
            }
            if (profileResponseModel.getGrade() != null) {
                // preClass and preSection record the loaded grade and section for the comparisons
                // in updateProfile.
                preClass = profileResponseModel.getGrade();
            }
            if (profileResponseModel.getSection() != null) {
                preSection = profileResponseModel.getSection();
            }


            // TextUtils.isEmpty treats null and empty names alike; without one, the local .jpg
            // copy is removed before the picture is redrawn below.
            if (!TextUtils.isEmpty(profileResponseModel.getProfileImage())) {
                preImage = profileResponseModel.getProfileImage();
            } else {
                Utility.deleteFile(Utility.getProfileFilePath(this, BuzzlePreferences.getUserId(this) + ".jpg"));

            }
            // Redrawn here because the call in onCreate ran before this reply arrived.
            updateProfilePicture();
            if (profileResponseModel.getGender() != null) {
                if (profileResponseModel.getGender().equalsIgnoreCase(getString(R.string.male))) {
                    maleRadioButton.setChecked(true);
                } else if (profileResponseModel.getGender().equalsIgnoreCase(getString(R.string.female))) {
                    femaleRadioButton.setChecked(true);
                }

            }

            // Built from the profile's own class list; only after this do the class and section
            // labels open popups.
            loadClassAndSectionSpinner(profileResponseModel);

        } else {
            // getProfileData calls this only with a non-null model, so this branch serves other
            // callers.
            Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);

        }
    }


    /**
     * Redraws the picture from the local per-user profile files.
     */
    public void updateProfilePicture() {

        setProfileImageFromLocal(this, mStudentProfileImageView);
    }

    /**
     * @param mStudentProfileImageView
     * @category Setting Student Profile Image
     */

    private void setProfileImageFromLocal(Context mContext, ImageView mStudentProfileImageView) {
        // Looks for user-id files ending in .png, .jpg and .jpeg, in that order, and shows the
        // first one that exists, so a .png copy is chosen ahead of the .jpg that copyImage writes.
        File image = new File(Utility.getProfileFilePath(mContext, BuzzlePreferences.getUserId(this) + ".png"));
        File image2 = new File(Utility.getProfileFilePath(mContext, BuzzlePreferences.getUserId(this) + ".jpg"));
        File image3 = new File(Utility.getProfileFilePath(mContext, BuzzlePreferences.getUserId(this) + ".jpeg"));


        if (image.exists()) {
            Uri myUri = Uri.fromFile(image);
            // NO_CACHE skips Picasso's memory cache, so a new file written at the same path is
            // shown instead of a cached bitmap.
            Picasso.with(mContext).load(myUri).memoryPolicy(MemoryPolicy.NO_CACHE).into(mStudentProfileImageView);
        } else if (image2.exists()) {
            Uri myUri = Uri.fromFile(image2);
            Picasso.with(mContext).load(myUri).memoryPolicy(MemoryPolicy.NO_CACHE).into(mStudentProfileImageView);
        } else if (image3.exists()) {
            Uri myUri = Uri.fromFile(image3);
            Picasso.with(mContext).load(myUri).memoryPolicy(MemoryPolicy.NO_CACHE).into(mStudentProfileImageView);
        } else {
            // With no file, the default icon is set as the background and the upload path is
            // cleared, so updateProfile sends an empty image unless isFromCamera is set.
            mStudentProfileImageView.setBackground(ContextCompat.getDrawable(this, R.drawable.default_profile_icon));
            mCapturedImageString = "";
        }
    }

    /**
     * @category Check All Required Fields Filled Or Not
     * Also Verify There Validity
     */
    private boolean validateRequiredFileds() {
        // The checks run in a fixed order, and the first failure shows a toast and returns false:
        // name, class prompt, section prompt, gender, school, country code, mobile presence and
        // format, then email format when an email is given.
        if (userFullName.getText() == null || userFullName.getText().toString().isEmpty() || userFullName.getText().toString().trim().length() == 0) {
            Utility.showToastMessage(this, "Please enter a valid name.");
            return false;
        } else if (getString(R.string.choose_class).equalsIgnoreCase(selectedClass)) {
            // equalsIgnoreCase with a null selectedClass is false, so a teacher, whose labels are
            // hidden and who may have no class, passes this check.
            Toast.makeText(this, "Please choose a valid class.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (getString(R.string.choose_section).equalsIgnoreCase(selectedSection)) {
            Toast.makeText(this, "Please choose a valid section.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(selectedGender)) {
            Toast.makeText(this, "Please select gender.", Toast.LENGTH_SHORT).show();
            return false;

        } else if (userSchoolName.getText() == null || userSchoolName.getText().toString().isEmpty() || userSchoolName.getText().toString().trim().length() == 0) {
            Utility.showToastMessage(this, "Please enter a valid school name.");
            return false;
        } else if (userCountryCode.getText() == null || userCountryCode.getText().toString().isEmpty() || userCountryCode.getText().toString().trim().length() == 0) {
            // An empty country code reports the mobile-number message.
            Utility.showToastMessage(this, "Please enter a valid mobile number");
            return false;
        } else if (userMobileNumber.getText() == null || userMobileNumber.getText().toString().isEmpty() || userMobileNumber.getText().toString().trim().length() == 0) {
            Utility.showToastMessage(this, "Please enter a valid mobile number");
            return false;
        } else {
            if (!Utility.isValidMobile(userMobileNumber.getText().toString().trim())) {
                Utility.showToastMessage(this, "Please enter a valid mobile number");
                return false;
            }
            // Email is optional; only a non-blank value is format-checked.
            if (userEmailId.getText() != null && !userEmailId.getText().toString().isEmpty() && userEmailId.getText().toString().trim().length() != 0) {
                if (!Utility.isValidEmailFormat(userEmailId.getText().toString())) {
                    Utility.showToastMessage(this, "Please enter a valid emailID.");
                    return false;
                }
            }

            // Returning true here means only that the input passed. With the lookup map loaded,
            // the save starts and its outcome arrives later; with no map, nothing is sent and true
            // is still returned.
            if (classAndSectionsWiseData != null) {
                String userType;
                userType = BuzzlePreferences.getLoginUserType(this);
                CustomProgressDialog.showProgressDialog(ActivityProfileScreen.this, getString(R.string.title_activity_profile_info));
                Log.v("MY TAG ", "checkForUserTypeAndLaunchScreen  " + selectedClass + " ------ " + selectedSection);
                // Example: class 5 and section A read key 5-A. When no record matches, the group
                // code, class reference id and stored class and section keep their old values.
                LicenseValidation_Class classData = classAndSectionsWiseData.get(
                        selectedClass + "-" + selectedSection);
                if (classData != null) {
                    BuzzlePreferences.setGroupCode(ActivityProfileScreen.this, classData.getGroupcode());
                    // The class reference id is parsed with Integer.parseInt, which throws
                    // NumberFormatException for non-numeric text.
                    BuzzlePreferences.setClassReferenceId(ActivityProfileScreen.this, Integer.parseInt(classData.getClassRefId()));
                    BuzzlePreferences.setSelectedClass(this, classData.getClassname());
                    BuzzlePreferences.setSelectedSection(this, classData.getSectionname());
                }
                // The edit path saves directly; the other path first asks the server to move the
                // user to the licence's class, and only a reply that is not refused goes on to
                // save.
                if (isFromEditProfile) {
                    updateProfile();
                } else {
                    // Change School
                    String groupCode = classData != null ? classData.getGroupcode() : "";
                    // Teachers always send an empty group code, as does a class-section pair with
                    // no record.
                    groupCode = userType != null && userType.equalsIgnoreCase("teacher") ? "" : groupCode;
                    BuzzlePreferences.setNewUserRegister(this, true);
                    changeSchoolWS(license, groupCode);
                }
            }
            return true;
        }
    }

    /**
     * Hands the activity list to BuzzleMetaDataHandler for the my-points table.
     */
    public void insertMyPointsToLocalDB(ArrayList<MyPoints_ActivityInfo> arrayList2) {
        BuzzleMetaDataHandler.getInstance(ActivityProfileScreen.this).insertIntoMypointsTable(ActivityProfileScreen.this, arrayList2);
    }

    /**
     * Stores the class and section names through BuzzlePreferences.
     */
    public void saveUserClassNamesAndSectionName(String className, String sectionName) {
        BuzzlePreferences.saveUserClassAndSectionNames(this, className, sectionName);

    }

    /**
     * Only clears the first-time-buzzling flag on the non-edit path and hides the progress dialog;
     * no activity is started.
     */
    public void startUploadProfilePictureActivity() {

        if (!isFromEditProfile) {
            BuzzlePreferences.setUserFirstTimeBuzzling(this, false);
        }
        CustomProgressDialog.hideProgressDialog();

    }

    public void updateProfile() {
        // A blank name becomes null rather than an empty string.
        final String firstname = (userFullName.getText() != null && userFullName.getText().toString().trim().length() != 0) ? userFullName.getText().toString().trim() : null;
        String mailId = null;
        // +91 is the fallback prefix when the country code field is blank.
        String countryCode = "+91";
        if (userCountryCode.getText() != null && userCountryCode.getText().toString().trim().length() != 0) {
            countryCode = userCountryCode.getText().toString().trim();
        }
        // A non-blank email that fails Patterns.EMAIL_ADDRESS ends the method with nothing sent; a
        // blank email is sent as null.
        if (userEmailId.getText() != null && userEmailId.getText().toString().trim().length() != 0) {
            boolean emailValidate = Patterns.EMAIL_ADDRESS.matcher(userEmailId.getText().toString().trim()).matches();
            if (!emailValidate) {
                return;
            }
            mailId = userEmailId.getText().toString().trim();

        }

        // Class and section are read back from preferences, so they reflect what
        // validateRequiredFileds stored for a matched record, or what an earlier load saved, not
        // necessarily the label text.
        selectedClass = BuzzlePreferences.getUserSelectedClass(this);
        selectedSection = BuzzlePreferences.getUserSelectedSection(this);
        final String className = selectedClass != null && selectedClass.trim().length() != 0 ? selectedClass.trim() : null;
        final String sectionName = selectedSection != null && selectedSection.trim().length() != 0 ? selectedSection.trim() : null;
        // The typed digits get the country-code field as prefix, so with "+91", "9876543210" is
        // sent as "+919876543210".
        // prePhoneNumber holds the stripped form, so it compares unequal to this value whenever a
        // prefix is added.
        String mobileNumber = countryCode + userMobileNumber.getText().toString().trim();

        if (!equalsData(preFname, firstname)) {
            new ProfileResponseModel().setUserfirstname(firstname);
        }
        if (!equalsData(preLname, "")) {
            new ProfileResponseModel().setUserlastname("");
        }
        if (!equalsData(preEmail, mailId)) {
            new ProfileResponseModel().setMailid(mailId);
        }
        if (!equalsData(preClass, className)) {
            new ProfileResponseModel().setStandard(className);
        }
        if (!equalsData(preSection, sectionName)) {
            new ProfileResponseModel().setSection(sectionName);
        }
        if (!equalsData(prePhoneNumber, mobileNumber)) {
            new ProfileResponseModel().setPhonenumber(mobileNumber);
        }

        // classAndSectionsWiseData is non-null here, because validateRequiredFileds starts a save
        // only when that map exists.
        LicenseValidation_Class classData = classAndSectionsWiseData.get(
                selectedClass + "-" + selectedSection);
        String groupCode = classData != null ? classData.getGroupcode() : "";
        String userType = BuzzlePreferences.getLoginUserType(this);
        groupCode = userType != null && userType.equalsIgnoreCase("teacher") ? "" : groupCode;
        // Camera picks send the user-id profile path with .jpg added; other cases send
        // mCapturedImageString, which is empty when there is no local picture.
        String finalUri = isFromCamera ? Utility.getProfileFilePath(this, BuzzlePreferences.getUserId(this)) + ".jpg" : mCapturedImageString;

        // The last name is always sent empty, so the whole typed name travels as the first name.
        BuzzleWebServiceManager.getInstance(getApplicationContext()).updateProfileInfo(BuzzlePreferences.getUserId(this), firstname, "", selectedGender, mailId, groupCode, finalUri, isProfileImageDeleted, mobileNumber, new ResponseReceiver() {

            @Override
            public void onResponse(final WebServiceResponse webServiceResponse) {
                {
                    CustomProgressDialog.hideProgressDialog();
                }
                // Only a 200 reply with an EditProfileResponseModel body counts as success;
                // anything else just hides the progress and keeps the user on the form.
                if (webServiceResponse.getStatusCode() == 200 && webServiceResponse.getBody() instanceof EditProfileResponseModel) {

                    // The stored full name gets a trailing space after the trimmed text.
                    BuzzlePreferences.setUserFullName(ActivityProfileScreen.this, userFullName.getText().toString().trim() + " ");
                    // The profile is fetched again, and the home flow starts whatever that second
                    // reply holds.
                    BuzzleWebServiceManager.getInstance(getApplicationContext()).getProfileInfoV1(BuzzlePreferences.getUserId(ActivityProfileScreen.this), new ResponseReceiver() {
                        @Override
                        public void onResponse(WebServiceResponse webServiceResponse) {
                            startHomeScreen();
                        }

                    });
                }

            }
        });


    }

    public void changeSchoolWS(String license, String groupCode) {
        // The params carry a fixed action name, the user id, the licence and the group code; the
        // endpoint comes from Constants.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actionToPerform", "changeClassOfDifferentSchool");
        params.put("userid", BuzzlePreferences.getUserId(this));
        params.put("license", license);
        params.put("groupCode", groupCode);
        // launch web service
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void OnResponseReceived(Object results, int responseCode) {
                // The server checks the licence: a refused change is shown and nothing is saved.
                // Any other response goes on to updateProfile.
                Object status = ((ResponseDetail) results).getResponseObject();
                // Example: errorcode "1" continues to updateProfile, while "0" or a null code
                // shows errormsg and hides the progress dialog.
                if (status instanceof ResponseStatus && !"1".equals(((ResponseStatus) status).getErrorcode())) {
                    CustomProgressDialog.hideProgressDialog();
                    Utility.showCustomDialogInCenter(ActivityProfileScreen.this, ((ResponseStatus) status).getErrormsg(), Constants.DIALOG_COMMON_ERROR);
                } else {
                    updateProfile();
                }
            }

        }, params, Constants.API_CHANGE_CLASS_SECTION_OF_DIFFERENT_SCHOOL, this.getApplicationContext());
    }

    /**
     * Sends a CleverTap event, adding the user name and, for registrations, the class.
     */
    public void sendCleverTapEventRequest(String eventName) {

        // The CleverTap helper is initialised on every call, before the event is built.
        CleverTapUtility.initializeCleverTap(this);
        final Map<String, Object> eventData = new HashMap<String, Object>();
        if (BuzzlePreferences.getUserName(this) != null) {
            eventData.put("Buzzler UserName", BuzzlePreferences.getUserName(this));
        }
        // Registration events also carry the class; the EditProfileStart event sent from the edit
        // icon gets only the user name, when one is stored.
        if (eventName.equalsIgnoreCase("UserRegistration")) {
            eventData.put("RegistrationType", "Ex`isting user");
            eventData.put("Class", selectedClass);
        }
        CleverTapUtility.addEvent(eventName, eventData);

    }

    /**
     * Null-safe, case-sensitive string equality: two nulls are equal, and one null against a value
     * is not. Example: (Asha, Asha) gives true, and (null, empty string) gives false.
     */
    public boolean equalsData(String first, String second) {
        boolean s = false;
        if (first != null && second != null) {
            if (first.equals(second)) {
                s = true;
            }
        } else if (first == null && second == null) {
            s = true;
        }

        return s;

    }

    /**
     * @Need Start Home Screen
     * on  responseReceive
     */
    private void startHomeScreen() {
        Intent i = new Intent(ActivityProfileScreen.this, ContentsDownloadActivity.class);
        // Clearing the task leaves ContentsDownloadActivity as the only activity, and finish
        // closes this screen too.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles both picture sources, then joins a shared display step: preview the image, keep its
     * path for upload, copy it to the user-id .jpg file and resize it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String filePath = null;
        switch (requestCode) {
            case FROM_CAMERA:
                // Set before the result is checked, so even a cancelled camera shot marks later
                // saves as camera uploads.
                isFromCamera = true;
                // Did we come from the camera
                if (resultCode != RESULT_OK) {
                    // A cancel or failure deletes the file at the camera target path and stops.
                    showViewOnResultFailure();
                    return;
                }
                if (mCapturedImageUri != null) {
                    // The camera result is read from the temporary profile file, rotated by the
                    // angle findCapturedImageRotation reports, then resized in place.
                    filePath = Utility.getTempProfileFilePath(ActivityProfileScreen.this);
                    Utility.rotateCapturedImage(ActivityProfileScreen.this,
                            filePath, Utility.findCapturedImageRotation(filePath));
                    Utility.resizeUploadImage(filePath, null);
                }
                break;

            case FROM_GALLERY:

                // A non-OK result or missing data for a gallery pick is handled like a cancelled
                // shot.
                if (resultCode != RESULT_OK || data == null) {
                    showViewOnResultFailure();
                    return;
                }
                try {
                    if (data != null && data.getData() != null
                            && data.getData().getPath() != null) {
                        mCapturedImageUri = data.getData();
                        // The content URI is resolved to a file path through RealFilePath and
                        // parsed again, so filePath is a plain path.
                        mCapturedImageUri = Uri.parse(RealFilePath.getPath(ActivityProfileScreen.this, mCapturedImageUri));
                        filePath = mCapturedImageUri.getPath();
                        if (mCapturedImageUri != null) {
                            // Rotation runs only when mAnswerImageFilePath already holds a path
                            // longer than one character, which copyImage sets after an earlier
                            // pick; otherwise the branch only logs.
                            if (mAnswerImageFilePath != null && mAnswerImageFilePath.trim().length() > 1) {
                                float rotation = Utility.findCapturedImageRotation(mCapturedImageUri);
                                Utility.rotateCapturedImage(ActivityProfileScreen.this, mCapturedImageUri,
                                        rotation);
                            } else {
                                MLog.e("", "Failed to fetch original image path "
                                        + mCapturedImageUri);
                            }
                        }
                    } else {
                        Utility.showToastMessage(ActivityProfileScreen.this,
                                getResources().getString(R.string.text_error_image));
                    }
                } catch (Exception e) {
                    // Any failure while resolving the pick shows the image error toast.
                    Utility.showToastMessage(ActivityProfileScreen.this,
                            getResources().getString(R.string.text_error_image));
                }

                break;

            // Other request codes leave filePath null and so end at the error toast below.
            default:
                break;
        }


        // Both a URI and a file path are needed to continue.
        if (mCapturedImageUri == null || filePath == null) {
            Utility.showToastMessage(this, getResources().getString(R.string.text_error_image));
            return;
        }

        mStudentProfileImageView.setImageURI(mCapturedImageUri);
        mCapturedImageString = mCapturedImageUri.getPath();
        // Copying to the user-id .jpg lets setProfileImageFromLocal show this picture on later
        // visits.
        copyImage(filePath, ".jpg");
        Utility.resizeUploadImage(filePath, mCapturedImageUri);
    }

    /**
     * @category On result  received failure
     */
    private void showViewOnResultFailure() {
        // Deletes whatever file mCapturedImageUri points at, if it is set.
        if (mCapturedImageUri != null) {
            Utility.deleteFile(mCapturedImageUri.getPath());
        }

    }

    /**
     * @category To Perform Profile Image Upload
     */
    private void performProfileImageUpload() {
        // The camera choice stores the temporary URI in mCapturedImageUri before starting the
        // camera, because onActivityResult reads the target from that field.
        new NewUploadPictureDialog(ActivityProfileScreen.this, "ActivityProfileScreen", new UploadImageListener() {
            @Override
            public void okClicked(boolean isFromCamera) {
                if (isFromCamera) {
                    mCapturedImageUri = UploadUtility.getTempProfileImageUri(ActivityProfileScreen.this);

                    UploadUtility.takePhotoFromCamera(mCapturedImageUri, ActivityProfileScreen.this);
                } else {
                    UploadUtility.choosePhotoFromGallery(ActivityProfileScreen.this);
                }
            }
        }, true);
    }

    /**
     * Removes the profile image and shows the default icon
     */
    public void performProfileImageDelete() {
        // isProfileImageDeleted is set whether or not a previous image path exists. Every image
        // field is then reset, so the next save sends no picture path unless isFromCamera is set.
        if (preProfileImage != null) {
            isProfileImageDeleted = true;
            Utility.deleteFile(preProfileImage);
        }
        isProfileImageDeleted = true;
        BuzzlePreferences.setUserProfileImageName(this, null);
        mStudentProfileImageView.setImageURI(null);
        // The default icon is loaded through Picasso so it replaces the cleared image.
        Picasso.with(this).load(R.drawable.default_profile_icon).into(mStudentProfileImageView);
        mStudentProfileImageView.setVisibility(View.VISIBLE);
        preProfileImage = "";
        mAnswerImageFilePath = "";
        mCapturedImageUri = null;
        mCapturedImageString = "";
    }

    /**
     * Copies filePath to the user-id file with the given extension in the profile folder and
     * records the source in mAnswerImageFilePath. The whole file is buffered in memory and written
     * in one call, and FileOutputStream truncates any existing copy. Example: a 20000-byte file is
     * read as 8000, 8000 and 4000 bytes. Errors are printed and swallowed, so callers get no
     * signal.
     */
    @SuppressLint("SimpleDateFormat")
    private void copyImage(String filePath, String fileExtension) {
        try {
            File dir = new File(Utility.getProfileFilePath(this,
                    BuzzlePreferences.getUserId(this) + fileExtension));
            dir.createNewFile();
            OutputStream out = new FileOutputStream(dir);
            mAnswerImageFilePath = filePath;
            File originalFile = new File(mAnswerImageFilePath);
            InputStream in = new FileInputStream(originalFile);
            byte[] buf = new byte[8000];
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int count = 0;
            while ((count = in.read(buf)) != -1) {
                bo.write(buf, 0, count);
            }
            out.write(bo.toByteArray());
            out.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


}
