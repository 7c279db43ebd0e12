/*
 * Collects the app's shared fixed values as public static final fields on one class, so screens,
 * dialogs and web-service calls can refer to the same literal by name. There are no methods and no
 * instance state: callers read the fields directly, and because every field is a primitive or
 * String initialised with a literal, each is a compile-time constant copied into the code that
 * uses it. The values fall into groups: user-facing messages, user types, request and dialog
 * codes, API ids beside their action strings, download and license status codes, screen names,
 * class labels and validation texts. Numbers repeat across groups, so a code has meaning only
 * inside its own group.
 */
package com.belnoria.buzzle.constants;

public class Constants {
    // image constants
    public static final int CHAR_IMAGE_TIME = 2000;
    /**
     * Three error texts rise in detail: a generic one, one that adds a network check, and one with
     * only the network check.
     */
    public static final String COMMON_ERROR_MESSAGE = "Oops ! Looks like something went wrong , please try again !";
    public static final String COMMON_INTERNET_ERROR_MESSAGE = "Oops ! Looks like something went wrong , please check your network connection !";
    public static final String COMMON_INTERNET_CONNECTION_MESSAGE = "Please check your network connection !";
    public static final String INFO_ALL_FIELDS_REQUIRED = "All fields required";
    //User types
    public static final String USER_TYPE_STUDENT = "student";
    public static final String USER_TYPE_GUEST = "guest";
    public static final String USER_TYPE_TEACHER = "teacher";
    //Buzzle codes Related
    public static final String KEY_GROUP_CODE = "groupCode";
    public static final String KEY_COURSE_CODE = "courseCode";
    public static final int THIRTY_SECONDS = 40000; //in milliseconds
    public static final int ONE_TWENTY_SECONDS = 150000;
    public static final int RECENT_ACTIVITY_COUNT = 4;
    public static final int TREE_DTO_LIMIT = 5;
    public static final int USER_LEVEL = 3;
    public static final int RECENTLY_ATTEMPTED_ACTIVITY_STARTS = 5;
    public static final String DONT_HAVE_BOOK_SCREEN = "donthavebookScreen";
    public static final String EVS = "EVS";
    public static final String ICT = "ICT";
    public static final String ENGLISH_READERS = "English-Reader";
    public static final String ENGLISH_PHONICS = "English-Phonics";
    public static final String PARENT_CORNER = "ParentCorner";
    //Service File Names
    public static final String GENERAL_TYPE_MODEL_FILE_NAME = "GeneralTypeModel.json";
    //help request codes
    public static final int REQ_INVALID_LICENSE = 100;
    public static final int REQ_HELP_ICON = 101;
    public static final int REQ_INVALID_USER_ID = 102;
    public static final int REQ_INVALID_LICENSE_EXPIRED = 103;
    public static final int REQ_LICENSE_EMPTY = 104;
    public static final int REQ_NO_NETWORK_AVAILABLE = 105;
    public static final int REQ_FORGOT_USERNAME_SUCCESS = 106;
    //Bingo
    public static final int BINGO_ROW_COUNT = 3;
    public static final int BINGO_COLUMN_COUNT = 3;
    // help dialog request codes
    public static final int DIALOG_HELP = 100;
    public static final int DIALOG_REG_SUCCESS = 101;
    public static final int DIALOG_FIRST_TIME_BUZZLE = 102;
    public static final int DIALOG_FORGOT_USERNAME_PASSWORD_SUCCESS = 104;
    public static final int DIALOG_COMMON_ERROR = 105;
    public static final int DIALOG_ERROR_CODE_DETECTION = 106;
    public static final int APP_EXIT_CONFIRMATION = 107;
    public static final int AUGMENT_REALITY_INSTRUCTION = 108;
    public static final int DIALOG_FIRST_ACTIVITY_COMPLETION = 103;
    /**
     * Dialling prefixes keep the leading plus sign; India and Singapore have two digits and Nepal
     * three.
     */
    public static final String COUNTRY_CODE_INDIA = "+91";
    public static final String COUNTRY_CODE_SINGAPORE = "+65";
    public static final String COUNTRY_CODE_NEPAL = "+977";
    //webservice api constants

    /**
     * Registration
     **/
    public static final int API_REGISTERATION_LICENSEVALIDATION = 101;
    public static final int API_REGISTERATION_COMPLETION = 102;
    public static final int API_CHANGE_CLASS_SECTION_OF_DIFFERENT_SCHOOL = 103;
    public static final int API_GET_MYPOINTS_INFO = 104;
    public static final int API_GET_USERINFO = 105;
    public static final int API_GET_SKILLPORTFOLIO = 106;
    public static final int API_GET_LEARNING_PORTFOLIO = 107;
    public static final int API_REGISTRATION_OLUSERS_LICENSEVALIDATION = 1000;
    public static final int API_UPLOAD_PROFILE_PICTURE = 1001;
    /**
     * Unlike its neighbours this API constant is a String holding an action name rather than an
     * int id, so it cannot be used where an int id is expected.
     */
    public static final String API_UPDATE_USER_PHONE_NUMBER = "updatePhoneNumber";
    public static final int API_GET_UNATTEMPTED_NEW_ACTIVITIES = 10001;
    public static final int API_GET_BUSINESS_LOGIC_DATA = 10002;
    /**
     * Action values are exact, case-sensitive strings, so two actions differ if any character or
     * letter case differs.
     */
    public static final String ACTION_REG_LICENSE_KEY_VALIDATION = "licenseKeyValidation";
    public static final String ACTION_REG__OLDUSERS_LICENSE_KEY_VALIDATION = "licenseKeyValidationAndGetDataForOldUsers";
    public static final String ACTION_REG_UPLOAD_PROFILE_PICTURE = "uploadProfilePicture";
    public static final String ACTION_UPDATED_REG_FLOW = "updatedUserRegisterationFlow";
    public static final String ACTION_GET_MYPOINTS_INFO = "getMyPointsBasedOnHighScore";
    public static final String ACTION_GET_SKILL_PORTFOLIO = "getSkillPortfolio";
    public static final String ACTION_GET_LEARNING_PORTFOLIO = "getLearningPortfolio";
    public static final String ACTION_GET_USER_INFO = "getUserInfo";
    public static final String ACTION_CHANGE_SCHOOL = "changeClassOfDifferentSchool";
    public static final String ACTION_GET_UNATTEMPTED_NEW_ACTIVITIES = "getNewAndRedoActivityList";
    public static final String ACTION_GET_BUSINESS_LOGIC = "getBusinessLogicWS";
    // intent passing constants
    public static final String admin_user_register = "adminUserRegister";
    public static final String expiryRegistration = "expiryRegistration";
    public static final String guest_user_register = "guestUserRegister";

    //AR Activity related
    public static final int BUZZLE_USING_SCAN = 1;
    public static final int BUZZLE_BY_HAVE_BOOK = 4;
    public static final int BUZZLE_BY_NOT_HAVING_BOOK = 5;
    public static final int BUZZLE_USING_ENTER_CODE = 2;
    /**
     * XP_VALUE and ACTIVITY_BONUS are both 30 but are separate fields, so either can be changed
     * without changing the other.
     */
    public static final int XP_VALUE = 30;
    public static final int ACTIVITY_BONUS = 30;
    //Activity codes
    public static final String ACTIVITY_REGISTRATION_UPDATE_DETAILS_SCREEN = "ActivityProfileScreen";
    public static final String ACTIVITY_UPLOAD_PROFILE_PICTURE = "ActivityUploadProfilePicture";
    public static final String ACTIVITY_REGISTER_STEP_ONE = "registerstepone";
    //buzzle activity rewards
    public static final String MASTER_REWARD = "MASTER";
    public static final String PRE_MASTER_REWARD = "PRE-MASTER";
    /**
     * RIGHT_ALIGNED and LEFT_ALIGNED hold the same strings as ALIGN_RIGHT and ALIGN_LEFT further
     * down, so the two pairs compare equal.
     */
    public static final String RIGHT_ALIGNED = "right";
    public static final String LEFT_ALIGNED = "left";
    public static final String SELECTED_SUBJECT = "selected_subject";
    /**
     * TAG_PLAY and TAG_PAUSE are different strings, so checking a tag against one of them tells
     * the two states apart.
     */
    public static final String TAG_PLAY = "play";
    public static final String TAG_PAUSE = "pause";
    public static final int ANIM_TRANSITION_TIME = 3000;
    public static final String NOTIFICATION_TYPE = "type";
    public static final String NOTIFICATION_BODY = "body";
    public static final String NOTIFICATION_TITLE = "title";
    public static final String SYNC_ACTION = "com.buzzle.sync";
    /**
     * These subject strings are uppercase, while ENGLISH_READERS and ENGLISH_PHONICS above are
     * mixed case with a hyphen; equals matches only the exact form.
     */
    public static final String MATHS = "MATHS";
    public static final String SCIENCE = "SCIENCE";
    public static final String SOCIAL = "SOCIAL";
    public static final String ENGLISH = "ENGLISH";
    public static final String HOME_ACTIVITY_NAME = "Home";
    //License key validation
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_CLASS_NAME = "class";
    public static final String KEY_FILE = "file";
    public static final String KEY_ACTION_TO_PERFORM = "actionToPerform";
    public static final String KEY_PROFILE_IMAGE_DELETED = "isProfileImageDeleted";
    public static final String KEY_LICENSE = "license";
    public static final String comma = ",";
    public static final String MALE = "male";
    public static final String FEMALE = "female";
    /**
     * Status codes overlap: SUCCESS_DOWNLOAD and ERROR_INVALID_LICENSE are both 1, and
     * ERROR_EXPIRED_LICENSE and AVAILABLE are both 2. A status can therefore be read only together
     * with the operation that produced it. The download and availability states use 0 to 7, once
     * each.
     */
    public static final int SUCCESS_DOWNLOAD = 1;
    public static final int ERROR_DOWNLOAD = 0;
    public static final int ERROR_INVALID_LICENSE = 1;
    public static final int ERROR_EXPIRED_LICENSE = 2;
    public static final int DOWNLOADING = 4;
    public static final int AVAILABLE = 2;
    public static final int NOT_AVAILABLE = 3;
    public static final int LESSON_DOWNLOAD_SUCCESS = 5;
    public static final int ACTIVITY_DOWNLOAD_SUCCESS = 6;
    public static final int NOT_VALID_CLASS = 7;
    public static final String LICENSE_SCREEN = "licenseScreen";
    public static final String PROFILE_SCREEN = "profileScreen";
    public static final String DASHBOARD_SCREEN = "dashboardScreen";
    public static final String CAMERA_SCREEN = "cameraScreen";
    public static final String AR_SCREEN = "arScreen";
    public static final String UNATTEMPTED_LIST_SCREEN = "unattemptedListScreen";
    //class mapping
    public static final String CLASS_PRE_KG = "Pre KG";
    public static final String CLASS_PP1 = "PP1";
    public static final String CLASS_PP2 = "PP2";
    public static final String CLASS_1 = "Class 1";
    public static final String CLASS_2 = "Class 2";
    public static final String CLASS_3 = "Class 3";
    public static final String CLASS_4 = "Class 4";
    public static final String CLASS_5 = "Class 5";
    public static final String CLASS_6 = "Class 6";
    public static final String CLASS_ICT_MODULES = "ICT Modules";
    public static final String CLASS_BELNORIA = "EZ Vidya";
    // Error Messages
    public static final String ERROR_DOESNT_HAVE_LICENSE = "Contact the school to get a valid license key";
    public static final String ERROR_EMPTY_OTP = "Please enter OTP";
    public static final String ERROR_INVALID_OTP = "Phone Number or OTP does not match, please try with valid one";
    public static final String ERROR_INVALID_PHONE_NUMBER = "Please try with valid phone number";
    public static final String ERROR_NETWORK_NOT_AVAIALBLE = " Please check your internet connection and try again !";
    public static final String ERROR_LICENSE_EMPTY = "Enter a valid license key";
    // codes detection message
    public static final String ERROR_COLOR_CODE_DETECTION = "Error in color detection. \n Please Type buzzle code.";
    //Validation Messages
    public static final String VALIDATION_USER_NAME = "Please enter a valid name.";
    public static final String VALIDATION_CLASS_SELECTION = "Please choose a valid class.";
    public static final String VALIDATION_SECTION_SELECTION = "Please choose a valid section.";
    public static final String VALIDATION_GENDER = "Please select gender.";
    public static final String VALIDATION_USER_ID = "Please enter a valid user id.";
    public static final String VALIDATION_PASSWORD = "Please enter a valid password.";
    public static final String VALIDATION_SCHOOL_NAME = "Please enter a valid school name.";
    public static final String VALIDATION_LICENSE_CODE = "Please enter a valid license key.";
    public static final String VALIDATION_EMAIL_ID = "Please enter a valid emailID.";
    public static final String VALIDATION_MOBILE_NUMBER = "Please enter a valid mobile number";
    public static final String VALIDATION_PARENT_MOBILE_NUMBER = "Please enter previously registered Phone Number";
    //class section spinners
    public static final String CLASS_SPINNER = "classSpinner";
    public static final String SECTION_SPINNER = "sectionSpinner";
    //webservice responses
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_TOP = "top";
    public static final String ALIGN_BOTTOM = "bottom";
    /**
     * SUBJECT_LEVEL is 1 and CHAPTER_LEVEL is 2, one step apart, with USER_LEVEL at 3 above.
     */
    public static final int CHAPTER_LEVEL = 2;
    public static final int SUBJECT_LEVEL = 1;
    /**
     * RANDOM_MIN and RANDOM_MAX bound a range of 1 to 6; whether 6 is included depends on how the
     * caller draws. For example, Random.nextInt(RANDOM_MAX - RANDOM_MIN + 1) + RANDOM_MIN is
     * nextInt(6) + 1, which gives 1 to 6.
     */
    public static final int RANDOM_MIN = 1;
    public static final int RANDOM_MAX = 6;
    /**
     * The extension includes the dot, so appending it to a bare name gives name.mp3 without adding
     * a separator.
     */
    public static final String MP3_EXTENSION = ".mp3";
}
