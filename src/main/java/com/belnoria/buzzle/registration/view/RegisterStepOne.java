/*
 * Collects the first registration step (name, gender, class, section and an optional profile
 * photo) and passes it to RegisterStepTwo as Intent extras. onCreate binds the views, reads a
 * licence model from the launching Intent, and fills the class and section lists either from that
 * model's class entries or from a fixed guest list. Both paths end by building the one
 * SpinnerPopup that serves both spinners, which are told apart by a type string. Picking a class
 * saves it in BuzzlePreferences and, with licence data, swaps in that class's sections;
 * onSectionItemSpinnerSelected reads the saved class back when its list is empty. Camera or
 * gallery photos come back through onActivityResult, which rotates and resizes them, shows them
 * and copies them to a profile file named after the user id. The Next button validates the fields
 * and forwards everything collected.
 */
package com.belnoria.buzzle.registration.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.Language;
import com.belnoria.buzzle.dialog.SpinnerPopup;
import com.belnoria.buzzle.interfaces.OnItemSelectListener;
import com.belnoria.buzzle.interfaces.UploadImageListener;
import com.belnoria.buzzle.license.models.LicenseValidationModel;
import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.profile.dialog.NewUploadPictureDialog;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.RealFilePath;
import com.belnoria.buzzle.utils.UploadUtility;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.widget.CustomFontTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener; onClick dispatches on the view id among the Next button, the
 * photo container and the two spinners.
 */
public class RegisterStepOne extends CheckPermissionActivity implements View.OnClickListener {
    // UI references.

    private CustomFontTextView classSpinner;
    private CustomFontTextView sectionSpinner;

    private TextView userSchoolName;
    private EditText fullNameTxt;
    private String selectedGender;
    private String selectedClass;
    private String selectedSection;
    /**
     * Keyed by class name, a hyphen and section name, e.g. "Class 1-A", with the licence entry for
     * that pair as value; a later duplicate pair replaces the earlier one. It is sent to step two
     * as is.
     */
    private HashMap<String, LicenseValidation_Class> classAndSectionsWiseData;
    /**
     * Maps each class name to its distinct section names in first-seen order. It stays null on the
     * guest path, and that is how the class-pick handler knows not to reset the section list.
     */
    private HashMap<String, ArrayList<String>> classAndSectionList;
    private LicenseValidationModel licenseValidationModel;
    SpinnerPopup spinnerPopup;
    /**
     * The lists the shared popup shows, each starting with a placeholder entry. sectionList may be
     * the very list stored in classAndSectionList, so inserting a header into it also changes the
     * map's entry.
     */
    ArrayList<String> sectionList, classListElements;
    private ImageView mStudentProfileImageView, cameraIcon;
    private RelativeLayout profileImageContainer;
    private String preProfileImage;
    private boolean isProfileImageDeleted;
    /**
     * FROM_CAMERA and FROM_GALLERY are the request codes onActivityResult switches on.
     */
    private final int CHAR_IMAGE = 1, VIEW_SCORE = 2, FROM_CAMERA = 3, FROM_GALLERY = 4;
    /**
     * mCapturedImageString becomes the image_path_uri extra; mAnswerImageFilePath holds the source
     * path of the last copied photo and is sent as image_path.
     */
    private String mCapturedImageString, mAnswerImageFilePath = "";
    private Uri mCapturedImageUri = null;
    private String mAnswerFileName = "";
    /**
     * Only ever set to true, by a camera result of any outcome, and nothing here clears it, so
     * once the camera was used Next rebuilds the image path from the profile file.
     */
    private boolean isFromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setDataToUI writes to views found in initViews and reads the model that
        // getDataFromIntent stores.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_step_one);
        initViews();
        getDataFromIntent();
        setDataToUI();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_next_btn) {
            if (validateFields()) {
                // The user id is stored as the profile image name before any photo check, so it is
                // saved even when no photo was chosen.
                String preSelectedImage = BuzzlePreferences.getUserId(this);
                BuzzlePreferences.setUserProfileImageName(this, preSelectedImage);
                // After a camera attempt the path is the profile file path for the user id plus
                // ".jpg", or empty if none comes back; otherwise the value left by
                // onActivityResult is kept, which is null when no photo was picked.
                if (isFromCamera) {
                    String path = Utility.getProfileFilePath(this, preSelectedImage);
                    if (path != null && !path.isEmpty()) {
                        mCapturedImageString = path + ".jpg";
                    } else {
                        mCapturedImageString = "";
                    }
                } else {
                    mCapturedImageString = mCapturedImageString;
                }
                // Class and section are taken from the spinner text at this moment, so the values
                // sent always match what the spinners display.
                selectedClass = classSpinner.getText().toString();
                selectedSection = sectionSpinner.getText().toString();

                Intent intent = new Intent(this, RegisterStepTwo.class);
                intent.putExtra("name", fullNameTxt.getText().toString());
                intent.putExtra("selected_class", selectedClass);
                intent.putExtra("selected_section", selectedSection);
                intent.putExtra("selected_gender", selectedGender);
                intent.putExtra("licenseValidationModel", licenseValidationModel);
                intent.putExtra("class_and_section_wise_data", classAndSectionsWiseData);
                intent.putExtra("class_and_section_list", classAndSectionList);
                intent.putExtra("is_profile_deleted", isProfileImageDeleted);
                intent.putExtra("image_path", mAnswerImageFilePath);
                intent.putExtra("is_from_camera", isFromCamera);
                // A null image string is sent as an empty string, so step two always gets a
                // non-null extra.
                if (mCapturedImageString != null) {
                    intent.putExtra("image_path_uri", mCapturedImageString);
                } else {
                    intent.putExtra("image_path_uri", "");
                }
                startActivity(intent);
            }
        } else if (v.getId() == R.id.profile_picture_container) {
            performProfileImageUpload();
        } else if (v.getId() == R.id.user_class_spinner) {
            // The popup is marked with the current text and tagged "classSpinner"; the listener in
            // createSpinnerPopup routes the selection by that tag.
            spinnerPopup.setSelectedItem(classSpinner.getText().toString());
            spinnerPopup.showPopupWindow(classListElements, "classSpinner");

        } else if (v.getId() == R.id.user_section_spinner) {
            onSectionItemSpinnerSelected();
        }
    }

    private void radioButtonInit() {
        RadioGroup genderRadioButtons = (RadioGroup) findViewById(R.id.gender_radio_group);
        genderRadioButtons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the male button, including the -1 a cleared group reports,
                // stores the female string.
                if (checkedId == R.id.male_radio_btn) {
                    selectedGender = getString(R.string.male);
                } else {
                    selectedGender = getString(R.string.female);
                }
            }
        });
    }

    public void onSectionItemSpinnerSelected() {
        // The list is rebuilt only when empty, from the class last saved in BuzzlePreferences; a
        // class with no sections yields just the "Section" header. Example: a saved class mapped
        // to [A, B] gives [Section, A, B], and since the map's own list is changed, a later
        // rebuild finds a "Section" entry first and adds nothing.
        if (sectionList.size() < 1) {
            String userSelectedClass = BuzzlePreferences.getUserSelectedClass(this);
            if (classAndSectionList != null) {
                sectionList = classAndSectionList.get(userSelectedClass);
                if (sectionList == null) {
                    sectionList = new ArrayList<>();
                }
                if (sectionList != null && !sectionList.isEmpty()) {
                    if (sectionList.get(0) != null && !sectionList.get(0).contains("Section")) {
                        sectionList.add(0, "Section");
                    }
                } else if (sectionList.isEmpty()) {
                    sectionList.add(0, "Section");
                }
            }
        }
        spinnerPopup.setSelectedItem(sectionSpinner.getText().toString());
        spinnerPopup.showPopupWindow(sectionList, "sectionSpinner");
    }

    private void initViews() {
        Button signUpBtn = (Button) findViewById(R.id.register_next_btn);
        fullNameTxt = (EditText) findViewById(R.id.user_full_name);
        classSpinner = (CustomFontTextView) findViewById(R.id.user_class_spinner);
        classSpinner.setOnClickListener(this);
        sectionSpinner = (CustomFontTextView) findViewById(R.id.user_section_spinner);
        sectionSpinner.setOnClickListener(this);
        userSchoolName = (TextView) findViewById(R.id.user_school_name);

        mStudentProfileImageView = (ImageView) findViewById(R.id.user_profile_image);
        cameraIcon = (ImageView) findViewById(R.id.camera_icon);
        profileImageContainer = (RelativeLayout) findViewById(R.id.profile_picture_container);
        profileImageContainer.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        radioButtonInit();

    }

    /**
     * When the intent carries no licence extra the model stays null, and setDataToUI then loads
     * the guest lists.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            licenseValidationModel = (LicenseValidationModel) intent.getSerializableExtra("licenseValidationModel");

        } else
        {
            loadClassAndSectionSpinnerForGuest();
        }
    }

    private void setDataToUI() {
        // Teachers lose both spinners but keep the name and gender fields; the spinners are still
        // filled from the model first.
        if (licenseValidationModel != null) {
            loadClassAndSectionSpinner(licenseValidationModel);
            String usertype = licenseValidationModel.getUsertype();
            userSchoolName.setText(licenseValidationModel.getSchoolname());
            if (usertype != null) {
                if (usertype.equals("teacher")) {
                    classSpinner.setVisibility(View.GONE);
                    sectionSpinner.setVisibility(View.GONE);
                    fullNameTxt.setHint("Name of Teacher");
                }
            }

        } else
        {
            loadClassAndSectionSpinnerForGuest();
        }
    }


    /**
     * Walks the licence's class entries once, skipping nulls, and builds three lookups together.
     * Example: entries (Class 1, A), (Class 1, B), (Class 2, A) give classListElements
     * [choose_class, Class 1, Class 2], classAndSectionList {Class 1: [A, B], Class 2: [A]} and
     * keys Class 1-A, Class 1-B and Class 2-A in classAndSectionsWiseData.
     */
    private void loadClassAndSectionSpinner(LicenseValidationModel licenseValidationModel) {
        classAndSectionsWiseData = new HashMap<>();
        classAndSectionList = new HashMap<>();
        classListElements = new ArrayList<>();
        classListElements.add(getString(R.string.choose_class));
        sectionList = new ArrayList<>();
        // Starting with the header means the section spinner has an entry before any class is
        // picked, and the empty-list rebuild in onSectionItemSpinnerSelected does not run yet.
        sectionList.add("Section");
        ArrayList<LicenseValidation_Class> classList = licenseValidationModel.getClasssList().getClassList();

        if (classList != null && !classList.isEmpty()) {
            for (LicenseValidation_Class obj : classList) {
                if (obj != null) {
                    // Class names stay unique and in first-seen order after the placeholder.
                    if (!classListElements.contains(obj.getClassname())) {
                        classListElements.add(obj.getClassname());
                    }
                    classAndSectionsWiseData.put(obj.getClassname() + "-" + obj.getSectionname(), obj);
                    // A class seen before gets the section appended if it is new; a first sighting
                    // starts a one-element list.
                    if (classAndSectionList != null && classAndSectionList.containsKey(obj.getClassname())) {
                        ArrayList<String> list1 = classAndSectionList.get(obj.getClassname());
                        if (list1 != null) {
                            if (!list1.contains(obj.getSectionname())) {
                                list1.add(obj.getSectionname());
                            }
                        } else {

                            ArrayList<String> newList = new ArrayList<String>();
                            newList.add(obj.getSectionname());
                            classAndSectionList.put(obj.getClassname(), newList);
                        }
                    } else {
                        ArrayList<String> newList = new ArrayList<String>();
                        if (!newList.contains(obj.getSectionname())) {
                            newList.add(obj.getSectionname());
                        }
                        classAndSectionList.put(obj.getClassname(), newList);
                    }
                }
            }
        }

        // The popup is built only after the lists exist; its listener reads the fields at
        // selection time, so later list swaps are seen.
        createSpinnerPopup();
    }

    /**
     * With the licence's class and section map, picking a class clears the section and offers
     * that class's sections; the guest lists have no such map.
     */
    private void createSpinnerPopup() {
        spinnerPopup = new SpinnerPopup(this, R.layout.language_list_item, new OnItemSelectListener() {
            @Override
            public void onSelected(String selectedItem, String type) {
                // Tags are compared ignoring case and must match the strings passed to
                // showPopupWindow.
                if (type.equalsIgnoreCase("classSpinner")) {
                    BuzzlePreferences.setSelectedClass(RegisterStepOne.this, selectedItem);
                    classSpinner.setText(selectedItem);
                    spinnerPopup.dismiss();
                    if (classAndSectionList != null) {
                        sectionSpinner.setText("Choose Section");
                        // This assigns the map's own list, so the header inserted below stays in
                        // classAndSectionList. The header is added only when the first entry lacks
                        // "Section", and because "Choose Section" contains that word, repeated
                        // picks of one class add it once. A name missing from the map, such as the
                        // choose_class placeholder, gets a new list holding only the header.
                        sectionList = classAndSectionList.get(selectedItem);
                        if (sectionList == null)
                            sectionList = new ArrayList<>();
                        if (sectionList != null && !sectionList.isEmpty()) {
                            if (sectionList.get(0) != null && !sectionList.get(0).contains("Section")) {
                                sectionList.add(0, "Choose Section");
                            }
                        } else if (sectionList.isEmpty()) {
                            sectionList.add(0, "Choose Section");
                        }


                    }

                } else if (type.equalsIgnoreCase("sectionSpinner")) {
                    // Section picks are saved to preferences and shown but do not touch any list.
                    BuzzlePreferences.setSelectedSection(RegisterStepOne.this, selectedItem);
                    sectionSpinner.setText(selectedItem);
                    spinnerPopup.dismiss();
                }
            }

            @Override
            public void onLanguageSelected(Language language) {

            }
        });

    }

    /**
     * The guest lists here are built as local variables and then assigned to the fields that the
     * popups use.
     */
    private void loadClassAndSectionSpinnerForGuest() {
        ArrayList<String> classList = new ArrayList<>();
        classList.add(getString(R.string.choose_class));
        ArrayList<String> sectionList = new ArrayList<>();
        sectionList.add("Section");
        // Fixed guest classes; every class shares the same two-entry section list because
        // classAndSectionList stays null on this path.
        classList.add("PP1");
        classList.add("PP2");
        classList.add("Class 1");
        classList.add("Class 2");
        classList.add("Class 3");
        classList.add("Class 4");
        classList.add("Class 5");

        sectionList.add("Section A");
        classListElements = classList;
        this.sectionList = sectionList;
        createSpinnerPopup();
    }

    /**
     * Checks run in order and only the first failure is toasted. The name check does not trim, so
     * a name of only spaces passes. The class text is compared with the choose_class string, and
     * the section text with choose_sec or the literal header the class handler writes.
     */
    private boolean validateFields() {
        boolean isValid = false;
        if (fullNameTxt.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter a valid name.", Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(classSpinner.getText().toString()).equalsIgnoreCase(getString(R.string.choose_class))) {
            Toast.makeText(this, "Please choose a valid class.", Toast.LENGTH_SHORT).show();

        } else if (String.valueOf(sectionSpinner.getText().toString()).equalsIgnoreCase(getString(R.string.choose_sec)) || sectionSpinner.getText().toString().equalsIgnoreCase("Choose Section")) {
            Toast.makeText(this, "Please choose a valid section.", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(selectedGender)) {
            Toast.makeText(this, "Please select gender.", Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * The camera branch stores the temp URI in mCapturedImageUri before launching, because
     * onActivityResult and showViewOnResultFailure read it back.
     */
    private void performProfileImageUpload() {
        NewUploadPictureDialog dialog = new NewUploadPictureDialog(this, "registerstepone", new UploadImageListener() {
            @Override
            public void okClicked(boolean isCameraIntent) {
                if (isCameraIntent) {
                    mCapturedImageUri = UploadUtility.getTempProfileImageUri(RegisterStepOne.this);
                    UploadUtility.takePhotoFromCamera(mCapturedImageUri, RegisterStepOne.this);
                } else {
                    UploadUtility.choosePhotoFromGallery(RegisterStepOne.this);
                }
            }
        }, true);

    }

    /**
     * The saved file is deleted only when preProfileImage is non-null; since this method ends by
     * setting it to empty, a second call takes that branch too. It restores the default drawable
     * and clears the stored name, the copied path and the captured URI, leaving
     * mCapturedImageString unchanged.
     */
    public void performProfileImageDelete() {
        if (preProfileImage != null) {
            isProfileImageDeleted = true;
            Utility.deleteFile(Utility.getPathOfSavedProfileImage(this, preProfileImage));
        }
        BuzzlePreferences.setUserProfileImageName(this, null);
        mStudentProfileImageView.setImageURI(null);
        mStudentProfileImageView.setBackground(ContextCompat.getDrawable(this, R.drawable.default_profile_img_dark_gray));
        cameraIcon.setVisibility(View.VISIBLE);
        preProfileImage = "";
        mAnswerImageFilePath = "";
        mCapturedImageUri = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // profileImagePath stays null unless a branch resolves the image, and the check after the
        // switch uses that to choose between showing the photo and an error toast; any other
        // request code also ends in that toast.
        String profileImagePath = null;
        switch (requestCode) {

            case FROM_CAMERA:
                // User want to take a picture from camera
                isFromCamera = true;
                if (resultCode != RESULT_OK) {
                    showViewOnResultFailure();
                    return;
                }
                // Get the full image path of the image captured (if used) using OnActivityResult.
                if (mCapturedImageUri != null) {
                    // The camera writes to the temp profile file, so rotation and resizing work on
                    // that path rather than on the URI.
                    profileImagePath = Utility.getTempProfileFilePath(this);
                    float rotationAngle = Utility.findCapturedImageRotation(profileImagePath);
                    Utility.rotateCapturedImage(RegisterStepOne.this, profileImagePath, rotationAngle);
                    Utility.resizeUploadImage(profileImagePath, null);
                }
                break;

            case FROM_GALLERY:

                // User want to take a picture from Gallery
                if (resultCode != RESULT_OK || data == null) {
                    showViewOnResultFailure();
                    return;
                }
                try {
                    if (data.getData() != null && data.getData().getPath() != null) {
                        mCapturedImageUri = data.getData();
                        // The content URI is replaced by one parsed from the resolved file path,
                        // which drives the rest of the flow; failures in resolving or processing
                        // the image are caught and shown as a toast.
                        mCapturedImageUri = Uri.parse(RealFilePath.getPath(this, mCapturedImageUri));
                        profileImagePath = mCapturedImageUri.getPath();
                    } else {
                        Utility.showToastMessage(this, getResources().getString(
                                R.string.text_error_image));
                        // Leaving with profileImagePath still null makes the check after the
                        // switch show the error toast a second time.
                        break;
                    }
                    // Get the full image path of the image selected (if used) using OnActivityResult.
                    if (mCapturedImageUri != null) {
                        // Rotation and resizing of a gallery image run only when the picked image
                        // resolved to a path longer than one character. Otherwise only a log
                        // line is written.
                        if (profileImagePath != null && profileImagePath.trim().length() > 1) {
                            float rotationAngle = Utility.findCapturedImageRotation(mCapturedImageUri);
                            Utility.rotateCapturedImage(this, mCapturedImageUri, rotationAngle);
                            Utility.resizeUploadImage(null, mCapturedImageUri);
                        } else {
                            MLog.e("", "Failed to fetch original image path "
                                    + mCapturedImageUri);
                        }
                    }
                } catch (Exception e) {
                    Utility.showToastMessage(this, getResources().getString(R.string.text_error_image));
                }
                break;
            default:
                break;
        }
        // On success, the image shown, the string Next sends and the copy to the profile file all
        // come from the same resolved image.
        if (mCapturedImageUri != null && profileImagePath != null) {
            mStudentProfileImageView.setImageURI(mCapturedImageUri);
            mCapturedImageString = mCapturedImageUri.getPath();
            copyImage(profileImagePath, ".jpg");
        } else {
            Utility.showToastMessage(this, getResources().getString(
                    R.string.text_error_image));
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void copyImage(String imagePath, String fileExtension) {
        try {
            // The destination is the profile file named after the user id plus the extension;
            // opening it for output replaces the previous copy's contents.
            File file = new File(Utility.getProfileFilePath(this, BuzzlePreferences.getUserId(this) + fileExtension));
            file.createNewFile();
            OutputStream output = new FileOutputStream(file);
            // The source path is recorded before any read, so it is set even if the copy then
            // fails.
            mAnswerImageFilePath = imagePath;

            File fromFile = new File(imagePath);

            InputStream input = new FileInputStream(fromFile);
            // The whole image is gathered in memory in 8000-byte chunks and written in one call;
            // any error is printed and swallowed, so the caller cannot tell the copy failed.
            byte[] byteBuffer = new byte[8000];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int length = 0;
            while ((length = input.read(byteBuffer)) != -1) {
                outputStream.write(byteBuffer, 0, length);
            }
            output.write(outputStream.toByteArray());
            output.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public String getGalleryImagepath(Uri selectedImage) {

        String path = null;
        try {
            MLog.e("", " getGalleryImagepath " + selectedImage);
            MLog.e("", "selectedImage " + selectedImage.getPath());
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            path = cursor.getString(columnIndex);
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return path;
    }

    private void showViewOnResultFailure() {
        // Only the camera's temp file is deleted: a URI whose path differs from the temp path is
        // left alone, so a picked gallery file is never removed here.
        if (mCapturedImageUri != null
                && TextUtils.equals(Utility.getTempProfileFilePath(this), mCapturedImageUri.getPath()))
            Utility.deleteFile(mCapturedImageUri.getPath());
    }

    private void uploadPhoto() {
        // With a copied photo present, clears the deleted flag, shows the captured URI and tags
        // the image view with the source path so it can be read back from the view.
        if (mAnswerImageFilePath != null && !mAnswerImageFilePath.equalsIgnoreCase("")) {
            isProfileImageDeleted = false;
            mStudentProfileImageView.setVisibility(View.VISIBLE);
            mStudentProfileImageView.setImageURI(mCapturedImageUri);
            mStudentProfileImageView.setTag(mAnswerImageFilePath);
        }

    }
}
