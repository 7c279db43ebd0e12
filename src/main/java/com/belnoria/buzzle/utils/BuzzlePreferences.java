/*
 * Persists the app's login, profile, class selection, current activity and onboarding flags as
 * key/value pairs in one private SharedPreferences file, whose name comes from the ConfigFile
 * string resource. Every method is static and takes a Context. Each one looks the file up again,
 * then either reads one key with a fixed default, or opens an Editor, stages one or more puts or
 * removes, and saves them. Several keys are written by more than one method, for example first
 * name, login status, user name and class name, so the last writer wins and a getter cannot tell
 * which setter filled its key. Login and registration responses and a Gson-serialized profile are
 * split into separate keys here, and callers read them back one at a time.
 */
package com.belnoria.buzzle.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.login.model.LoginResponseModel;
import com.belnoria.buzzle.profile.models.GetUserInfoResponseModel;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.belnoria.buzzle.registration.models.RegisrationResponseModel;
import com.google.gson.Gson;

import static android.content.Context.MODE_PRIVATE;

/**
 * Keeps no state of its own, and every value lives in the preferences file. Android caches the
 * SharedPreferences object per file name within a process, so a value written through one method
 * is seen by any later read in the same process.
 */
public class BuzzlePreferences {

    /**
     * Each constant below is the key a value is stored under. The string, not the constant's name,
     * is what is written to disk. Changing a string leaves values saved under the old string in
     * the file but unreachable through these methods.
     */
    private static final String PHONE_NUMBER_ID = "phoneNumberID";
    private static final String CLASS_LIST_DATA = "classList";
    /**
     * Boolean key written with apply by setIsSingleUser. isSingleUser reads it with a default of
     * false.
     */
    private static final String IS_SINGLE_USER = "isSingleUser";
    /**
     * Key under which setStudent stores a ProfileModel as Gson JSON text. getStudent returns that
     * text unparsed.
     */
    private static final String STUDENT_DATA = "student_data";
    /**
     * Int key. getClassReferenceId returns -1 when it is absent, including after
     * clearClassReferenceId removes it.
     */
    private static final String CLASS_REFERENCE_ID = "class_reference_id";
    private static final String IS_USER_REGISTERED = "isUserRegistered";

    /**
     * Stored as a String, not an int, so callers must parse it themselves if they need a number.
     */
    private static final String CLICKED_ACTIVITY_NUMBER = "clickedActivityNum";
    private static final String IS_FIRST_TIME_DASHBOARD = "isFirstTimeDashboard";
    /**
     * Despite its "AR" key string, this boolean is the one read and written by
     * getIsFirstTimeOverlay and setIsFirstTimeOverlay.
     */
    private static final String IS_FIRST_TIME_AR = "isFirstTimeAR";
    /**
     * The TRS and TRX flags are two independent booleans, both defaulting to false. Each has its
     * own setter, getter and clear method, and nothing here keeps them mutually exclusive.
     */
    private static final String TRS_SCHOOL_SUBSCRIPTION_TYPE = "setTRSSchoolSubscription";
    private static final String TRX_SCHOOL_SUBSCRIPTION_TYPE = "setTRXSchoolSubscription";
    /**
     * String key for the user id. It is written by setUserId, setUserCrendentials and
     * saveCredentialsFromRegistration, and getUserId returns "" rather than null when it is
     * absent.
     */
    private static final String user_id = "userId";
    /**
     * Int key written by setParentPin and by both credential savers, which parse it from the
     * response text first. getParentPin returns 0 when it is absent.
     */
    private static final String parent_pin = "parentPin";
    /**
     * Shared by saveUserClassAndSectionNames, setSelectedClass and clearSelectedClass.
     * getUserClassName reads it with a null default and getUserSelectedClass with "choose class",
     * so the two getters differ only when the key is absent.
     */
    private static final String user_class_name = "userClassName";

    /**
     * Stored by setFCMToken. getFCMToken returns "" when no token has been saved.
     */
    private static final String FCM_TOKEN = "fcmToken";

    private static final String userProfileImageName = "userProfileImageName";

    /**
     * Section counterpart of user_class_name. It has two getters with different defaults, null and
     * "choose section".
     */
    private static final String user_section_name = "userSectionName";

    /**
     * Both credential savers remove this key, and getPassWord reads it with a null default.
     */
    private static final String pass_word = "passWord";
    /**
     * Holds a first name written by setLoginCrendentials, setUserCrendentials, setFirstName,
     * saveCredentialsFromRegistration and saveUserEduInfo. This is a separate key from
     * user_firstname, which only saveUserEduInfo writes.
     */
    private static final String first_name = "firstName";
    /**
     * Boolean read by isSubSkillFormatChanged with a default of true, so it reports a change until
     * something stores false.
     */
    private static final String subskill_format_change = "subSkillFormatChange";

    /**
     * String key for the activity XML id. getActivityXmlId returns null until setActivityXmlId
     * stores a value.
     */
    private static final String xml_id = "activityXmlId";
    /**
     * Int key. setUserCrendentials fills it by parsing the response error code, and the other
     * writers take an int directly. It reads as 0 when absent.
     */
    private static final String login_status = "loginStatusCheck";
    /**
     * setUserCrendentials stores the caller's phone_number argument here, while
     * saveCredentialsFromRegistration stores the response user name. The key therefore holds
     * whichever of the two ran last.
     */
    private static final String user_name = "userName";

    /**
     * These four keys describe the current activity. setActivityCrendentials writes them together,
     * and the getmXxx getters read them one by one, each returning null when absent.
     */
    private static final String m_type = "activityType";
    private static final String m_studying_std = "standard";
    private static final String m_subject = "subject";
    private static final String m_lesson = "lesson";
    /**
     * Written by setPhoneNo and saveCredentialsFromRegistration and read by getUserPhoneNumber.
     * setUserCrendentials has a parameter with this same name, which hides this constant inside
     * that method.
     */
    private static final String phone_number = "loginUserPhNo";
    /**
     * Written only by saveCredentialsFromRegistration, from the registration response's expiry
     * date string.
     */
    private static final String expiry_date = "loginUserExpiryDate";
    private static final String login_user_type = "loginUserType";
    private static final String user_school_name = "userSchoolName";
    private static final String user_firstname = "userFirstName";
    private static final String user_lastname = "userLastName";
    private static final String user_license = "userLicense";
    /**
     * A single int slot. Each call to setHighScoreForCurrentActivity overwrites the previous value
     * whatever activity it belonged to.
     */
    private static final String highscore = "highScore";
    private static final String isFromRegScreen = "isFromRegScreen";
    private static final String userMailId = "userMailId";
    /**
     * Key string kept exactly as it stands, since renaming it would lose the stored logout flag.
     */
    private static final String isUserLogout = "isuserLogdOut";

    /**
     * Boolean read with a default of true, so a fresh install counts as a newly registered user
     * until setNewUserRegister(false) is called.
     */
    private static final String isNewUser = "isNewUser";
    private static final String isRegistrationFlow = "isRegistrationFlow";
    private static final String userFullName = "userFullName";

    private static final String selectedLanguage = "selectedLanguage";
    /**
     * Int read by getBuzzledBy with a default of 0.
     */
    private static final String buzzleUsedBy = "buzzledBy";
    private static final String isFirstTimeBuzzling = "isFirstTimeBuzzle";
    private static final String isFirstActivity = "isFirstActivity";
    /**
     * Courses are stored as one opaque String. Any list structure inside it is handled by callers.
     */
    private static final String userCourses = "userCourses";

    private static final String isIctUser = "isIctUser";
    private static final String isIctSubject = "isIctSubject";
    private static final String selectedSubject = "selectedSubject";

    /**
     * The constant's name and its key string differ. Reads and writes go through the key string,
     * which is what is on disk.
     */
    private static final String isShowHomeDescOverlay ="isFromActivityCongrats";
    private static final String IS_FIRST_TIME = "isFirstTime";

    /**
     * Holds the dialing code text. Its getter falls back to "+91" when the key is missing.
     */
    private static final String isdCode = "isdCode";

    private static final String CAMERA_PERMISSION_FIRST_TIME = "cameraPermissionFirstTime";

    private static final String STORAGE_PERMISSION_FIRST_TIME = "storagePermissionFirstTime";

    /**
     * String key. getGroupCode returns "" when it is absent, including after clearGroupCode.
     */
    private static final String GROUP_CODE ="groupCode";


    /**
     * Int key written by setTotalNumberOfBuzzleUsers and read by getTotalUsers, which returns 0
     * when it is absent.
     */
    private static final String TOTAL_USERS = "totalusers";

    private static final String buzzlingCategory = "buzzleCategory";

    /**
     * Onboarding keys. Each getter reads its key with a default of false, meaning not yet
     * completed, and each setter saves with apply.
     */
    private static final String LOGIN_ONBORDING = "loginOnBoarding";
    private static final String DASHBOARD_ONBORDING = "dashbord_onboarding";
    private static final String HAVE_BOOK_ONBORDING = "have_book_onboarding";
    private static final String DONT_HAVE_BOOK_ONBORDING = "dont_have_onboarding";
    private static final String LICENSE_ONBORDING = "licenseOnboarding";
    private static final String PROFILE_ONBORDING = "profile_onboarding";
    private static final String AR_ONBORDING = "ar_onboarding";
    private static final String UNATTEMPTED_ACTIVITY_LIST_ONBORDING ="unattempted_activity_list_onboarding";
    private static final String MULTI_PROFILE_ONBORDING = "multi_profile_onboarding";
    private static final String CAMERA_ONBORDING="camera_onboarding";


    /**
     * Replaces any previously stored profile with the JSON form of studentData. commit blocks
     * until the file is written, so a following getStudent, even from another component in this
     * process, returns the new text.
     */
    public static void setStudent(Context context, ProfileModel studentData) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        //Set the values
        Gson gson = new Gson();
        // Gson writes the model's fields as a JSON object, so the stored text follows the
        // ProfileModel field names. Renaming those fields changes what older stored text
        // deserializes into. A null model is written as the text "null".
        String json = gson.toJson(studentData);
        editor.putString(STUDENT_DATA,json);
        editor.commit();
    }
    /**
     * Returns the raw JSON text, or "" when nothing was saved. Callers must handle the empty
     * string before parsing it back into a ProfileModel.
     */
    public static String getStudent(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(STUDENT_DATA, "");
    }

    /**
     * Writes the general first-time flag that getIsFirstTime reads with a default of true.
     */
    public static void setIsFirstTime(Context context, boolean firstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(IS_FIRST_TIME,firstTime);
        editor.commit();
    }

    /**
     * Returns false until setIsSingleUser has stored true.
     */
    public static boolean isSingleUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(IS_SINGLE_USER, false);
    }

    public static void setIsSingleUser(Context context, boolean isSingleUser) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(IS_SINGLE_USER,isSingleUser);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // in this process right after sees the new value even before it reaches disk.
        editor.apply();
    }

    /**
     * A missing key yields true. A fresh install, or data without this key, is therefore treated
     * as first time until false is stored.
     */
    public static boolean getIsFirstTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(IS_FIRST_TIME, true);
    }

    /**
     * Stores the number as text. Passing null makes the Editor drop the key, so
     * getClickedActivityNumber returns null again.
     */
    public static void setClickedActivityNumber(Context context, String number) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(CLICKED_ACTIVITY_NUMBER,number);
        editor.commit();
    }
    /**
     * Returns null when no activity number has been stored.
     */
    public static String getClickedActivityNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(CLICKED_ACTIVITY_NUMBER, null);
    }
    /**
     * Paired with isDashboardFirstTime. Storing false suppresses first-time behaviour until
     * clearIsDashboardFirstTime removes the key.
     */
    public static void setIsFirstTimeDashboard(Context context, boolean isFirstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(IS_FIRST_TIME_DASHBOARD,isFirstTime);
        editor.commit();
    }
    /**
     * Defaults to true, so the dashboard counts as first time both on a fresh install and after
     * the key is cleared.
     */
    public static boolean isDashboardFirstTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(IS_FIRST_TIME_DASHBOARD, true);
    }
    /**
     * Writes the key named IS_FIRST_TIME_AR, which is the same boolean getIsFirstTimeOverlay
     * reads.
     */
    public static void setIsFirstTimeOverlay(Context context, boolean isFirstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(IS_FIRST_TIME_AR,isFirstTime);
        editor.commit();
    }
    /**
     * Returns true until setIsFirstTimeOverlay stores false.
     */
    public static boolean getIsFirstTimeOverlay(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(IS_FIRST_TIME_AR, true);
    }
    /**
     * Stores the class reference as an int. -1 is the getter's absent value, so storing -1 cannot
     * be told apart from never having stored one.
     */
    public static void setClassReferenceId(Context context, int classRefId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(CLASS_REFERENCE_ID,classRefId);
        editor.commit();
    }

    /**
     * The parameter named isFirstTime carries the TRX subscription flag itself and is stored
     * unchanged.
     */
    public static void setIsTRXSubscriptionType(Context context, boolean isFirstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(TRX_SCHOOL_SUBSCRIPTION_TYPE,isFirstTime);
        editor.commit();
    }

    /**
     * Returns false when the key is absent, for example after clearTRXSubscriptionType.
     */
    public static boolean getisTRXSubscriptionType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(TRX_SCHOOL_SUBSCRIPTION_TYPE, false);
    }
    /**
     * Same as the TRX setter but for the TRS key. The two flags are stored independently.
     */
    public static void setIsTRSSubscriptionType(Context context, boolean isFirstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(TRS_SCHOOL_SUBSCRIPTION_TYPE,isFirstTime);
        editor.commit();
    }

    /**
     * Returns false when the key is absent, for example after clearTRSSubscriptionType.
     */
    public static boolean getisTRSSubscriptionType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(TRS_SCHOOL_SUBSCRIPTION_TYPE, false);
    }

    /**
     * Returns -1 when no class reference is stored.
     */
    public static int getClassReferenceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getInt(CLASS_REFERENCE_ID, -1);
    }

    /**
     * Stores an int id under PHONE_NUMBER_ID. getPhoneNumberID returns -1 when none is set.
     */
    public static void setPhoneNumberId(Context context, int phoneNumberID) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(PHONE_NUMBER_ID,phoneNumberID);
        editor.commit();
    }
    /**
     * Returns -1 when no phone number id has been stored.
     */
    public static int getPhoneNumberID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getInt(PHONE_NUMBER_ID, -1);
    }

    /**
     * Paired with getUserRegistered, which reads false until this stores true.
     */
    public static void setUserRegistered(Context context, boolean userRegistered) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(IS_USER_REGISTERED, userRegistered);
        editor.commit();
    }

    public static boolean getUserRegistered(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(IS_USER_REGISTERED, false);
    }

    /**
     * A null type is ignored and the previously stored activity type is kept.
     * setActivityCrendentials, by contrast, has no guard, and passing null there removes the key.
     */
    public static void setActivityType(Context context, String type) {
        if(type != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(m_type,type);
            editor.commit();
        }
    }

    /**
     * Stores the XML id as given. A null id removes the key, so getActivityXmlId then returns
     * null.
     */
    public static void setActivityXmlId(Context context, String xml) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(xml_id,xml);
        editor.commit();
    }

    /**
     * Overwrites the pin that both credential savers also write. The last call of any of them
     * decides what getParentPin returns.
     */
    public static void setParentPin(Context context, int Pin) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(parent_pin,Pin);
        editor.commit();
    }

    /**
     * Writes the same key that setUserCrendentials and saveCredentialsFromRegistration fill from
     * the server response.
     */
    public static void setLoginUserType(Context context, String userType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(login_user_type,userType);
        editor.commit();
    }

    /**
     * Returns null when no user type has been stored.
     */
    public static String getLoginUserType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(login_user_type, null);
    }

    public static String getActivityXmlId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(xml_id, null);
    }

    /**
     * Writes user name, login status and first name in a single commit, but only when name is
     * non-null. A null name leaves all three keys untouched. A null firstName with a non-null name
     * removes the first name key.
     */
    public static void setLoginCrendentials(Context context, String name, int status, final String firstName) {
        if(name != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(user_name,name);
            editor.putInt(login_status,status);
            editor.putString(first_name,firstName);

            editor.commit();
        }
    }

    /**
     * Overwrites the id the credential savers also write. getUserId reads it with "" as its
     * default.
     */
    public static void setUserId(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(user_id,userId);
        editor.commit();
    }

    /**
     * Copies a login response into the file in one commit: user id, login status, first name,
     * parent pin and user type, plus the caller's phone number under the user name key.
     */
    public static void setUserCrendentials(LoginResponseModel loginResponseModel, Context context, String phone_number, String passWord) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        // Parsed before any edit is staged. A null or non-numeric error code throws
        // NumberFormatException here and leaves the file unchanged. For example, "0" stores login
        // status 0.
        int status = Integer.parseInt(loginResponseModel.getErrorcode());
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Writes the user id that getUserId returns.
        editor.putString(user_id,loginResponseModel.getUserid());
        // The password is not kept in plain text on the device; one stored earlier is removed.
        editor.remove(pass_word);
        // phone_number here is the method parameter, which hides the key constant of the same
        // name. The caller's phone number is stored under the user name key, and the phone number
        // key is not written by this method.
        editor.putString(user_name,phone_number);
        editor.putInt(login_status,status);
        editor.putString(first_name,loginResponseModel.getUserfirstname());
        // If the parent pin is not numeric, parseInt throws before commit runs. The edits staged
        // above are then discarded and nothing from this response is saved.
        editor.putInt(parent_pin, Integer.parseInt(loginResponseModel.getParentpin()));
        editor.putString(login_user_type, loginResponseModel.getUsertype());

        // commit applies all staged puts and the remove together, so readers never see a mix of
        // old and new login values.
        editor.commit();
    }

    /**
     * Stores all four activity fields in one commit, with no null checks. Any null argument
     * removes that key, so its getmXxx getter returns null afterwards.
     */
    public static void setActivityCrendentials(Context context, String activityType, String standard, String subject, String lesson) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(m_type,activityType);
        editor.putString(m_studying_std,standard);
        editor.putString(m_subject,subject);
        editor.putString(m_lesson,lesson);

        editor.commit();
    }

    /**
     * Unlike most String getters here, this returns "" rather than null when no id is stored.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(user_id, "");
    }
    /**
     * Returns null when the key is absent, and both credential savers remove this key.
     */
    public static String getPassWord(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(pass_word, null);
    }

    /**
     * Writes first_name only. getUserFirstName reads a different key and is not updated by this
     * call.
     */
    public static void setFirstName(Context context, String firstName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(first_name,firstName);
        editor.commit();
    }


    /**
     * Reads first_name, which five different writers fill. It returns null when absent.
     */
    public static String getFirstName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(first_name, null);
    }

    /**
     * Reads the key that setPhoneNo and saveCredentialsFromRegistration write. setUserCrendentials
     * does not write it.
     */
    public static String getUserPhoneNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(phone_number, null);
    }

    /**
     * Returns 0 when no status is stored, which is also what clearLoginStatus leads to.
     */
    public static int getLoginStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getInt(login_status, 0);
    }

    /**
     * Overwrites the status the credential methods also write.
     */
    public static void setLoginStatus(Context context, int loginStatus) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(login_status,loginStatus);
        editor.commit();
    }

    /**
     * Returns null when absent. Along with the subject, lesson and activity type getters below, it
     * is filled together by setActivityCrendentials.
     */
    public static String getmStudyingStd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(m_studying_std, null);
    }
    /**
     * Returns null when no subject is stored.
     */
    public static String getmSubject(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(m_subject, null);
    }
    /**
     * Returns null when no lesson is stored.
     */
    public static String getmLesson(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(m_lesson, null);
    }
    /**
     * Reads the key that both setActivityType and setActivityCrendentials write.
     */
    public static String getmActivityType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(m_type, null);
    }

    /**
     * Returns 0 when no pin has been stored.
     */
    public static int getParentPin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getInt(parent_pin, 0);
    }

    /**
     * The key is chosen by the caller, so these flags share the file with every fixed key above. A
     * caller key equal to one of those strings would overwrite that value.
     */
    public static void setActivityOnBoardingState(Context context, boolean isFirstTime, String state) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(state,isFirstTime);
        editor.commit();
    }
    /**
     * Returns false when the caller's key is absent. If that key holds a non-boolean value,
     * getBoolean throws ClassCastException, so keys must not name values stored as other types.
     */
    public static boolean getActivityOnBoardingState(Context context, String state) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(state, false);
    }

    /**
     * Defaults to true, so the change is reported until setSubskillFormatChanged(false) is stored.
     */
    public static boolean isSubSkillFormatChanged(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(subskill_format_change, true);
    }

    public static void setSubskillFormatChanged(Context context, boolean isChanged) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(subskill_format_change,isChanged);
        editor.commit();
    }

    /**
     * Copies a registration response into the file in one commit, including the phone number and
     * the expiry date, which the login path does not write. The status comes from the caller, not
     * from the response.
     */
    public static void saveCredentialsFromRegistration(Context context, RegisrationResponseModel registrationResponseModel, int status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(login_status,status);
        editor.putString(user_id,registrationResponseModel.getUserid());
        editor.putString(user_name,registrationResponseModel.getUsername());
        // Integer.valueOf parses the pin text and the result is unboxed to int. Non-numeric or
        // null text throws before commit, so nothing from this response is saved.
        editor.putInt(parent_pin,Integer.valueOf(registrationResponseModel.getParentpin()));
        editor.putString(phone_number,registrationResponseModel.getUserphone());
        editor.putString(login_user_type,registrationResponseModel.getUsertype());
        // Drops any stored password, as the login path does.
        editor.remove(pass_word);
        editor.putString(expiry_date, registrationResponseModel.getExpirydate());

        editor.putString(first_name,registrationResponseModel.getUserfirstname());
        editor.commit();
    }

    /**
     * Writes the class and section only when both are non-null. A half-filled pair is ignored
     * entirely and the previously stored names stay as they were.
     */
    public static void saveUserClassAndSectionNames(Context context, String userClass, String userSection) {
        if(userClass != null && userSection != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(user_class_name, userClass);
            editor.putString(user_section_name, userSection);
            editor.commit();
        }
    }


    /**
     * Writes the same user name key that both credential savers fill. A null name removes it.
     */
    public static void saveUserName(Context context, String userName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(user_name,userName);
        editor.commit();
    }

    /**
     * Returns null when no user name is stored.
     */
    public static String getUserName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(user_name, null);
    }

    /**
     * Returns null when absent, while getUserSelectedClass returns "choose class" for the same
     * key.
     */
    public static String getUserClassName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(user_class_name, null);
    }

    /**
     * Returns null when absent, while getUserSelectedSection returns "choose section" for the same
     * key.
     */
    public static String getUserSectionName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(user_section_name, null);
    }

    /**
     * Copies school name, first and last name and profile image from a user info response, then
     * builds the full name from them, all in one commit.
     */
    public static void saveUserEduInfo(Context context, GetUserInfoResponseModel getUserInfoResponseModel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(user_school_name,getUserInfoResponseModel.getSchoolName());
        editor.putString(user_firstname, getUserInfoResponseModel.getUserfirstname());
        // Also writes first_name, so getFirstName and getUserFirstName return the same value after
        // this call.
        editor.putString(first_name,getUserInfoResponseModel.getUserfirstname());

        editor.putString(user_lastname, getUserInfoResponseModel.getUserlastname());
        editor.putString(userProfileImageName, getUserInfoResponseModel.getProfileImage());
        // With first name "Ana" and last name "Lee" the stored full name is "Ana Lee". With a null
        // last name it is "Ana " with a trailing space. A null first name is concatenated as the
        // text "null".
        if(getUserInfoResponseModel.getUserlastname() != null) {
            editor.putString(userFullName, getUserInfoResponseModel.getUserfirstname() + " " + getUserInfoResponseModel.getUserlastname());
        } else {
            editor.putString(userFullName, getUserInfoResponseModel.getUserfirstname() + " ");
        }
        editor.commit();
    }

    /**
     * Overwrites the school name that saveUserEduInfo also writes.
     */
    public static void setUserSchoolName(Context context, String userSchool) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(user_school_name,userSchool);
        editor.commit();
    }

    public static String getUserSchoolName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(user_school_name, null);
    }

    /**
     * Reads user_firstname, which only saveUserEduInfo writes. The name can therefore differ from
     * getFirstName after a login or setFirstName.
     */
    public static String getUserFirstName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(user_firstname, null);
    }

    /**
     * Returns null when absent, and also when saveUserEduInfo stored a null last name, since a
     * null put removes the key.
     */
    public static String getUserLastName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(user_lastname, null);
    }

    /**
     * Stores one score with no link to a particular activity. Each call replaces the previous
     * value, so callers must save it before switching activities if they need it.
     */
    public static void setHighScoreForCurrentActivity(Context context, int highScore) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(highscore,highScore);
        editor.commit();
    }

    /**
     * Returns 0 when no score has been stored.
     */
    public static int getHighScoreOfCurrentActivity(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getInt(highscore, 0);
    }

    /**
     * Stores the licence type text as given. getUserLicense returns null until it is set.
     */
    public static void setUserLicense(Context context, String licenceType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(user_license,licenceType);
        editor.commit();
    }

    public static String getUserLicense(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(user_license, null);
    }
    /**
     * Paired with getIsFromRegScreen, which reads false until true is stored.
     */
    public static void setIsFromRegScreen(Context context, boolean isReg) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(isFromRegScreen,isReg);
        editor.commit();
    }

    public static boolean getIsFromRegScreen(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(isFromRegScreen, false);
    }

    /**
     * Stores the mail id. getUserMailId returns null until it is set.
     */
    public static void setUserMailId(Context context, String mailId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(userMailId,mailId);
        editor.commit();
    }

    public static String getUserMailId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(userMailId, null);
    }

    /**
     * Writes the phone number key that getUserPhoneNumber reads.
     */
    public static void setPhoneNo(Context context, String phoneNo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(phone_number,phoneNo);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install counts as a new user.
     */
    public static boolean isNewUserRegistered(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(isNewUser, true);
    }

    public static void setNewUserRegister(Context context, boolean isNewUser) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The class name is needed because the parameter isNewUser hides the key constant. Without
        // the prefix the boolean argument would be passed where a String key is expected, and the
        // line would not compile.
        editor.putBoolean(BuzzlePreferences.isNewUser,isNewUser);
        editor.commit();
    }

    /**
     * Returns false until setRegistrationFlow stores true. The method and the key field share a
     * name, which Java allows because fields and methods are looked up separately.
     */
    public static boolean isRegistrationFlow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(isRegistrationFlow, false);
    }

    public static void setRegistrationFlow(Context context, boolean isRegFlow) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(BuzzlePreferences.isRegistrationFlow,isRegFlow);
        editor.commit();
    }

    /**
     * Overwrites the full name that saveUserEduInfo builds from first and last name.
     */
    public static void setUserFullName(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(userFullName,name);
        editor.commit();
    }

    /**
     * Returns null when no full name has been stored.
     */
    public static String getUserFullName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(userFullName, null);
    }

    /**
     * Overwrites the image name that saveUserEduInfo also writes.
     */
    public static void setUserProfileImageName(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(userProfileImageName,name);
        editor.commit();
    }

    public static String getUserProfileImageName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(userProfileImageName, null);
    }

    /**
     * Stores the language as an int code, and 0 is what the getter returns when none has been
     * saved.
     */
    public static void setSelectedLanguage(Context context, int language) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(selectedLanguage,language);
        editor.commit();
    }

    public static int getSelectedLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getInt(selectedLanguage, 0);
    }

    /**
     * Stores the count as given and overwrites any earlier value.
     */
    public static void setBuzzledBy(Context context, int buzzpeople) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(buzzleUsedBy,buzzpeople);
        editor.commit();
    }
    public static int getBuzzledBy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getInt(buzzleUsedBy, 0);
    }

    /**
     * Defaults to true until setUserFirstTimeBuzzling(false) is stored.
     */
    public static boolean isUserFirstTimeBuzzling(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(isFirstTimeBuzzling, true);
    }

    public static void setUserFirstTimeBuzzling(Context context, boolean isFirstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(isFirstTimeBuzzling,isFirstTime);
        editor.commit();
    }

    /**
     * The caller's codeType is the key, so each code type has its own flag. It defaults to true,
     * the opposite of getActivityOnBoardingState, which reads caller keys with false.
     */
    public static boolean isFirstTimeScanningCode(Context context, String codeType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(codeType, true);
    }

    /**
     * Writes a flag under the caller's key, with the same collision and type rules as
     * setActivityOnBoardingState.
     */
    public static void setUserFirstTimeScanning(Context context, String codeType, boolean isFirstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(codeType,isFirstTime);
        editor.commit();
    }

    /**
     * Defaults to true, so the first activity is assumed until false is stored.
     */
    public static boolean isUserFirstActivity(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(isFirstActivity, true);
    }

    public static void setUserFirstAcivity(Context context, boolean isFirstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(isFirstActivity,isFirstTime);
        editor.commit();
    }

    /**
     * The courses text is stored unchanged. getUsercourses returns null until it is set.
     */
    public static void setUsercourses(Context context, String courses) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(userCourses,courses);
        editor.commit();
    }

    public static String getUsercourses(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(userCourses, null);
    }

    /**
     * Returns false until setIctUser stores true.
     */
    public static boolean isICTUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(isIctUser, false);
    }

    public static void setIctUser(Context context, boolean isIct) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(isIctUser,isIct);
        editor.commit();
    }

    /**
     * Returns false until setContainsICTSubject stores true. This flag is independent of the ICT
     * user flag.
     */
    public static boolean isContainsICTSubject(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(isIctSubject, false);
    }

    public static void setContainsICTSubject(Context context, boolean isIct) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(isIctSubject,isIct);
        editor.commit();
    }

    /**
     * Stores the subject name. getSelectedSubject returns null until it is set.
     */
    public static void setSelectedSubject(Context context, String subjectName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(selectedSubject,subjectName);
        editor.commit();
    }

    public static String getSelectedSubject(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(selectedSubject, null);
    }

    /**
     * Returns false when absent, so the overlay is not shown until setShowHomeDescOverlay stores
     * true.
     */
    public static boolean isShowHomeDescOverlay(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(isShowHomeDescOverlay, false);
    }

    public static void setShowHomeDescOverlay(Context context, boolean isshown) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(BuzzlePreferences.isShowHomeDescOverlay,isshown);
        editor.commit();
    }

    /**
     * Rewrites the code "1", compared ignoring case, to "+91" before saving, and stores every
     * other value unchanged. For example, "1" is stored as "+91" and "+44" as "+44". A null code
     * removes the key, so getIsdCode then returns "+91".
     */
    public static void setIsdCode(Context context, String isdcode) {
        if(isdcode != null) {
            if(isdcode.equalsIgnoreCase("1")) {
                isdcode = "+91";
            }
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(isdCode, isdcode);
        editor.commit();
    }
    /**
     * Returns "+91" when no code is stored, which matches what setIsdCode stores for "1".
     */
    public static String getIsdCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(isdCode, "+91");
    }

    /**
     * Returns false when absent, so a fresh install is not treated as logged out.
     */
    public static boolean isUserLoggedOut(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(isUserLogout, false);
    }
    /**
     * The parameter name differs from the key constant, so the class prefix here is not required
     * for the code to compile.
     */
    public static void setUserLoggedout(Context context, boolean isUserLoggedout) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(BuzzlePreferences.isUserLogout,isUserLoggedout);
        editor.commit();
    }

    /**
     * Saved with apply, so the call returns before the flag reaches disk.
     */
    public static void setCameraPermissionFirstTime(Context context, boolean isCameraFirstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(CAMERA_PERMISSION_FIRST_TIME,isCameraFirstTime);
        editor.apply();
    }

    /**
     * Defaults to true, so the first permission request is assumed until false is stored.
     */
    public static boolean isCameraPermissionFirstTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(CAMERA_PERMISSION_FIRST_TIME, true);
    }

    /**
     * Saved with apply, so the call returns before the flag reaches disk.
     */
    public static void setStoragePermissionFirstTime(Context context, boolean isStorageFirstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(STORAGE_PERMISSION_FIRST_TIME,isStorageFirstTime);
        editor.apply();
    }

    /**
     * Defaults to true until setStoragePermissionFirstTime(false) is stored.
     */
    public static boolean isStoragePermissionFirstTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(STORAGE_PERMISSION_FIRST_TIME, true);
    }

    /**
     * Writes the same class key as saveUserClassAndSectionNames, but without touching the section
     * and without a null check. A null className removes the key.
     */
    public static void setSelectedClass(Context context, String className) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(user_class_name, className);
        editor.commit();
    }

    /**
     * Returns "choose class" when no class is stored, for example after clearSelectedClass.
     */
    public static String getUserSelectedClass(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(user_class_name, "choose class");
    }
    /**
     * Removing the key sends getUserClassName back to null and getUserSelectedClass back to
     * "choose class". It is saved with apply, so the call returns before the disk write.
     */
    public static void clearSelectedClass(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        sharedPreferences.edit().remove(user_class_name).apply();
    }

    /**
     * Afterwards getUserSelectedSection returns "choose section" and getUserSectionName returns
     * null.
     */
    public static void clearSelectedSection(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        sharedPreferences.edit().remove(user_section_name).apply();
    }
    /**
     * Afterwards getClassReferenceId returns -1.
     */
    public static void clearClassReferenceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        sharedPreferences.edit().remove(CLASS_REFERENCE_ID).apply();
    }
    /**
     * Afterwards getGroupCode returns "".
     */
    public static void clearGroupCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        sharedPreferences.edit().remove(GROUP_CODE).apply();
    }

    /**
     * Afterwards getisTRSSubscriptionType returns false.
     */
    public static void clearTRSSubscriptionType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        sharedPreferences.edit().remove(TRS_SCHOOL_SUBSCRIPTION_TYPE).apply();
    }

    /**
     * Afterwards getisTRXSubscriptionType returns false.
     */
    public static void clearTRXSubscriptionType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        sharedPreferences.edit().remove(TRX_SCHOOL_SUBSCRIPTION_TYPE).apply();
    }

    /**
     * Afterwards getLoginStatus returns 0.
     */
    public static void clearLoginStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        sharedPreferences.edit().remove(login_status).apply();
    }

    /**
     * Removing the key, rather than storing a value, makes isDashboardFirstTime report true again
     * through its default.
     */
    public static void clearIsDashboardFirstTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        sharedPreferences.edit().remove(IS_FIRST_TIME_DASHBOARD).apply();
    }

    /**
     * Writes only the section key. A null sectionName removes it.
     */
    public static void setSelectedSection(Context context, String sectionName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(user_section_name, sectionName);
        editor.commit();
    }

    /**
     * Returns "choose section" when no section is stored.
     */
    public static String getUserSelectedSection(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(user_section_name, "choose section");
    }

    /**
     * Stores the code as given. A null code removes the key.
     */
    public static void setGroupCode(Context context, String groupCode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(GROUP_CODE,groupCode);
        editor.commit();
    }

    /**
     * Returns "" rather than null when no group code is stored.
     */
    public static String getGroupCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(GROUP_CODE, "");
    }

    /**
     * Stores the count as given. getTotalUsers returns 0 when none is stored.
     */
    public static void setTotalNumberOfBuzzleUsers(Context context, int totalusers) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(TOTAL_USERS,totalusers);
        editor.commit();
    }

    public static int getTotalUsers(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
            return sharedPreferences.getInt(TOTAL_USERS, 0);
    }

    /**
     * Stores the token as given and replaces any earlier one.
     */
    public static void setFCMToken(Context context, String fcmKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(FCM_TOKEN,fcmKey);
        editor.commit();
    }

    /**
     * Returns "" when no token has been saved.
     */
    public static String getFCMToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getString(FCM_TOKEN, "");
    }

    // onboarding task

    public static boolean isLoginOnBoardingCompleted(Context context) {
        // Returns false until loginOnBoardingCompleted stores true.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(LOGIN_ONBORDING, false);
    }
    /**
     * Stores true or false as given, so onboarding can also be marked incomplete again by passing
     * false.
     */
    public static void loginOnBoardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(LOGIN_ONBORDING,isCompleted);
        editor.apply();
    }

    /**
     * Returns false until licenseOnBoardingCompleted stores true.
     */
    public static boolean isLicenseOnBoardingCompleted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(LICENSE_ONBORDING, false);
    }
    /**
     * Saved with apply, like every onboarding setter here.
     */
    public static void licenseOnBoardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(LICENSE_ONBORDING,isCompleted);
        editor.apply();
    }

    /**
     * Returns false until multiProfileOnBoardingCompleted stores true.
     */
    public static boolean isMultiProfileOnBoardingCompleted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(MULTI_PROFILE_ONBORDING, false);
    }
    /**
     * Stores the given flag under the multi-profile key.
     */
    public static void multiProfileOnBoardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(MULTI_PROFILE_ONBORDING,isCompleted);
        editor.apply();
    }

    /**
     * Returns false until cameraOnBoardingCompleted stores true.
     */
    public static boolean isCameraBoardingCompleted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(CAMERA_ONBORDING, false);
    }
    /**
     * Stores the given flag under the camera key.
     */
    public static void cameraOnBoardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(CAMERA_ONBORDING,isCompleted);
        editor.apply();
    }




    /**
     * Returns false until unAttemptedListOnBoardingCompleted stores true.
     */
    public static boolean isUnAttemptedListOnBoardingCompleted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(UNATTEMPTED_ACTIVITY_LIST_ONBORDING, false);
    }
    /**
     * Stores the given flag under the unattempted activity list key.
     */
    public static void unAttemptedListOnBoardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(UNATTEMPTED_ACTIVITY_LIST_ONBORDING,isCompleted);
        editor.apply();
    }



    /**
     * Uses a key separate from the have-book flag, so the two can both be true or both be false.
     */
    public static boolean isDontHaveBookOnBoardingCompleted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(DONT_HAVE_BOOK_ONBORDING, false);
    }
    /**
     * Stores the given flag under the don't-have-book key.
     */
    public static void dontHaveBookOnBoardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(DONT_HAVE_BOOK_ONBORDING,isCompleted);
        editor.apply();
    }

    /**
     * Returns false until haveBookOnBoardingCompleted stores true.
     */
    public static boolean ishaveBookOnBoardingCompleted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(HAVE_BOOK_ONBORDING, false);
    }
    /**
     * Stores the given flag under the have-book key.
     */
    public static void haveBookOnBoardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(HAVE_BOOK_ONBORDING,isCompleted);
        editor.apply();
    }

    /**
     * Returns false until dashboardOnBoardingCompleted stores true. This flag is separate from the
     * first-time dashboard flag above.
     */
    public static boolean isDashboardOnBoardingCompleted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(DASHBOARD_ONBORDING, false);
    }
    /**
     * Stores the given flag under the dashboard onboarding key.
     */
    public static void dashboardOnBoardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(DASHBOARD_ONBORDING,isCompleted);
        editor.apply();
    }

    /**
     * This one-argument overload reads the flag, while the two-argument overload below writes it.
     * The argument count alone decides which one runs.
     */
    public static boolean profileOnBoardingCompleted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(PROFILE_ONBORDING, false);
    }
    /**
     * Writes the profile onboarding flag that the one-argument overload reads.
     */
    public static void profileOnBoardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(PROFILE_ONBORDING,isCompleted);
        editor.apply();
    }

    /**
     * Returns false until arOnBoardingCompleted stores true. This flag is independent of the
     * IS_FIRST_TIME_AR overlay flag.
     */
    public static boolean isaronBoardingCompleted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        return sharedPreferences.getBoolean(AR_ONBORDING, false);
    }
    /**
     * Stores the given flag under the AR onboarding key.
     */
    public static void arOnBoardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(AR_ONBORDING,isCompleted);
        editor.apply();
    }



}
