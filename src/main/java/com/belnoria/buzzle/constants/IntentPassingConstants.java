/*
 * Names the key strings and int codes that components use to pass values to one another, as public
 * static final fields with no methods. A sender stores a value under one of these keys and the
 * receiver reads it back under the same key, so both sides must use the same value. Lookup goes by
 * the string value, not the field name, so two fields with equal values point to one and the same
 * entry. The int fields are request codes, high-score codes, onboarding kinds and language ids,
 * compared by number rather than used as keys.
 */
package com.belnoria.buzzle.constants;

public class IntentPassingConstants {
    // keys for passing quiz data
    public static final String QUIZ_INDEX = "selectedQuizNo";
    public static final String QUIZ_DATA_MODEL = "quizModel";
    public static final String QUESTION_NO = "quesNo";
    public static final String CORRECT_ANSWER = "correctAnswer";
    public static final String QUESTION = "QUESTION";
    public static final String ADAPTER = "adapter";
    /**
     * SCORE and TOTAL_SCORE are separate keys, so a score and its total are passed side by side.
     */
    public static final String SCORE = "SCORE";
    public static final String TOTAL_SCORE = "TOTAL_SCORE";
    public static final String SCAN_RESULT = "SCAN_RESULT";
    /**
     * LICENSE has the same value as Constants.KEY_LICENSE, so either field reaches the same entry.
     */
    public static final String LICENSE = "license";
    public static final String IS_NON_ASSESSMENT_ACTIVITY = "isNonAssessmentActivity";
    public static final String LICENSE_EXPIRED_KEY = "licenseExpired";
    public static final String LESSON_NAME = "lessonName";
    public static final String LESSON = "currentLesson";
    public static final String SUBJECT = "currentSubject";
    public static final String REGISTRATION_USER_PHONENUMBER = "RegisteredUserPhoneNumber";
    public static final String REGISTRATION_USER_FIRSTNAME = "RegisteredUserFirstName";
    public static final String REGISTRATION_USER_ID = "RegisteredUserId";
    public static final String REGISTRATION_USER_TYPE = "RegisteredUserType";
    public static final String WEB_LINK_URL = "WEB_LINK_URL";
    public static final String BASE_FOLDER_PATH = "base_folder_path";
    public static final String IMAGE_PATH_URI = "image_path_uri";
    public static final String IMAGE_PATH = "image_path";
    public static final String IMAGE_ID = "ImageId";
    /**
     * IS_EXPERIMENT_TYPE and IS_EXPERIMENT_TYPEE are different keys, isExperiment and
     * isExperimentt, so a value stored under one is not found under the other.
     */
    public static final String IS_HTML_5_TYPE = "isHtmlType";
    public static final String IS_EXPERIMENT_TYPE = "isExperiment";
    public static final String IS_BINGO_TYPE = "isBingo";
    public static final String IS_EXPERIMENT_TYPEE = "isExperimentt";
    public static final String SELECTED_CLASS = "selected_class";
    public static final String SELECTED_SECTION = "selected_section";
    public static final String SELECTED_GENDER = "selected_gender";
    public static final String IS_REDO = "isRedo";
    public static final String LICENSE_VALIDATION_MODEL = "licenseValidationModel";
    /**
     * The onboarding kinds are the ints 1 and 2, compared by value rather than used as keys.
     */
    public static final int ONBOARDING_DTO_TREE = 1;
    public static final int ONBOARDING_DTO_ROBO = 2;
    public static final String ACTIVITY_ONBOARDING_NAME = "activityOnBoardingName";
    public static final String LAUNCH_CAMERA = "LAUNCH_CAMERA";
    public static final String IS_FROM_CAMERA = "is_from_camera";
    public static final String IS_FROM_GENIE = "isfromgenie";
    // request codes
    public static final int DELETE_STUDENT = 102;
    public static final int ADD_STUDENT = 101;
    public static final int UPDATE_STUDENT = 100;
    // high score
    public static final int HIGHSCORE_AFTER_ACTIVITY_SCANNING = 101;
    public static final int HIGHSCORE_AFTER_ACTIVITY_COMPLETION = 102;
    public static final String HIGH_SCORE = "highScore";
    public static final String HIGH_SCORE_POSITION = "highScorePosition";
    public static final String SCAN_OR_ENTER_EVENT = "scanOrEnterEvent";
    //Puzzle constants
    public static final String VIEW_OBJECT = "viewObject";
    public static final String CLASS_AND_SECTION_LIST = "class_and_section_list";
    public static final String CLASS_AND_SECTION_WISE_DATA = "class_and_section_wise_data";
    public static final String RESULT_CODE = "resultCode";
    public static final String RECEIVER = "Receiver";
    //Help
    public static final String HELP = "helpContent";
    public static final String CLASS_SUB_LES = "CLASS_SUB_LES";
    /**
     * USER_ID equals Constants.KEY_USER_ID, both userid.
     */
    public static final String USER_ID = "userid";
    public static final String IS_CORRECT = "IS_CORRECT";
    public static final String ACTIVITY_CODE = "activityCode";
    public static final String PHONE_INFO = "phone_info";
    public static final String MOBILE_NUMBER = "mobile_number";
    /**
     * COLOR_CODE and SHORT_COLOR_CODE both hold COLOR_CODE, so they address one entry, and storing
     * a value under one replaces the value under the other.
     */
    public static final String COLOR_CODE = "COLOR_CODE";
    public static final String SHORT_COLOR_CODE = "COLOR_CODE";
    public static final String REWARD_TYPE = "reward";
    public static final String TARGET_XML_PATH = "target_xml_path";
    public static final String TARGET_DB_PATH = "target_db_path";
    public static final String LIST_DATA = "listData";
    public static final String PHONE_NUMBER_ID = "phone_number_id";
    public static final String PROFILE_IMAGE = "profileImage";
    public static final String KEY_USERINFO = "userInfo";
    public static final String TOTAL_QUESTIONS_COUNT = "totalQuestions";
    public static final String KEY_POSITION = "position";
    public static final String IS_FROM_ACTIVITY_LIST_SCREEN = "isFromActivityListScreen";
    public static final String COUNTRY_CODE = "countryCode";
    // keys for creating questions
    public static final String STYLE = "STYLE";
    public static final String GLOSSARY = "GLOSSARY";
    public static final String FEEDBACK = "FEEDBACK";
    public static final String WHOLE_POINTS = "whole_points";
    public static final String BOOK_SINGLE_PAGE = "bookSinglePage";
    public static final String GRADE = "studyingGrade";
    public static final String GENERAL_DATA_MODEL = "GENERAL_DATA_MODEL";
    public static final String ACTIVITY_FROM = "activityFrom";
    public static final String ACTIVITY_TYPE = "actType";
    public static final String CHANGE_SCHOOL = "changeSchool";
    public static final String SHOULD_DOWNLOAD_TARGET_DB = "shouldDownloadTargetDB";
    public static final String PROFILE_MODEL = "profileModel";
    public static final String TARGET_FILE_NAMES = "target_file_names";
    public static final String SKILL_SET_LIST = "skillSetList";
    public static final String QUES_AND_ANS_LIST = "quesAnsList";
    /**
     * IS_FROM_DASHBOARD_SCREEN and IS_FROM_EDIT_PROFILE_SCREEN share the value
     * isFromEditProfileScreen, so a flag set under either name reads back under both.
     */
    public static final String IS_FROM_DASHBOARD_SCREEN = "isFromEditProfileScreen";
    public static final String IS_FROM_EDIT_PROFILE_SCREEN = "isFromEditProfileScreen";
    public static final String IS_FROM_AR_CAMERA = "is_from_ar_camera";
    public static final String IS_PROFILE_DELETED = "is_profile_deleted";
    public static final String IS_FROM_REG_PAGE = "isFromRegScreen";
    public static final String IS_FROM_MULTI_PROFILE = "is_multi_profile";
    public static final String IS_FROM_HOME_SCREEN = "isFromHomeScreen";
    public static final String STUDENT_DATA = "student_data";
    public static final String IS_FROM_OLD_USERS = "isFromOldUsers";
    public static final String CERTIFICATE_WIDTH = "width";
    // language selection
    public static final String KEY_LANGUAGE_SELECTED = "launguageSelected";
    public static final int LANG_ENGLISH = 1;
    public static final int LANG_TAMIL = 2;
    public static final int LANG_KANNADAM = 3;
    public static final int LANG_TELUGU = 4;
    public static final int LANG_HINDI = 5;
    public static final int LANG_MALAYALAM = 6;
}
