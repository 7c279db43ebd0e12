/*
 * Holds the fixed strings used with CleverTap: event names, property keys, property values and
 * language names. SettingsActivity passes CLEVERTAP_EVENT_LOGOUT to CleverTapUtility.addEvent,
 * uses label constants as keys in the event data map, and uses CLEVERTAP_PROPERTY_EXISTING_USER as
 * a value. The class holds only constants and no logic.
 */
package com.belnoria.buzzle.constants;

public class CleverTapConstants {

    /**
     * Event names are passed as the eventName argument. SettingsActivity compares it with
     * CLEVERTAP_EVENT_USER_REGISTRATION ignoring case, so a name that differs only in letter case
     * takes that same branch.
     */
    public static final String CLEVERTAP_EVENT_USER_REGISTRATION = "UserRegistration";

    public static final String CLEVERTAP_EVENT_LOGOUT = "Logout";

    public static final String CLEVERTAP_EVENT_LOGIN = "Login";

    /**
     * Some event names contain spaces, such as "Forgot Password" and "Incomplete Activity", while
     * others are joined CamelCase; each string is sent exactly as written.
     */
    public static final String CLEVERTAP_EVENT_FORGOT_PASSWORD = "Forgot Password";

    public static final String CLEVERTAP_EVENT_BUZZLE_ACTIVITY_START = "BuzzleActivityStart";

    public static final String CLEVERTAP_EVENT_PARENT_CORNER = "ParentCorner";

    public static final String CLEVERTAP_EVENT_VIEW_POINTS = "ViewPoints";

    public static final String CLEVERTAP_EVENT_REDO_ACTIVITY = "RedoActivity";

    public static final String CLEVERTAP_EVENT_EDIT_PROFILE_COMPLETED = "EditProfileCompleted";

    public static final String CLEVERTAP_EVENT_EDIT_PROFILE_START = "EditProfileStart";

    public static final String CLEVERTAP_EVENT_BUZZLE_ACTIVITY_COMPLETED = "BuzzleActivityCompleted";

    public static final String CLEVERTAP_EVENT_INCOMPLETE_ACTIVITY = "Incomplete Activity";

    /**
     * The CLEVERTAP_LABEL_ constants are used as keys in the Map<String, Object> of event data, so
     * two labels with the same text would overwrite each other in one event.
     */
    public static final String CLEVERTAP_LABEL_SCHOOL_NAME = "SchoolName";

    public static final String CLEVERTAP_LABEL_ROLE = "Role";

    public static final String CLEVERTAP_LABEL_CLASS = "Class";

    public static final String CLEVERTAP_LABEL_BUZZLER_USERNAME = "Buzzler UserName";

    public static final String CLEVERTAP_LABEL_REGISTRATION_TYPE = "RegistrationType";

    public static final String CLEVERTAP_LABEL_ACCESS_TO_ACTIVITY = "Access to activity";

    public static final String CLEVERTAP_LABEL_MSG_PUSH = "MSG-push";

    public static final String CLEVERTAP_LABEL_MSG_EMAIL = "MSG-email";

    public static final String CLEVERTAP_LABEL_MSG_SMS = "MSG-sms";

    public static final String CLEVERTAP_LABEL_PHONE = "Phone";

    public static final String CLEVERTAP_LABEL_IDENTITY = "Identity";

    public static final String CLEVERTAP_LABEL_BUZZLE_CODE = "Buzzle code";

    public static final String CLEVERTAP_LABEL_SUBJECT = "Subject";

    public static final String CLEVERTAP_LABEL_MODULE = "Module";

    public static final String CLEVERTAP_LABEL_LESSON = "Lesson";

    public static final String CLEVERTAP_LABEL_ACTIVITY = "Activity";

    public static final String CLEVERTAP_LABEL_ACTIVITY_COMPLETED_TYPE = "Activity Completed Type";

    public static final String CLEVERTAP_LABEL_NO_OF_STARS = "NoOfStars";

    public static final String CLEVERTAP_LABEL_ACTIVITIES_COMPLETED_IN = "ActivitiesCompletedIn";

    /**
     * These labels start with a percent sign and are plain text, not format strings.
     */
    public static final String CLEVERTAP_LABEL_PER_OF_CORRECT_ANS_IN_FIRST_PASS = "%OfCorAnsIn1stPass";

    /**
     * This label ends with a trailing space that is part of the key.
     */
    public static final String CLEVERTAP_LABEL_STAR_ACCUMULATED_IN = "StarAccumulatedIn ";

    public static final String CLEVERTAP_LABEL_TOTAL_STAR_ACCUMULATED = "TotalStarAccumulated";

    public static final String CLEVERTAP_LABEL_PER_OF_CORRECT_ANS_IN_SECOND_PASS = "%OfCorAnsIn2ndPass";

    public static final String CLEVERTAP_LABEL_TOTAL_NO_OF_QUESTIONS = "TotalNoOfQuestions";

    public static final String CLEVERTAP_LABEL_SECTION = "Section";

    public static final String CLEVERTAP_LABEL_FIRST_NAME = "FirstName";

    public static final String CLEVERTAP_LABEL_LAST_NAME = "LastName";

    public static final String CLEVERTAP_LABEL_REDO_ACTIVITY_FROM = "Redo Activity From";

    public static final String CLEVERTAP_LABEL_LANGUAGE_CHOSEN = "Language chosen";

    /**
     * The CLEVERTAP_PROPERTY_ constants are map values, not keys. SettingsActivity stores
     * CLEVERTAP_PROPERTY_EXISTING_USER under CLEVERTAP_LABEL_REGISTRATION_TYPE.
     */
    public static final String CLEVERTAP_PROPERTY_NEW_USER = "New user";

    public static final String CLEVERTAP_PROPERTY_EXISTING_USER = "Ex`isting user";

    public static final String CLEVERTAP_PROPERTY_SCAN = "scan";

    public static final String CLEVERTAP_PROPERTY_TYPE = "type";

    public static final String CLEVERTAP_PROPERTY_ACTIVITY_START_SUBJECT_FLOW = "subject flow";

    public static final String CLEVERTAP_PROPERTY_ACTIVITY_START_REDO = "Activity Re-do";

    public static final String CLEVERTAP_PROPERTY_REDO_SUBJECT_FLOW = "SubjectFlow";

    public static final String CLEVERTAP_PROPERTY_REDO_CLICKED = "RedoClicked";

    public static final String CLEVERTAP_PROPERTY_ACTIVITY_COMPLETION_SCREEN = "Activity Completion Screen";

    /**
     * The language names are plain display text, such as "English" or "Hindi", not locale codes.
     */
    public static final String LANGUAGE_ENGLISH = "English";
    public static final String LANGUAGE_HINDI = "Hindi";
    public static final String LANGUAGE_KANNADA = "Kannada";
    public static final String LANGUAGE_TAMIL = "Tamil";
    public static final String LANGUAGE_TELUGU = "Telugu";


    /*--------------------------------Clever Tap AR Events------------------------------------------*/

    public static final String EVENT_AR_DASHBOARD_CLICK = "AR Dashboard";
    /**
     * The AR event names use a separate naming style: readable phrases starting with "AR" instead
     * of the CLEVERTAP_EVENT_ prefix.
     */
    public static final String EVENT_AR_COLOR_CODE_CLICK = "AR Color code scanner";
    public static final String EVENT_AR_DONT_HAVE_BOOK_CLICK = "AR Dont have book";
    public static final String EVENT_LEARN_MORE_ACTIVITY = "AR Learn More";
    public static final String EVENT_AR_SETTINGS_CLICK = "AR Settings";
    public static final String EVENT_AR_IMAGE_DETECTED_TRIGGER = "AR Image Detected Trigger";

    /**
     * These event names are written in capitals with spaces, such as "ADD USER", and are sent
     * exactly as written.
     */
    public static final String EVENT_ADD_USER = "ADD USER";
    public static final String EVENT_DELETE_USER = "DELETE USER";
    public static final String EVENT_REGISTER = "REGISTER";
    public static final String EVENT_UPDATE_PHONE_NUMBER = "UPDATE PHONE NUMBER";
    public static final String EVENT_UPDATE_USER = "UPDATE USER";
    public static final String EVENT_AR_ACTIVITY = "AR ACTIVITY";


    /**
     * The PROPERTY_ keys use capitals, and some use underscores where others use spaces, for
     * example "USER_ID" and "PHONE NUMBER ID", so the exact text matters when matching them.
     */
    public static final String PROPERTY_USER_ID = "USER_ID";
    public static final String PROPERTY_DATE_TIME = "DATE_TIME";

    public static final String PROPERTY_PRODUCT_CODE = "PRODUCT_CODE";
    public static final String PROPERTY_CLASS_NAME = "CLASS NAME";
    public static final String PROPERTY_GENDER = "GENDER";
    public static final String PROPERTY_LANGUAGE = "LANGUAGE";
    public static final String PROPERTY_PHONE_NUMBER_ID = "PHONE NUMBER ID";
    /**
     * In this key only the first word, "New", is not in capitals.
     */
    public static final String PROPERTY_NEW_PHONE_NUMBER_ID = "New PHONE NUMBER ID";
    public static final String PROPERTY_OLD_PHONE_NUMBER_ID = "OLD PHONE NUMBER ID";
    public static final String PROPERTY_TARGET_NAME = "TARGET NAME";
    public static final String PROPERTY_ACTIVITY_CODE = "ACTIVITY CODE";
    public static final String PROPERTY_RESOURCE_TYPE = "RESOURCE TYPE";
    public static final String PROPERTY_HAS_LEARN_MORE = "HAS LEARN MORE";
}
