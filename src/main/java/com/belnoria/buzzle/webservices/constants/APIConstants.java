/*
 * String constants for the web-service layer: endpoint paths relative to a server base address,
 * request field names, action names, role words, MIME types and format templates for resource
 * paths. Each member is a static final String set from a literal, so it is a compile-time constant
 * that javac copies into the classes that read it. Callers must be recompiled to see a changed
 * value. Several names share a value, and several values differ only in spelling, so pick the
 * constant by its exact string.
 */
package com.belnoria.buzzle.webservices.constants;

public class APIConstants {

    public static final String USER_ID_KEY = "userid";
    public static final String ACTION_TO_PERFORM = "actionToPerform";
    public static final String ACTIVITY_ID = "activityId";
    public static final String GRADE = "grade";
    public static final String GET_USER_TYPE = "getUserType";
    public static final String GET_PIN_NO = "getPinNumber";
    public static final String GET_ACTIVITY_SHORT_CODE = "getActivityShortcode";
    public static final String GET_TARGET_MAPPING = "getTargetMapping";
    public static final String GET_TARGET_RESOURCES_MAPPED_ACTIVITIES = "getTargetResourcesAndMappedActivites";
    /**
     * Spelled with an underscore, unlike PHONE_NUMBER and OLD_PHONE_NUMBER_KEY, which both hold
     * "phonenumber"; these strings are not interchangeable.
     */
    public static final String PHONE_NUMBER_KEY = "phone_number";

    public static final String REGISTRATION_API = "EZ-Buzzle-WS/api.v1/user.php";
    /**
     * Unlike the other paths it has no EZ-Buzzle-WS prefix, and its {phone_number} segment is a
     * placeholder whose name equals PHONE_NUMBER_KEY's value.
     */
    public static final String GET_USER_LIST = "user/getUsersList/{phone_number}";
    public static final String GET_LANGUAGE_LIST = "EZ-Buzzle-WS/api/contents.php";
    /**
     * Same path as GET_LANGUAGE_LIST, so requests built on the two can differ only in the other
     * values sent with them.
     */
    public static final String SAVE_DELETE_FCM_TOKEN = "EZ-Buzzle-WS/api/contents.php";
    public static final String GET_DASHBOARD_DATA = "EZ-Buzzle-WS/api/dashboard.php";
    public static final String GET_PROFILE_INFO_V1 = "EZ-Buzzle-WS/api/profile.php";
    public static final String GET_MAPPING_INFO_V1 = "EZ-Buzzle-WS/api/ar.php";
    public static final String GET_CLASS_TARGET_INFO_V1 = "EZ-Buzzle-WS/api/arcontents.php";
    public static final String UPDATE_USER_PHONE_NUMBER_URL = "EZ-Buzzle-WS/api.v1/phone.php";
    public static final String UPDATE_USER_REGISTRATION = "updatedUserRegisterationFlow";
    public static final String VALIDATE_OTP_TEACHER_LOGIN_URL = "EZ-Buzzle-WS/api.v1/login.php";
    public static final String GET_USER_TYPE_URL = "EZ-Buzzle-WS/api.v1/role.php";
    /**
     * Same path as VALIDATE_OTP_TEACHER_LOGIN_URL, so editing one without the other splits
     * requests that now reach one endpoint.
     */
    public static final String OTP = "EZ-Buzzle-WS/api.v1/login.php";
    public static final String ONBOARDING = "EZ-Buzzle-WS/api.v1/onboardstatus.php";
    public static final String BUZZLE_ID = "buzzleid";
    public static final String COMMENT_IMAGE_DOWNLOAD = "/comments_resources/%s";
    public static final String GET_STUDENT_LIST = "EZ-Buzzle-WS/api.v1/users.php";
    public static final String GUEST = "guest";
    public static final String GENDER = "gender";
    public static final String STUDENT = "student";
    public static final String TEACHER = "teacher";
    public static final String COMMENT = "comment";
    public static final String PROFILE_RESOURCES = "/profile_resources/%s";
    /**
     * Templates take their %s values in order and, unlike the endpoint paths, start with a slash:
     * String.format(PROFILE_RESOURCES, "a.png") gives "/profile_resources/a.png", and
     * GAME_RESOURCES with "x" then "y" gives "/resources/x/y".
     */
    public static final String GAME_RESOURCES = "/resources/%s/%s";
    /**
     * Three spellings of the user-id key exist: "userId" here, "user_id" in USER_ID_V1 and
     * "userid" in USER_ID_KEY.
     */
    public static final String USER_ID = "userId";
    public static final String USER_ID_V1 = "user_id";
    public static final String FILE = "file";
    public static final String TYPE = "type";
    private static final String BASE_END_POINT_API_V1 = "EZ-Buzzle-WS/api.v1/";
    public static final String PHONE_NUMBER = "phonenumber";
    public static final String OLD_PHONE_NUMBER_KEY = "phonenumber";
    public static final String NEW_PHONE_NUMBER_KEY = "new_phonenumber";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String LOGIN_OTP = "login_otp";
    public static final String USER_LOGIN = "userLogin";
    public static final String USER_FIRST_NAME = "userfirstname";
    public static final String USER_LAST_NAME = "userlastname";
    public static final String ISONBOARDED = "isonboardcompleted";
    public static final String CHILD_NAME = "childname";
    public static final String VIEW_COMMENTS = "viewComments";
    public static final String BASE_END_POINT = "EZ-Buzzle-WS/com.ezb.base/EZB_Base.php";
    /**
     * The query string is written out in full, with the user id as the first %s and the activity
     * id as the second; formatting with "7" and "42" ends in
     * "?userid=7&activityId=42&actionToPerform=getActivity". Its parameter names repeat
     * USER_ID_KEY, ACTIVITY_ID and ACTION_TO_PERFORM, so renaming those constants leaves this
     * string unchanged.
     */
    public static final String GET_ACTIVITY = "EZ-Buzzle-WS/com.ezb.base/EZB_Base.php?userid=%s&activityId=%s&actionToPerform=getActivity";
    public static final String GET_COUNTRY_CODE = "countries";
    private static final String BASE_END_POINT_V1 = "EZ-Buzzle-WS/api/";
    public static final String FORGOT_PASSWORD = "forgotPassword";
    public static final String FORGOT_USERNAME = "forgotUserName";
    public static final String SUCCESS = "success";
    public static final String KEY_LICENSE = "license";
    public static final String PLAIN_TEXT = "text/plain";
    public static final String APPLICATION_JSON = "application/json";

    public static final String CLASS_REF_ID = "classRefId";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String LANGUAGES = "languages";
    public static final String FCM_TOKEN = "fcmToken";
    public static final String GROUP_CODE = "groupCode";
    public static final String TARGET_NAME = "target_name";
    /**
     * Wildcard MIME type matching any image subtype, unlike the exact types above.
     */
    public static final String IMAGE_CONTENT = "image/*";

    public static final String USER_TYPE = "usertype";
    public static final String IS_PROFILE_IMAGE_DELETED = "isProfileImageDeleted";
    public static final String IS_UPDATED_APP = "isUpdatedApp";
    public static final String PROFILE = "profile";
    public static final String EDIT_PROFILE_INFO = "editProfileInfo";
    public static final String SCREEN_NAME = "screenName";
    public static final String UPLOAD_PROFILE_PICTURE = "uploadProfilePicture";
    public static final String ADD_TOKEN = "addToken";
    public static final String DELETE_TOKEN = "deleteToken";

    public static final String IS_EMAIL = "isEmail";
    public static final String MAIL_ID = "mailid";
}
