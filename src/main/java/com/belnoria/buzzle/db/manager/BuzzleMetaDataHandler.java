/*
 * Central access point for the app's local SQLite data: it names every table and column, turns
 * model objects into ContentValues and cursor rows back into models, and runs or forwards the
 * reads and writes. Most calls go either to BuzzleDBManager, which hands out the writable or
 * readable SupportSQLiteDatabase and runs batch work, or to a DAO obtained from
 * BuzzleDatabase.getInstance. Nearly every query is narrowed to the user id kept in
 * BuzzlePreferences, and many also to the stored class name. Two instance fields carry state
 * between rows: getRecentAndUnAttemptedActiivties resets them, then
 * generateRecentUnAttemptedActivityInfo and getBgColor update them row by row to colour each
 * lesson's first unattempted activity.
 */
package com.belnoria.buzzle.db.manager;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.dashboard.models.GetDashboardDataResponseModel;
import com.belnoria.buzzle.dashboard.models.LessonReward;
import com.belnoria.buzzle.dashboard.models.MasterRewardDetails;
import com.belnoria.buzzle.dashboard.models.SubjectRewardDetails;
import com.belnoria.buzzle.db.entity.ActivityCodeAndVersion;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.AuditLog;
import com.belnoria.buzzle.db.entity.Blooms;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.LearningPortfolio;
import com.belnoria.buzzle.db.entity.Mi;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.db.entity.RewardStatus;
import com.belnoria.buzzle.db.entity.SkillPortfolio;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.entity.VideoDownloadDetails;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.home.models.UnAttempRecentActivityResModel;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Used as one process-wide instance. Several constants share one string: QUESTION_USER_ID,
 * MYPOINTS_USER_ID, ANSWERS_USER_ID and USER_ID are all "user_id". The BUSINESS_LOGIC_* constants
 * resolve to columns named "mypoints_id", "class_name", "subject_name" and "activity_id". So the
 * string value, not the constant name, decides which column a statement touches.
 */
public class BuzzleMetaDataHandler {

    //DB variables
    public static final String DATABASE_NAME = "ezvdb";
    public static final int DATABASE_VERSION = 106;
    /**
     * Created by the first getInstance call and returned to every later caller. It is public and
     * not final, so other code can also read or replace it directly.
     */
    public static BuzzleMetaDataHandler sInstance;
    /**
     * Context taken from whichever call created the instance. Instance methods that have no
     * Context parameter use it for database handles, DAOs and preference lookups such as the
     * current user id and class name.
     */
    public Context metadataContext;

    // Database table name
    public static final String TABLE_QUESTION = "question_table";
    public static final String TABLE_BLOOMS = "blooms_table";
    public static final String TABLE_MI = "mi_table";
    public static final String TABLE_SHORT_CODES = "short_codes_table";
    public static final String TABLE_AUDIT_LOG = "audit_log_table";
    public static final String TABLE_ANSWERS_DETAILS = "answers_table";
    public static final String TABLE_SKILL_PORTFOLIO_DETAILS = "skill_portfolio_details";
    public static final String TABLE_LEARNING_PORTFOLIO_DETAILS = "learning_portfolio_details";
    public static final String TABLE_MYPOINTS_DETAILS = "mypoints_table";
    public static final String TABLE_NEW_BUSINESS_LOGIC = "newBusinessLogic";
    public static final String TABLE_BUSINNESS_LOGIC = "businessLogic";
    public static final String TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS = "unAttemptedNewActivity";


    // Question Table Column Name
    public static final String QUESTION_COL_ACTIVITY_ID = "activity_id";
    public static final String QUESTION_COL_TYPE = "activity_type";
    public static final String QUESTION_COL_SUBJECT = "subject";
    public static final String QUESTION_COL_LESSON = "lesson";
    public static final String QUESTION_COL_QUIZ_TYPE = "quiz_type";
    public static final String QUESTION_COL_QUES_ID = "ques_id";
    public static final String QUESTION_COL_QUES_NO = "ques_no";
    public static final String QUESTION_COL_QUESTION = "question";
    public static final String QUESTION_COL_ELO = "elo";
    public static final String QUESTION_COL_ELO_SHORT = "elo_short";
    public static final String QUESTION_COL_SUBJECT_SKILL = "subject_skill";
    public static final String QUESTION_COL_SUB_SKILL = "sub_skill";
    public static final String QUESTION_COL_CCE_SKILL = "cce_skill";
    public static final String QUESTION_COL_MARK = "mark";
    public static final String QUESTION_COL_MARK_SCORED = "mark_scored";
    public static final String QUESTION_COL_TIMER_POINTS = "timer_points";
    public static final String QUESTION_COL_PROCESS_SKILL = "process_skill";
    public static final String QUESTION_USER_ID = "user_id";
    public static final String QUESTION_EXTRA_COLUMN2 = "extra_column2";
    public static final String QUESTION_EXTRA_COLUMN3 = "extra_column3";
    public static final String QUESTION_EXTRA_COLUMN4 = "extra_column4";
    public static final String QUESTION_EXTRA_COLUMN5 = "extra_column5";

    // Blooms Table Column Name
    public static final String BLOOMS_COL_QUES_ID = "bloom_ques_id";
    public static final String BLOOMS_COL_KNOWLEDGE = "bloom_knowledge";
    public static final String BLOOMS_COL_COMPREHENSION = "bloom_comprehension";
    public static final String BLOOMS_COL_APPLICATION = "bloom_application";
    public static final String BLOOMS_COL_ANALYSIS = "bloom_analysis";
    public static final String BLOOMS_COL_SYNTHESIS = "bloom_synthesis";
    public static final String BLOOMS_COL_EVALUATION = "bloom_evaluation";

    // MI Table Column Name
    public static final String MI_COL_QUESID = "mi_ques_id";
    public static final String MI_COL_LOGIC = "mi_logic";
    public static final String MI_COL_MUSICSMART = "mi_musismart";
    public static final String MI_COL_PICTURESMART = "mi_picturesmart";
    public static final String MI_COL_BODYSMART = "mi_bodysmart";
    public static final String MI_COL_NATURESMART = "mi_naturesmart";
    public static final String MI_COL_SELFSMART = "mi_selfsmart";
    public static final String MI_COL_LINGUISTIC = "mi_linguistic";
    public static final String MI_COL_PEOPLESMART = "mi_peoplesmart";
    public static final String MI_COL_WORDSMART = "mi_wordsmart";

    //short_codes_table Column Name
    public static final String COL_SHORT_CODE = "shortCode";
    public static final String COL_FULL_CODE = "fullCode";
    public static final String COL_XML_VERSION = "xmlVersion";

    //audit_log_table column name
    public static final String AUDIT_SCREEN = "screen";
    public static final String AUDIT_ACTION_TYPE = "action";
    public static final String AUDIT_STATUS = "status";
    public static final String AUDIT_TIME_STAMP = "timestamp";
    public static final String AUDIT_DESCRIPTION = "description";

    /**
     * These names also serve as columns of the unAttemptedNewActivity table. CreateTable builds
     * that table with the same fields plus the U/R flag and a row id column.
     */
    public static final String MYPOINTS_USER_ID = "user_id";
    public static final String MYPOINTS_ACTIVITY_ID = "activity_id";
    public static final String MYPOINTS_CLASS_NAME = "class_name";
    public static final String MYPOINTS_SUBJECT_NAME = "subject_name";
    public static final String MYPOINTS_CHAPTER_NAME = "chapter_name";
    public static final String MYPOINTS_HIGH_SCORE = "high_score";
    public static final String MYPOINTS_COLORWHEEL_PATH = "colorwheel_image_path";
    public static final String MYPOINTS_QUESTIONS_COUNT = "questionsCount";
    public static final String MYPOINTS_SHORTCODE = "shortCode";
    public static final String MYPOINTS_NUMBER_OF_STARS = "numberOfStars";
    public static final String MYPOINTS_LESSON_NO = "lessonno";
    public static final String MYPOINTS_CREATED_TIEMSTAMP = "created_timestamp";
    public static final String MYPOINTS_ID = "mypoints_id";

    // Activity Answers Table Column Name
    public static final String ANSWERS_ACTIVITY_ID = "activity_id";
    public static final String ANSWERS_QUESTION_ID = "questions_id";
    public static final String ANSWERS_TIMER_SPEED_POINTS = "timer_speed_points";
    public static final String ANSWERS_USER_ID = "user_id";
    public static final String ANSWERS_ATTEMPTS = "attempts";
    public static final String ANSWERS_MARK_SCORED = "mark_scored";
    public static final String ANSWERS_ANSWER_ID = "answer_id";

    // Skill_portfolio Table Column Name
    public static final String SKILL_PORTFOLIO_ID = "skill_portfolio_id";
    public static final String SKILL_PORTFOLIO_CLASS_NAME = "class";
    public static final String SKILL_PORTFOLIO_SUBJECT = "subject";
    public static final String SKILL_PORTFOLIO_SKILL_NAME = "skill_name";
    public static final String SKILL_PORTFOLIO_DESCRIPTION = "skill_desc";
    public static final String SKILL_PORTFOLIO_USER_ID = "user_id";
    public static final String SKILL_PORTFOLIO_ATTEMPTED_QUESTIONS_COUNT = "attempted_questions";
    public static final String SKILL_PORTFOLIO_QUESTIONS_ANSWERED_COUNT = "answered_questions";

    //Learning_portfolio Table Column Name
    public static final String LEARNING_PORTFOLIO_ID = "learning_portfolio_id";
    public static final String LEARNING_PORTFOLIO_CLASS_NAME = "classname";
    public static final String LEARNING_PORTFOLIO_SUBJECT = "subject";
    public static final String LEARNING_PORTFOLIO_CHAPTER_NAME = "chapter";
    public static final String LEARNING_PORTFOLIO_CHAPTER_NO = "chapterno";
    public static final String LEARNING_PORTFOLIO_ELO_NAME = "elo_name";
    public static final String LEARNING_PORTFOLIO_USER_ID = "user_id";
    public static final String LEARNING_PORTFOLIO_TOTAL_QUESTIONS_COUNT = "total_questions";
    public static final String LEARNING_PORTFOLIO_QUESTIONS_ANSWERED_COUNT = "answered_questions";

    /**
     * The activity code and the created/updated timestamp names are shared: the answers table and
     * every AR, class and user management table built in CreateTable use them.
     */
    public final static String TABLE_RATINGS = "ratings_table";
    public static final String ACTIVITY_CODE = "activity_code";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String CREATED_TIMESTAMP = "created_timestamp";
    public static final String UPDATED_TIMESTAMP = "updated_timestamp";
    public static final String COL_USER_RATINGS = "user_ratings";

    // Non Assessment Activity Table
    public final static String TABLE_NON_ASSESSMENT_ACTIVITY = "nonAssessmentActivityTable";

    //Unattempted and Recent Activity
    public static final String FLAG_UNATTEMPTED_RECENT = "unAttemptedOrNew";
    public static final String ACTIVITY_ROW_ID = "activityRowId";


    //Businness Logic table
    public static final String BUSINESS_LOGIC_ID = "business_logic_id";
    public static final String BUSINESS_LOGIC_USERID = "user_id";
    public static final String BUSINESS_LOGIC_TO_SHOW_ONBOARDING = "mypoints_id";
    public static final String BUSINESS_LOGIC_IS_FIRST_ACTIVITY = "class_name";
    public static final String BUSINESS_LOGIC_IS_ICT_STUDENT = "subject_name";
    public static final String BUSINESS_LOGIC_COURSES = "activity_id";
    public static final String BUSINESS_LOGIC_CREATED_TIEMSTAMP = "created_timestamp";


    //New Business Logic Table
    public static final String USER_ID = "user_id";
    public static final String CHAPTERS_LIST = "chapters";


    //Extra columns reserved for future use
    public static final String EXTRA_FIELD1_FOR_FUTURE = "extraField1";
    public static final String EXTRA_FIELD2_FOR_FUTURE = "extraField2";
    public static final String EXTRA_FIELD3_FOR_FUTURE = "extraField3";
    public static final String EXTRA_FIELD4_FOR_FUTURE = "extraField4";
    public static final String EXTRA_FIELD5_FOR_FUTURE = "extraField5";

    public static final String TABLE_LANGUAGE_LIST = "language_list";

    //AR class resource bundle mapping Table Columns
    public static final String TABLE_AR_CLASS_RESOURCE_MAPPING = "ar_class_resourcebundle_mapping";
    public static final String AR_CLASS_RES_MAP_ID = "ar_class_res_map_id";
    public static final String CLASS_REFERENCE_ID = "class_ref_id";
    public static final String AR_OVERALL_IMAGE_TARGET_FILE_ID = "ar_overall_image_target_file_id";
    public static final String RESOURCE_BUNDLE_PATH = "resource_bundle_path";
    public static final String CLASS_VERSION = "class_version";

    //AR IMAGE_TARGET Table Columns
    public static final String TABLE_AR_IMAGE_TARGETS = "ar_image_targets";
    public static final String AR_IMAGE_TARGET_ID = "ar_image_target_id";
    public static final String AR_IMAGE_TARGET_NAME = "ar_image_target_name";
    public static final String AR_IMAGE_TARGET_PATH = "ar_image_target_path";


    //AR_IMAGE_TARGET_ACTIVITY_MAPPING Table Columns
    public static final String TABLE_AR_IMAGE_TARGETS_ACTIVITY_MAPPING = "ar_image_target_activity_mapping";
    public static final String ACTIVITY_REF_ID = "activity_ref_id";
    public static final String ACTIVITY_DESCRIPTION = "activity_description";
    public static final String AR_IMAGE_TARGET_ACTIVITY_MAP_ID = "ar_image_target_activity_map_id";
    public static final String ACTIVITY_VERSION = "activity_version";
    public static final String ACTIVITY_SHORT_CODE = "activity_short_code";
    public static final String CREATED_BY = "created_by";

    //AR_IMAGE_TARGET_RESOURCE_MAPPING Table Columns
    public static final String TABLE_AR_IMAGE_TARGETS_RESOURCE_MAPPING = "ar_image_target_resource_mapping";
    public static final String AR_IMAGE_TARGET_RESOURCE_MAP_ID = "ar_image_target_resource_mapping_id";
    public static final String AR_RESOURCE_ID = "ar_resource_id";
    public static final String ACTIVE_INDICATOR = "active_indicator";


    //AR_OVER_ALL_IMAGE_TARGET_FILES Table Columns
    public static final String TABLE_AR_OVER_ALL_IMAGE_TARGET_FILES = "ar_overall_image_target_files";
    public static final String AR_IMAGE_TARGET_FILE_NAME = "ar_image_target_file_name";
    public static final String AR_IMAGE_TARGET_DB_FILE_PATH = "ar_image_target_dB_file_path";
    public static final String AR_IMAGE_TARGET_XML_FILE_PATH = "ar_image_target_xml_file_path";
    public static final String AR_IMAGE_TARGET_FILE_VERSION = "ar_image_target_file_version";

    //AR_RESOURCES Table Columns
    public static final String TABLE_AR_RESOURCES = "ar_resources";
    public static final String AR_RESOURCE_NAME = "ar_resource_name";
    public static final String AR_RESOURCE_TYPE = "ar_resource_type";
    public static final String AR_RESOURCE_PATH = "ar_resource_path";
    public static final String AR_RESOURCE_VERSION = "ar_resource_version";

    //video_download_details table coloums

    public static final String TABLE_VIDEO_DOWNLOAD_DETAILS = "video_download_details_table";
    public static final String VIDEO_FILE_NAME = "videofileName";
    public static final String VIDEO_FILE_PATH = "videoFilePath";
    public static final String VIDEO_DOWNLOADED_TIME_STAMP = "videoDownloadedTimeStamp";

    //on Boarding Table
    public static final String TABLE_ONBOARDING = "onBoarding";
    public static final String ONBOARDING_ROW_ID = "row_id";
    public static final String ONBOARDING_STATUS = "status";

    //Class Info Table
    public static final String TABLE_CLASS_INFO = "class_info";
    public static final String CLASS_CODE = "class_code";
    public static final String LIST_SORT_ORDER = "sort_order_key";
    public static final String SORT_ORDER = "sort_order";
    public static final String COLOR_VALUE = "color_value";
    public static final String MAPPED_COURCES = "mapped_cources";

    //Profile Table
    public static final String TABLE_PROFILE = "profile_table";
    public static final String PROFILE_USER_ID = "userid";
    public static final String PROFILE_USER_FIRSR_NAME = "userfirstname";
    public static final String PROFILE_USER_LAST_NAME = "userlastname";
    public static final String IS_ICT_USER = "is_ict_user";
    public static final String PROFILE_USER_TYPE = "user_type";
    public static final String PROFILE_USER_CLASS_REF_ID = "class_ref_id";
    public static final String IS_FIRST_ACTIVITY = "is_first_activity";
    public static final String PROFILE_DISPLAY_ANSWER = "displayAnswers";
    public static final String PROFILE_USER_SECTION = "section";
    public static final String PROFILE_USER_GROUP_CODE = "group_code";
    public static final String PROFILE_EXPIRED = "expired";
    public static final String PROFILE_USER_GENDER = "gender";
    public static final String PROFILE_IMAGE = "profile_image";
    public static final String PROFILE_USER_SELECTED_CLASS = "selected_class";
    public static final String LANGUAGE = "language";

    //Class Management Table
    public static final String TABLE_CLASS_MANAGEMENT = "class_management";
    public static final String SECTION_CODE = "section_code";
    public static final String PRODUCT_CODE = "product_code";
    public static final String SCHOOL_ID = "school_id";
    public static final String PRODUCT_ID = "product_id";

    //User Management Table
    public static final String TABLE_USER_MANAGEMENT = "user_management";
    public static final String NAME = "name";
    public static final String DOB = "dob";
    public static final String GENDER = "gender";
    public static final String LANGUAGE_ID = "language_id";
    public final static String PHONE = "phone";
    public static final String PHONE_NUMBER_ID = "phoneNumberId";

    /**
     * Column names for rewards_table. Rows are written through the RewardStatus DAO in
     * addRewardsToDB and read back by isRewardAchieved.
     */
    public static final String TABLE_REWARDS = "rewards_table";
    public static final String REWARDS_LOCAL_ID = "reward_local_id";
    public static final String REWARDS_TYPE = "reward_type";
    public static final String REWARDS_CONTENT_ID = "reward_content_id";
    public static final String REWARDS_NAME = "reward_name";
    public static final String REWARDS_CLASS_NAME = "reward_class_name";
    public static final String REWARDS_USER_ID = "reward_user_id";
    public static final String REWARDS_STATUS = "reward_status";

    public final static String SCREEN_NAME = "screenName";
    public final static String ISD_CODE = "isd_code";

    // Subscription details table
    public final static String TABLE_SUBSCRIPTION = "subscription_table";
    public final static String SUBSCRIPTION_BUZZLE = "buzzle";
    public final static String SUBSCRIPTION_TRX = "trx";
    public final static String SUBSCRIPTION_TRS = "trs";
    public final static String SUBSCRIPTION_APT = "apt";
    public final static String SUBSCRIPTION_ICT = "ict";
    public final static String SUBSCRIPTION_THINKMATE = "thinkMate";


    /**
     * Lesson number of the last row mapped by generateRecentUnAttemptedActivityInfo. The initial
     * -1 makes the first row after a reset count as a new lesson, unless that row's own lesson
     * number is -1.
     */
    public int existingLessonNumber = -1;
    /**
     * Stays true until getBgColor has coloured the first "U" row of the current lesson. A new
     * lesson number, or a call to getRecentAndUnAttemptedActiivties, sets it back to true.
     */
    public boolean isFirstUnAttemptedActivity = true;


    /**
     * Private so that instances come only from getInstance.
     */
    private BuzzleMetaDataHandler(Context metadataContext) {
        this.metadataContext = metadataContext;
    }

    /**
     * Synchronized so that two threads cannot both see a null instance and create two. Once the
     * instance exists, the context passed on later calls is ignored.
     */
    public static synchronized BuzzleMetaDataHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BuzzleMetaDataHandler(context);
        }
        return sInstance;
    }

    /**
     * Method to insert or update audit log data in database
     *
     * @param context
     * @param auditLog
     */
    public void insertAuditLogs(Context context, List<AuditLog> auditLog) {
        BuzzleDBManager.getInstance().insertAuditLogs(context, auditLog);
    }

    /**
     * Method to insert or update shortcodes data in database
     *
     * @param context
     * @param generalTypeModels
     */
    public void insertShortCodes(Context context, List<GeneralTypeModel> generalTypeModels) {
        BuzzleDBManager.getInstance().insertShortCodes(context, generalTypeModels);
    }

    /**
     * Reads columns 0 and 1 as strings and column 2 as an int. The query must therefore select the
     * two codes and then the version, in that order.
     */
    private ActivityCodeAndVersion buildCodeInfoFromCursor(Cursor cursor) {
        return new ActivityCodeAndVersion(cursor.getString(0), cursor.getString(1), cursor.getInt(2));
    }

    /**
     * Every short code row starts with XML version 0, whatever the model holds.
     */
    public static ContentValues createShortCodesContentValues(GeneralTypeModel generalTypeModel) {
        ContentValues values = new ContentValues();
        values.put(COL_SHORT_CODE, generalTypeModel.getShortCode());
        values.put(COL_FULL_CODE, generalTypeModel.getActivityCode());
        values.put(COL_XML_VERSION, 0);
        return values;
    }

    /**
     * Maps one audit entry onto the five audit_log_table columns. No timestamp is generated here,
     * so the model must already carry one.
     */
    public static ContentValues createAuditLogContentValues(AuditLog auditLog) {
        ContentValues values = new ContentValues();
        values.put(AUDIT_SCREEN, auditLog.getAudit_screen());
        values.put(AUDIT_ACTION_TYPE, auditLog.getAudit_type());
        values.put(AUDIT_STATUS, auditLog.getAudit_status());
        values.put(AUDIT_TIME_STAMP, auditLog.getAudit_time_stamp());
        values.put(AUDIT_DESCRIPTION, auditLog.getAudit_decription());
        return values;
    }

    /**
     * Method to build question row values; the difficulty level is stored in
     * extra columns 3 (easy), 4 (medium) and 5 (hard)
     */
    public static ContentValues createQuestionContentValues(Question question, GeneralTypeModel generalTypeModel,
                                                            String questionType, Context context) {
        // Builds one question_table row from the question and its parent activity. The user id
        // comes from preferences, so the mark and timer columns belong to whichever user is stored
        // at insert time.
        String subject = generalTypeModel.getSubject();
        String eloShort = question.getShortTerm();
        String elo = question.getElo();
        // Both ELO strings are trimmed only when both are present. If either is null, the other is
        // stored untrimmed.
        if (eloShort != null && elo != null) {
            eloShort = eloShort.trim();
            elo = elo.trim();
        }
        // Both spellings of social science, compared ignoring case, are stored as "social". Any
        // other subject is stored unchanged, so "Maths" stays "Maths".
        String subjectName = subject.equalsIgnoreCase("socialscience") || subject.equalsIgnoreCase("social new_science")
                ? "social" : subject;

        ContentValues values = new ContentValues();
        values.put(QUESTION_COL_ACTIVITY_ID, generalTypeModel.getId());
        values.put(QUESTION_COL_TYPE, generalTypeModel.getType());
        values.put(QUESTION_COL_SUBJECT, subjectName);
        values.put(QUESTION_COL_LESSON, generalTypeModel.getLesson());
        values.put(QUESTION_COL_QUIZ_TYPE, questionType);
        values.put(QUESTION_COL_QUES_ID, question.getQuestionUniqueId());
        values.put(QUESTION_COL_QUES_NO, question.getNumber());
        // The question text is taken from the text object nested in the question, so that object
        // must be present.
        values.put(QUESTION_COL_QUESTION, question.getText().getText());
        values.put(QUESTION_COL_ELO, elo);
        values.put(QUESTION_COL_ELO_SHORT, eloShort);
        values.put(QUESTION_COL_SUBJECT_SKILL, question.getSubjectskill());
        values.put(QUESTION_COL_SUB_SKILL, question.getSubskill());
        values.put(QUESTION_COL_CCE_SKILL, question.getCce());
        values.put(QUESTION_COL_PROCESS_SKILL, question.getProcessSkill());
        // Every question is worth one mark and starts with zero scored and zero timer points.
        // updateScore and updateTimerPoint overwrite the last two after an answer.
        values.put(QUESTION_COL_MARK, 1);
        values.put(QUESTION_COL_MARK_SCORED, 0);
        values.put(QUESTION_COL_TIMER_POINTS, 0);
        values.put(QUESTION_USER_ID, BuzzlePreferences.getUserId(context));
        // Default is easy (column 3 = 1, 4 = 0, 5 = 0). It is used when levels are missing or all
        // blank.
        values.put(QUESTION_EXTRA_COLUMN3, 1);
        values.put(QUESTION_EXTRA_COLUMN4, 0);
        values.put(QUESTION_EXTRA_COLUMN5, 0);
        // Levels are checked easy, then medium, then hard, and each non-blank match rewrites all
        // three flags, so the hardest level wins. Easy and hard both set gives 3 = 0, 4 = 0, 5 =
        // 1, and exactly one flag ends up as 1.
        if (question.getLevels() != null) {
            if (question.getLevels().getEasy() != null && question.getLevels().getEasy().trim().length() > 0) {
                values.put(QUESTION_EXTRA_COLUMN3, 1);
                values.put(QUESTION_EXTRA_COLUMN4, 0);
                values.put(QUESTION_EXTRA_COLUMN5, 0);
            }
            if (question.getLevels().getMedium() != null && question.getLevels().getMedium().trim().length() > 0) {
                values.put(QUESTION_EXTRA_COLUMN4, 1);
                values.put(QUESTION_EXTRA_COLUMN3, 0);
                values.put(QUESTION_EXTRA_COLUMN5, 0);
            }
            if (question.getLevels().getHard() != null && question.getLevels().getHard().trim().length() > 0) {
                values.put(QUESTION_EXTRA_COLUMN5, 1);
                values.put(QUESTION_EXTRA_COLUMN4, 0);
                values.put(QUESTION_EXTRA_COLUMN3, 0);
            }
        }
        return values;
    }

    /**
     * The question id is passed separately because it keys the row; the six Blooms values are
     * stored exactly as the model returns them.
     */
    public static ContentValues createBloomsContentValues(Blooms blooms, String questionId) {
        ContentValues values = new ContentValues();
        values.put(BLOOMS_COL_QUES_ID, questionId);
        values.put(BLOOMS_COL_KNOWLEDGE, blooms.getKnowledge());
        values.put(BLOOMS_COL_COMPREHENSION, blooms.getComprehension());
        values.put(BLOOMS_COL_APPLICATION, blooms.getApplication());
        values.put(BLOOMS_COL_ANALYSIS, blooms.getAnalysis());
        values.put(BLOOMS_COL_SYNTHESIS, blooms.getSynthesis());
        values.put(BLOOMS_COL_EVALUATION, blooms.getEvaluation());
        return values;
    }

    /**
     * Same pattern as Blooms: the question id keys the row and the nine MI values are copied as
     * given.
     */
    public static ContentValues createMiContentValues(Mi mi, String questionId) {
        ContentValues values = new ContentValues();
        values.put(MI_COL_QUESID, questionId);
        values.put(MI_COL_LOGIC, mi.getLogic());
        values.put(MI_COL_MUSICSMART, mi.getMusicsmart());
        values.put(MI_COL_PICTURESMART, mi.getPicturesmart());
        values.put(MI_COL_BODYSMART, mi.getBodysmart());
        values.put(MI_COL_NATURESMART, mi.getNaturesmart());
        values.put(MI_COL_SELFSMART, mi.getSelfsmart());
        values.put(MI_COL_LINGUISTIC, mi.getLinguistic());
        values.put(MI_COL_PEOPLESMART, mi.getPeoplesmart());
        values.put(MI_COL_WORDSMART, mi.getWordsmart());
        return values;
    }

    /**
     * Method to update mark scored and timer points of a question; negative marks are stored as 0
     */
    public void updateScore(String questionId, int markScored, int timerPoints) {
        // Each call marks the user as no longer first-time in preferences before the score is
        // written.
        BuzzlePreferences.setUserFirstTimeBuzzling(metadataContext, false);
        Log.e("MyTag", "Update score :: " + questionId + " mark :: " + markScored + "time :: " + timerPoints);
        // Negative marks become 0, so -2 stores 0 and 3 stores 3. Timer points are stored as
        // passed, including negative values.
        int score = markScored < 0 ? 0 : markScored;
        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(metadataContext);
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(QUESTION_COL_MARK_SCORED, score);
        values.put(QUESTION_COL_TIMER_POINTS, timerPoints);
        try {
            // Only the row that matches both the question id and the current user's id is changed.
            // CONFLICT_IGNORE skips the change if it would break a constraint.
            db.update(TABLE_QUESTION, SQLiteDatabase.CONFLICT_IGNORE, values,
                    QUESTION_COL_QUES_ID + " = ? AND " + QUESTION_USER_ID + " = ?",
                    new String[]{questionId, BuzzlePreferences.getUserId(metadataContext)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Like the other DAO wrappers below, this reads the user id from preferences when the call
     * runs. Results therefore follow whichever user id is stored at that moment.
     */
    public void updateTimerPoint(String questionId, int timerPoints) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        myDatabase.questionDAO().updateTimerPoint(questionId, timerPoints, BuzzlePreferences.getUserId(metadataContext));
    }

    /**
     * The counts and scores in these wrappers are computed by DAO queries. This layer supplies
     * only the subject, ELO, lesson, type or skill filters plus the current user id.
     */
    public int getQuestionCountOfElo(String subject, String elo) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getQuestionCountOfElo(subject, elo, BuzzlePreferences.getUserId(metadataContext));
    }

    public int getScoredCountOfElo(String subject, String elo) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getScoredCountOfElo(subject, elo, BuzzlePreferences.getUserId(metadataContext));
    }

    public int getQuestionCountOfChapter(String subject, String lesson, String activityType) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getQuestionCountOfChapter(subject, lesson, activityType,
                BuzzlePreferences.getUserId(metadataContext));
    }

    public int getScoredCountOfChapter(String subject, String lesson, String activityType) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getScoredCountOfChapter(subject, lesson, activityType,
                BuzzlePreferences.getUserId(metadataContext));
    }

    public HashMap<String, List<String>> getSkillMap(String subject) {
        return BuzzleDBManager.getInstance().getSkillMap(metadataContext, subject);
    }

    /**
     * Method to collect trimmed sub skills from the first column; comma separated values are split
     */
    public static List<String> splitSubSkill(Cursor cursor) {
        List<String> subSkills = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String subSkill = cursor.getString(0);
                if (subSkill != null && subSkill.trim().length() > 0) {
                    if (subSkill.contains(",")) {
                        String[] splitSkills = subSkill.split(",");
                        if (splitSkills.length > 0) {
                            for (int index = 0; index < splitSkills.length; index++) {
                                subSkills.add(splitSkills[index].trim());
                            }
                        }
                    } else {
                        subSkills.add(subSkill.trim());
                    }
                }
            } while (cursor.moveToNext());
        }
        return subSkills;
    }

    /**
     * Method to group "subject_subSkill" entries by subject
     */
    public static HashMap<String, List<String>> getMappedSubjectSubSkillMap(List<String> subSkills) {
        HashMap<String, List<String>> subjectSubSkillMap = new HashMap<>();
        if (subSkills != null && subSkills.size() > 0) {
            for (int index = 0; index < subSkills.size(); index++) {
                if (subSkills.get(index).contains("_")) {
                    String[] parts = subSkills.get(index).split("_");
                    if (parts.length > 0) {
                        if (subjectSubSkillMap.containsKey(parts[0])) {
                            subjectSubSkillMap.get(parts[0]).add(parts[1]);
                        } else {
                            subjectSubSkillMap.put(parts[0], new ArrayList<>());
                            subjectSubSkillMap.get(parts[0]).add(parts[1]);
                        }
                    }
                }
            }
        }
        return subjectSubSkillMap;
    }

    /**
     * Skill and sub-skill totals come from DAO queries filtered by subject, skill and, for the
     * sub-skill variants, the sub-skill name as well.
     */
    public int getScoredPPForSkill(String subject, String skill) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getScoredPPForSkill(subject, skill, BuzzlePreferences.getUserId(metadataContext));
    }

    public int getTotalMarksForSkill(String subject, String skill) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getTotalMarksForSkill(subject, skill, BuzzlePreferences.getUserId(metadataContext));
    }

    public int getScoredPPForSubSkill(String subject, String skill, String subSkill) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getScoredPPForSubSkill(subject, skill, subSkill,
                BuzzlePreferences.getUserId(metadataContext));
    }

    public int getTotalPPForSubSkill(String subject, String skill, String subSkill) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getTotalPPForSubSkill(subject, skill, subSkill,
                BuzzlePreferences.getUserId(metadataContext));
    }

    public int getActivityBonusScore() {
        return BuzzleDBManager.getInstance().getActivityBonusScore(metadataContext);
    }

    /**
     * Method to insert or update video data in database
     *
     * @param videoTitle
     * @param videoFilePath
     * @param timestamp
     */
    public void insertVideoDetails(String videoTitle, String videoFilePath, long timestamp) {
        // Wraps the title, path and download time in one VideoDownloadDetails row and hands it to
        // its DAO.
        VideoDownloadDetails videoDownloadDetails = new VideoDownloadDetails(videoTitle, videoFilePath, timestamp);
        BuzzleDatabase.getInstance(metadataContext).videoDownloadDetailsDao().insertVideoDetails(videoDownloadDetails);
    }

    /**
     * Method to delete expired videos from database and device
     *
     * @param context
     */
    public void deleteExpiredVideos(Context context) {
        BuzzleDBManager.getInstance().deleteExpiredVideos(context);
    }

    /**
     * Counts sqlite_master entries whose type is "table" and whose name matches, so an index or
     * view with that name does not count. A null table name, a null database or a closed database
     * returns false without querying.
     */
    public static boolean isTableExists(Context context, String tableName) {
        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(context);
        if (tableName != null && db != null && db.isOpen()) {
            Cursor cursor = db.query("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                    new String[]{"table", tableName});
            if (!cursor.moveToFirst()) {
                return false;
            }
            int count = cursor.getInt(0);
            cursor.close();
            return count > 0;
        }
        return false;
    }

    /**
     * Method to insert or update Answer data in database
     */
    public LinkedHashMap<String, AnswerInfo> insertIntoAnswersTable(LinkedHashMap<String, AnswerInfo> mAnswers) {
        return BuzzleDBManager.getInstance().insertIntoAnswersTable(metadataContext, mAnswers);
    }

    /**
     * Method to sum up the marks scored in an activity; the question count is the number of answers
     *
     * @param mAnswers
     */
    public static UnAttemptedAndNewActivity getCurrentScoreOfActivity(LinkedHashMap<String, AnswerInfo> mAnswers) {
        UnAttemptedAndNewActivity unAttemptedAndNewActivityResModel = null;
        if (mAnswers != null && !mAnswers.isEmpty()) {
            unAttemptedAndNewActivityResModel = new UnAttemptedAndNewActivity();
            int ActivityScore = 0;

            for (AnswerInfo answerModel : mAnswers.values()) {
                if (answerModel == null)
                    continue;

                ActivityScore += answerModel.getMarkScored();
            }
            int numberOfQuestionAnsweredInActivity = mAnswers.size();
            unAttemptedAndNewActivityResModel.setHighscore(String.valueOf(ActivityScore));
            unAttemptedAndNewActivityResModel.setQuestionsCount(String.valueOf(numberOfQuestionAnsweredInActivity));
        }
        return unAttemptedAndNewActivityResModel;
    }


    public List<String> getDistinctActivitiesOfUserFromAnsTable() {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.answerDetailsDao().getDistinctActivitiesOfUserFromAnsTable(BuzzlePreferences.getUserId(metadataContext));
    }

    public ArrayList<Question> getQuestionDataOfActivityFromAnsTable(Context context, String activityId) {
        return BuzzleDBManager.getInstance().getQuestionDataOfActivityFromAnsTable(context, activityId);
    }

    /**
     * Returns null for a null cursor; otherwise it returns a list, possibly empty. Columns are
     * found by name, so the query must select question id, timer points, mark scored and created
     * timestamp. Timer points come from a TEXT column and are parsed with Integer.valueOf. Any
     * exception stops the loop and returns the rows read so far. The cursor is closed before
     * returning, so the caller must not use it afterwards.
     */
    public static ArrayList<Question> buildQuestionsFromAnswerTableCursor(Cursor cursor) {
        ArrayList<Question> questions = new ArrayList<>();
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    Question question = new Question();
                    question.setQuestionUniqueId(cursor.getString(cursor.getColumnIndex(ANSWERS_QUESTION_ID)));
                    question.setTimerbonus(Integer.valueOf(cursor.getString(cursor.getColumnIndex(ANSWERS_TIMER_SPEED_POINTS))));
                    question.setMarkscored(cursor.getInt(cursor.getColumnIndex(ANSWERS_MARK_SCORED)));
                    new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
                    question.setTimeStamp(cursor.getString(cursor.getColumnIndex(CREATED_TIMESTAMP)));
                    questions.add(question);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return questions;
    }

    /**
     * Current device time as yyyy-MM-dd HH:mm:ss, using a 24-hour clock in the default locale.
     */
    private String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }


    /**
     * Accuracy, speed and question totals are computed entirely in the DAO. The activity variants
     * add only the activity id as an extra filter.
     */
    public int getAccuracyScore() {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getAccuracyScore(BuzzlePreferences.getUserId(metadataContext));
    }

    /**
     * Method to get accuracy score for an activity
     *
     * @return
     */
    public int getAccuracyScoreForAnActivity(String activity_id) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getAccuracyScoreForAnActivity(activity_id,
                BuzzlePreferences.getUserId(metadataContext));
    }

    // Get Skill Score
    public int getSkillScore() {
        return BuzzleDBManager.getInstance().getSkillScore(metadataContext);
    }

    // Get Skill Score
    public int getSkillScoreForAnActivity(String activity_id) {
        return BuzzleDBManager.getInstance().getSkillScoreForAnActivity(metadataContext, activity_id);
    }

    // Get Total Number Of Questions
    public int getTotalQuestionCount() {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getTotalQuestionCount(BuzzlePreferences.getUserId(metadataContext));
    }

    // Get Total Questions data with mark scored for game score.
    public ArrayList<Question> getTotalQuestions() {
        return BuzzleDBManager.getInstance().getTotalQuestions(metadataContext);
    }

    /**
     * Reads columns by position in question_table's CREATE order: 5 is ques_id, 14 is mark_scored
     * and 15 is timer_points. The cursor must therefore select every column in that order, as
     * SELECT * does. Returns null for a null cursor and leaves the cursor open.
     */
    public static ArrayList<Question> buildQuestionsFromCursor(Cursor cursor) {
        ArrayList<Question> questions = new ArrayList<>();
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            do {
                Question question = new Question();
                question.setQuestionUniqueId(cursor.getString(5));
                question.setTimerbonus(cursor.getInt(15));
                question.setMarkscored(cursor.getInt(14));
                questions.add(question);
            } while (cursor.moveToNext());
        }
        return questions;
    }

    public int getCorrectAnsweredQuestionCount() {
        return BuzzleDBManager.getInstance().getCorrectAnsweredQuestionCount(metadataContext);
    }

    public int getTotalQuestionCountForAnActivity(String activity_id) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getTotalQuestionCountForAnActivity(activity_id,
                BuzzlePreferences.getUserId(metadataContext));
    }

    public int getCorrectAnsweredQuestionCountForAnActivity(String activity_id) {
        return BuzzleDBManager.getInstance().getCorrectAnsweredQuestionCountForAnActivity(metadataContext, activity_id);
    }

    /**
     * Method to get Speed score of an activity
     *
     * @param activity_id
     * @return
     */
    public int getSpeedScoreForAnActivity(String activity_id) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getSpeedScoreForAnActivity(activity_id,
                BuzzlePreferences.getUserId(metadataContext));
    }

    /**
     * Method to get Speed score of total questions
     *
     * @return
     */
    public int getSpeedScore() {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.questionDAO().getSpeedScore(BuzzlePreferences.getUserId(metadataContext));
    }

    public void clearAuditLogTable() {
        BuzzleDBManager.getInstance().clearAuditLogTable(metadataContext);
    }

    public void clearShortCodeTable() {
        BuzzleDBManager.getInstance().clearShortCodeTable(metadataContext);
    }

    /**
     * Reads the five audit columns by position in table order: screen, action, status, timestamp,
     * then description.
     */
    private AuditLog createAuditLogFromCursor(Cursor cursor) {
        AuditLog auditLog = new AuditLog();
        auditLog.setAudit_screen(cursor.getString(0));
        auditLog.setAudit_type(cursor.getString(1));
        auditLog.setAudit_status(cursor.getString(2));
        auditLog.setAudit_time_stamp(cursor.getString(3));
        auditLog.setAudit_decription(cursor.getString(4));
        return auditLog;
    }

    public List<String> getAllActivityCodes() {
        return BuzzleDBManager.getInstance().getAllActivityCodes(metadataContext);
    }

    // Delete data from question, audit log, MI, short codes, blooms, answers, mypoints,
    // portfolio, unattempted activity, business logic and profile tables
    public void deleteDataFromBuzzleTables() {
        String where = null;

        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(metadataContext);
        db.delete(TABLE_QUESTION, where, null);
        db.delete(TABLE_AUDIT_LOG, where, null);
        db.delete(TABLE_MI, where, null);
        db.delete(TABLE_SHORT_CODES, where, null);
        db.delete(TABLE_BLOOMS, where, null);
        db.delete(TABLE_ANSWERS_DETAILS, where, null);
        db.delete(TABLE_MYPOINTS_DETAILS, where, null);
        db.delete(TABLE_SKILL_PORTFOLIO_DETAILS, where, null);
        db.delete(TABLE_LEARNING_PORTFOLIO_DETAILS, where, null);
        db.delete(TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS, where, null);
        db.delete(TABLE_NEW_BUSINESS_LOGIC, where, null);
        db.delete(TABLE_PROFILE, where, null);

    }

    // Delete data from question, audit log, MI and blooms tables
    public void deleteAllTablesFromDb() {
        String where = null;

        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(metadataContext);
        db.delete(TABLE_QUESTION, where, null);
        db.delete(TABLE_AUDIT_LOG, where, null);
        db.delete(TABLE_MI, where, null);
        db.delete(TABLE_BLOOMS, where, null);

    }

    // Delete data from AR, class info and language list tables
    public void deleteDataFromARTables() {
        String where = null;

        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(metadataContext);
        db.delete(TABLE_AR_CLASS_RESOURCE_MAPPING, where, null);
        db.delete(TABLE_AR_IMAGE_TARGETS, where, null);
        db.delete(TABLE_AR_IMAGE_TARGETS_ACTIVITY_MAPPING, where, null);
        db.delete(TABLE_CLASS_INFO, where, null);
        db.delete(TABLE_LANGUAGE_LIST, where, null);

    }

    // Drop AR tables and new business logic table from database
    public void dropARTables() {


        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(metadataContext);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AR_CLASS_RESOURCE_MAPPING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AR_IMAGE_TARGETS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AR_IMAGE_TARGETS_ACTIVITY_MAPPING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AR_IMAGE_TARGETS_RESOURCE_MAPPING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AR_OVER_ALL_IMAGE_TARGET_FILES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AR_RESOURCES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEW_BUSINESS_LOGIC);

    }

    // Delete short_codes table data
    public void deleteShortCodesTable(Context context) {
        String where = null;
        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(context);
        db.delete(TABLE_SHORT_CODES, where, null);
    }


    // Create video download details table
    private void createVideoDetailsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists " + TABLE_VIDEO_DOWNLOAD_DETAILS + "(" + VIDEO_FILE_NAME + " TEXT PRIMARY KEY," + VIDEO_FILE_PATH
                + " TEXT,"
                + VIDEO_DOWNLOADED_TIME_STAMP
                + " LONG)");

    }

    /**
     * Every statement uses CREATE TABLE IF NOT EXISTS. Running this against an existing database
     * adds only missing tables and changes no existing columns or rows. A column added to one of
     * these strings therefore does not reach a table that already exists.
     */
    private void CreateTable(SQLiteDatabase db) {
        Log.e("MyTag", "Create table called");
        createVideoDetailsTable(db);

        // The primary key is ques_id alone, so two rows with the same question id cannot coexist,
        // even with different user_id values.
        String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_QUESTION + "(" + QUESTION_COL_ACTIVITY_ID + " INTEGER," +
                QUESTION_COL_TYPE + " TEXT," + QUESTION_COL_SUBJECT + " TEXT," + QUESTION_COL_LESSON + " TEXT," + QUESTION_COL_QUIZ_TYPE + " TEXT," +
                QUESTION_COL_QUES_ID + " TEXT PRIMARY KEY," + QUESTION_COL_QUES_NO + " INTEGER," +
                QUESTION_COL_QUESTION + " TEXT," + QUESTION_COL_ELO + " TEXT," + QUESTION_COL_ELO_SHORT + " TEXT," +
                QUESTION_COL_SUBJECT_SKILL + " TEXT," + QUESTION_COL_SUB_SKILL + " TEXT," + QUESTION_COL_CCE_SKILL + " TEXT," +
                QUESTION_COL_MARK + " INTEGER," +
                QUESTION_COL_MARK_SCORED + " INTEGER," + QUESTION_COL_TIMER_POINTS + " INTEGER," +
                QUESTION_COL_PROCESS_SKILL + " TEXT," +
                QUESTION_USER_ID + " TEXT," +
                QUESTION_EXTRA_COLUMN2 + " TEXT,"
                + QUESTION_EXTRA_COLUMN3 + " INTEGER,"
                + QUESTION_EXTRA_COLUMN4 + " INTEGER,"
                + QUESTION_EXTRA_COLUMN5 + " INTEGER)";

        db.execSQL(CREATE_TABLE);

        String CREATE_BLOOMS_TABLE = "CREATE TABLE if not exists " + TABLE_BLOOMS + "(" + BLOOMS_COL_QUES_ID + " TEXT PRIMARY KEY," +
                BLOOMS_COL_KNOWLEDGE + " TEXT," + BLOOMS_COL_COMPREHENSION + " TEXT, " +
                BLOOMS_COL_APPLICATION + " TEXT," + BLOOMS_COL_ANALYSIS + " TEXT, " +
                BLOOMS_COL_SYNTHESIS + " TEXT, " + BLOOMS_COL_EVALUATION + " TEXT)";

        db.execSQL(CREATE_BLOOMS_TABLE);

        String CREATE_MI_TABLE = "CREATE TABLE if not exists " + TABLE_MI + "(" + MI_COL_QUESID + " TEXT PRIMARY KEY," +
                MI_COL_LOGIC + " TEXT," + MI_COL_MUSICSMART + " TEXT," +
                MI_COL_PICTURESMART + " TEXT," + MI_COL_BODYSMART + " TEXT," +
                MI_COL_NATURESMART + " TEXT," + MI_COL_SELFSMART + " TEXT," +
                MI_COL_LINGUISTIC + " TEXT," + MI_COL_PEOPLESMART + " TEXT," +
                MI_COL_WORDSMART + " TEXT)";

        db.execSQL(CREATE_MI_TABLE);

        String CREATE_SHORT_CODES_TABLE = "CREATE TABLE if not exists " + TABLE_SHORT_CODES +
                "(" + COL_SHORT_CODE + " TEXT PRIMARY KEY," + COL_FULL_CODE + " TEXT," +
                COL_XML_VERSION + " INTEGER )";

        db.execSQL(CREATE_SHORT_CODES_TABLE);

        String CREATE_AUDIT_LOG_TABLE = "CREATE TABLE if not exists " + TABLE_AUDIT_LOG +
                "(" + AUDIT_SCREEN + " TEXT," + AUDIT_ACTION_TYPE + " TEXT," + AUDIT_STATUS +
                " TEXT," + AUDIT_TIME_STAMP + " TEXT," + AUDIT_DESCRIPTION + " TEXT)";

        db.execSQL(CREATE_AUDIT_LOG_TABLE);

        // No key or unique constraint is declared, so repeated inserts for the same user add
        // further rows.
        String CREATE_BUSINESS_LOGIC_TABLE = "CREATE TABLE if not exists " + TABLE_NEW_BUSINESS_LOGIC + "(" + USER_ID + " TEXT," + CHAPTERS_LIST + " TEXT)";
        db.execSQL(CREATE_BUSINESS_LOGIC_TABLE);


        // UNIQUE with ON CONFLICT REPLACE means an insert matching an existing row on activity,
        // class, subject, chapter, user, short code and lesson number deletes that row and stores
        // the new one. Replaying an activity therefore overwrites its high score and stars instead
        // of adding a row.
        String CREATE_MYPOINTS_TABLE = "CREATE TABLE if not exists "
                + TABLE_MYPOINTS_DETAILS + "(" + MYPOINTS_ID + " INTEGER PRIMARY KEY, " +
                MYPOINTS_ACTIVITY_ID + " TEXT," +
                MYPOINTS_CLASS_NAME + " TEXT," +
                MYPOINTS_SUBJECT_NAME + " TEXT," +
                MYPOINTS_CHAPTER_NAME + " TEXT," +
                MYPOINTS_USER_ID + " INTEGER ," +
                MYPOINTS_HIGH_SCORE + " INTEGER ," +
                MYPOINTS_COLORWHEEL_PATH + " TEXT, " +
                MYPOINTS_QUESTIONS_COUNT + " INTEGER, " +
                MYPOINTS_SHORTCODE + " TEXT, " +
                MYPOINTS_NUMBER_OF_STARS + " INTEGER, " +
                MYPOINTS_LESSON_NO + " INTEGER, " +
                MYPOINTS_CREATED_TIEMSTAMP + " INTEGER ," +
                EXTRA_FIELD1_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD2_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD3_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD4_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD5_FOR_FUTURE + " INTEGER , " +
                "UNIQUE (" + MYPOINTS_ACTIVITY_ID + "," +
                MYPOINTS_CLASS_NAME + "," +
                MYPOINTS_SUBJECT_NAME + "," +
                MYPOINTS_CHAPTER_NAME + "," +
                MYPOINTS_USER_ID + "," +
                MYPOINTS_SHORTCODE + "," +
                MYPOINTS_LESSON_NO +

                ") ON CONFLICT REPLACE )";

        db.execSQL(CREATE_MYPOINTS_TABLE);

        // answer_id is an INTEGER PRIMARY KEY, so SQLite assigns it when omitted. With no unique
        // constraint, every insert adds a row, and createAnswerInfoValues writes attempts as one
        // more than getActivityAttempts returns.
        String CREATE_ANSWERS_TABLE = "CREATE TABLE if not exists " +
                TABLE_ANSWERS_DETAILS + "(" + ANSWERS_ANSWER_ID + " INTEGER PRIMARY KEY, " +
                ANSWERS_ACTIVITY_ID + " TEXT," +
                ANSWERS_QUESTION_ID + " TEXT," +
                ANSWERS_TIMER_SPEED_POINTS + " TEXT," +
                ANSWERS_USER_ID + " INTEGER ," +
                ANSWERS_ATTEMPTS + " INTEGER ," +
                ANSWERS_MARK_SCORED + " INTEGER , " +
                CREATED_TIMESTAMP + " TEXT )";

        db.execSQL(CREATE_ANSWERS_TABLE);

        String CREATE_SKILL_PORTFOLIO_TABLE = "CREATE TABLE if not exists "
                + TABLE_SKILL_PORTFOLIO_DETAILS + "("
                + SKILL_PORTFOLIO_ID + " INTEGER PRIMARY KEY, "
                + SKILL_PORTFOLIO_CLASS_NAME + " TEXT,"
                + SKILL_PORTFOLIO_SUBJECT + " TEXT,"
                + SKILL_PORTFOLIO_SKILL_NAME + " TEXT,"
                + SKILL_PORTFOLIO_DESCRIPTION + " TEXT,"
                + SKILL_PORTFOLIO_USER_ID + " TEXT ," +
                SKILL_PORTFOLIO_ATTEMPTED_QUESTIONS_COUNT + " INTEGER ," +
                SKILL_PORTFOLIO_QUESTIONS_ANSWERED_COUNT + " INTEGER , " +
                EXTRA_FIELD1_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD2_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD3_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD4_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD5_FOR_FUTURE + " INTEGER , " +
                "UNIQUE (" + SKILL_PORTFOLIO_CLASS_NAME + "," +
                SKILL_PORTFOLIO_SUBJECT + "," +
                SKILL_PORTFOLIO_SKILL_NAME + "," +
                SKILL_PORTFOLIO_USER_ID +
                ") ON CONFLICT REPLACE )";

        db.execSQL(CREATE_SKILL_PORTFOLIO_TABLE);


        // Same shape as the skill table, with chapter number and ELO name added and five columns
        // in the unique key.
        String CREATE_LEARNING_PORTFOLIO_TABLE = "CREATE TABLE if not exists "
                + TABLE_LEARNING_PORTFOLIO_DETAILS + "("
                + LEARNING_PORTFOLIO_ID + " INTEGER PRIMARY KEY, "
                + LEARNING_PORTFOLIO_CLASS_NAME + " TEXT,"
                + LEARNING_PORTFOLIO_SUBJECT + " TEXT,"
                + LEARNING_PORTFOLIO_CHAPTER_NAME + " TEXT,"
                + LEARNING_PORTFOLIO_CHAPTER_NO + " INTEGER,"
                + LEARNING_PORTFOLIO_ELO_NAME + " TEXT,"
                + LEARNING_PORTFOLIO_USER_ID + " TEXT ," +
                LEARNING_PORTFOLIO_TOTAL_QUESTIONS_COUNT + " INTEGER ," +
                LEARNING_PORTFOLIO_QUESTIONS_ANSWERED_COUNT + " INTEGER , " +
                EXTRA_FIELD1_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD2_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD3_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD4_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD5_FOR_FUTURE + " INTEGER , " +
                "UNIQUE (" + LEARNING_PORTFOLIO_CLASS_NAME + "," +
                LEARNING_PORTFOLIO_SUBJECT + "," +
                LEARNING_PORTFOLIO_CHAPTER_NAME + "," +
                LEARNING_PORTFOLIO_ELO_NAME + "," +
                LEARNING_PORTFOLIO_USER_ID +
                ") ON CONFLICT REPLACE )";

        db.execSQL(CREATE_LEARNING_PORTFOLIO_TABLE);


        // Same columns as mypoints plus the U/R flag and ACTIVITY_ROW_ID. The row id is part of
        // the unique key, so one activity can appear in several rows that differ only by row id.
        String CREATE_UNATTEMPTED_AND_NEW_ACTIVITY = "CREATE TABLE if not exists " +
                TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS + "("
                + MYPOINTS_ID + " INTEGER PRIMARY KEY, "
                + MYPOINTS_ACTIVITY_ID + " TEXT,"
                + MYPOINTS_CLASS_NAME + " TEXT,"
                + MYPOINTS_SUBJECT_NAME + " TEXT,"
                + MYPOINTS_CHAPTER_NAME + " TEXT,"
                + MYPOINTS_USER_ID + " INTEGER ," +
                MYPOINTS_HIGH_SCORE + " INTEGER ," +
                MYPOINTS_COLORWHEEL_PATH + " TEXT, " +
                MYPOINTS_QUESTIONS_COUNT + " INTEGER, " +
                MYPOINTS_SHORTCODE + " TEXT, " +
                MYPOINTS_NUMBER_OF_STARS + " INTEGER, " +
                MYPOINTS_LESSON_NO + " INTEGER, " +
                MYPOINTS_CREATED_TIEMSTAMP + " INTEGER ," +
                FLAG_UNATTEMPTED_RECENT + " TEXT ," +
                ACTIVITY_ROW_ID + " INTEGER ," +
                EXTRA_FIELD2_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD3_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD4_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD5_FOR_FUTURE + " INTEGER , " +
                "UNIQUE (" + MYPOINTS_ACTIVITY_ID + "," +
                MYPOINTS_CLASS_NAME + "," +
                MYPOINTS_SUBJECT_NAME + "," +
                MYPOINTS_CHAPTER_NAME + "," +
                MYPOINTS_USER_ID + "," +
                MYPOINTS_SHORTCODE + "," +
                MYPOINTS_LESSON_NO + "," +
                ACTIVITY_ROW_ID +
                ") ON CONFLICT REPLACE )";
        db.execSQL(CREATE_UNATTEMPTED_AND_NEW_ACTIVITY);

        // Unique on user plus the four text columns. An insert that matches all five replaces the
        // stored row.
        String CREATE_BUSINESS_LOGIC = "CREATE TABLE if not exists " + TABLE_BUSINNESS_LOGIC + "("
                + BUSINESS_LOGIC_ID + " INTEGER PRIMARY KEY, "
                + BUSINESS_LOGIC_USERID + " INTEGER,"
                + BUSINESS_LOGIC_TO_SHOW_ONBOARDING + " TEXT,"
                + BUSINESS_LOGIC_IS_FIRST_ACTIVITY + " TEXT,"
                + BUSINESS_LOGIC_IS_ICT_STUDENT + " TEXT,"
                + BUSINESS_LOGIC_COURSES + " TEXT ," +
                BUSINESS_LOGIC_CREATED_TIEMSTAMP + " INTEGER ," +
                EXTRA_FIELD1_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD2_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD3_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD4_FOR_FUTURE + " TEXT ," +
                EXTRA_FIELD5_FOR_FUTURE + " INTEGER , " +
                "UNIQUE (" + BUSINESS_LOGIC_USERID + "," +
                BUSINESS_LOGIC_TO_SHOW_ONBOARDING + "," +
                BUSINESS_LOGIC_IS_FIRST_ACTIVITY + "," +
                BUSINESS_LOGIC_COURSES + "," +
                BUSINESS_LOGIC_IS_ICT_STUDENT +
                ") ON CONFLICT REPLACE )";
        db.execSQL(CREATE_BUSINESS_LOGIC);

        //NON ASSESSMENT Table
        String CREATE_NON_ASSESSMENT_ACTIVITY = "CREATE TABLE if not exists " +
                TABLE_NON_ASSESSMENT_ACTIVITY + "(" + QUESTION_COL_ACTIVITY_ID + " INTEGER," +
                QUESTION_COL_TYPE + " TEXT," + QUESTION_COL_SUBJECT + " TEXT," + QUESTION_COL_LESSON + " TEXT," + QUESTION_COL_QUIZ_TYPE + " TEXT," +
                QUESTION_COL_QUES_ID + " TEXT PRIMARY KEY," + QUESTION_COL_QUES_NO + " INTEGER," +
                QUESTION_COL_QUESTION + " TEXT," + QUESTION_COL_ELO + " TEXT," + QUESTION_COL_ELO_SHORT + " TEXT," +
                QUESTION_COL_SUBJECT_SKILL + " TEXT," + QUESTION_COL_SUB_SKILL + " TEXT," + QUESTION_COL_CCE_SKILL + " TEXT," +
                QUESTION_COL_MARK + " INTEGER," +
                QUESTION_COL_MARK_SCORED + " INTEGER," + QUESTION_COL_TIMER_POINTS + " INTEGER," +
                QUESTION_COL_PROCESS_SKILL + " TEXT," +
                QUESTION_USER_ID + " TEXT," +
                QUESTION_EXTRA_COLUMN2 + " TEXT,"
                + QUESTION_EXTRA_COLUMN3 + " INTEGER,"
                + QUESTION_EXTRA_COLUMN4 + " INTEGER,"
                + QUESTION_EXTRA_COLUMN5 + " INTEGER)";

        db.execSQL(CREATE_NON_ASSESSMENT_ACTIVITY);

        //Creation of AR Image Target Tables
        String CREATE_AR_CLASS_RESOURCE_MAPPING_TABLE = "CREATE TABLE if not exists " +
                TABLE_AR_CLASS_RESOURCE_MAPPING + "(" + AR_CLASS_RES_MAP_ID + " INTEGER PRIMARY KEY," +
                CLASS_REFERENCE_ID + " INTEGER," + AR_OVERALL_IMAGE_TARGET_FILE_ID + " INTEGER, " +
                RESOURCE_BUNDLE_PATH + " TEXT," + CLASS_VERSION + " INTEGER, " +
                CREATED_TIMESTAMP + " TEXT, " + UPDATED_TIMESTAMP + " TEXT)";

        db.execSQL(CREATE_AR_CLASS_RESOURCE_MAPPING_TABLE);

        String CREATE_AR_IMAGE_TARGETS_TABLE = "CREATE TABLE if not exists " +
                TABLE_AR_IMAGE_TARGETS + "(" + AR_IMAGE_TARGET_ID + " INTEGER PRIMARY KEY," +
                AR_OVERALL_IMAGE_TARGET_FILE_ID + " INTEGER," + AR_IMAGE_TARGET_NAME + " TEXT, " +
                AR_IMAGE_TARGET_PATH + " TEXT," + CREATED_TIMESTAMP + " TEXT, " + UPDATED_TIMESTAMP + " TEXT)";

        db.execSQL(CREATE_AR_IMAGE_TARGETS_TABLE);


        String CREATE_AR_IMAGE_TARGETS_ACTIVITY_MAPPING_TABLE = "CREATE TABLE if not exists " +
                TABLE_AR_IMAGE_TARGETS_ACTIVITY_MAPPING + "(" + ACTIVITY_REF_ID + " INTEGER PRIMARY KEY," +
                AR_IMAGE_TARGET_ID + " INTEGER ," + ACTIVITY_DESCRIPTION + " TEXT," +
                AR_IMAGE_TARGET_ACTIVITY_MAP_ID + " INTEGER, " + ACTIVITY_VERSION + " INTEGER, " +
                ACTIVITY_CODE + " TEXT," + ACTIVITY_SHORT_CODE + " TEXT, " + CREATED_BY + " TEXT, "
                + CREATED_TIMESTAMP + " TEXT, " + UPDATED_TIMESTAMP + " TEXT)";

        db.execSQL(CREATE_AR_IMAGE_TARGETS_ACTIVITY_MAPPING_TABLE);

        String CREATE_AR_IMAGE_TARGETS_RESOURCE_MAPPING_TABLE = "CREATE TABLE if not exists " +
                TABLE_AR_IMAGE_TARGETS_RESOURCE_MAPPING + "(" + AR_IMAGE_TARGET_RESOURCE_MAP_ID + " INTEGER PRIMARY KEY," +
                AR_IMAGE_TARGET_ID + " INTEGER," + AR_RESOURCE_ID + " INTEGER, " +
                ACTIVE_INDICATOR + " INTEGER, " + CREATED_TIMESTAMP + " TEXT, " + UPDATED_TIMESTAMP + " TEXT)";

        db.execSQL(CREATE_AR_IMAGE_TARGETS_RESOURCE_MAPPING_TABLE);

        String CREATE_AR_OVER_ALL_IMAGE_TARGET_FILES_TABLE = "CREATE TABLE if not exists " +
                TABLE_AR_OVER_ALL_IMAGE_TARGET_FILES + "(" + AR_OVERALL_IMAGE_TARGET_FILE_ID + " INTEGER PRIMARY KEY," +
                AR_IMAGE_TARGET_FILE_NAME + " TEXT," + AR_IMAGE_TARGET_DB_FILE_PATH + " TEXT, " +
                AR_IMAGE_TARGET_XML_FILE_PATH + " TEXT, " + AR_IMAGE_TARGET_FILE_VERSION + " INTEGER, "
                + CREATED_TIMESTAMP + " TEXT, " + UPDATED_TIMESTAMP + " TEXT)";

        db.execSQL(CREATE_AR_OVER_ALL_IMAGE_TARGET_FILES_TABLE);

        String CREATE_AR_RESOURCES_TABLE = "CREATE TABLE if not exists " +
                TABLE_AR_RESOURCES + "(" + AR_RESOURCE_ID + " INTEGER PRIMARY KEY," +
                AR_IMAGE_TARGET_ID + " INTEGER ," + AR_RESOURCE_NAME + " TEXT," +
                AR_RESOURCE_TYPE + " TEXT, " + AR_RESOURCE_PATH + " TEXT," + AR_RESOURCE_VERSION + " INTEGER, "
                + CREATED_TIMESTAMP + " TEXT, " + UPDATED_TIMESTAMP + " TEXT)";

        db.execSQL(CREATE_AR_RESOURCES_TABLE);

        String CREATE_AR_CLASS_INFO_TABLE = "CREATE TABLE if not exists " +
                TABLE_CLASS_INFO + "(" + CLASS_REFERENCE_ID + " INTEGER PRIMARY KEY," +
                CLASS_CODE + " TEXT," + SORT_ORDER + " INTEGER, " + COLOR_VALUE + " INTEGER," +
                CREATED_BY + " TEXT, " + MAPPED_COURCES + " TEXT, " + CREATED_TIMESTAMP + " TEXT, "
                + UPDATED_TIMESTAMP + " TEXT)";

        db.execSQL(CREATE_AR_CLASS_INFO_TABLE);


        // PRODUCT_ID is TEXT here but is the INTEGER PRIMARY KEY of class_management. Phone and
        // language are both stored in this row.
        String CREATE_AR_USER_MANAGEMENT_TABLE = "CREATE TABLE if not exists " +
                TABLE_USER_MANAGEMENT + "(" + USER_ID + " INTEGER PRIMARY KEY," +
                NAME + " TEXT," + GENDER + " TEXT, " + PRODUCT_ID + " TEXT," + PHONE_NUMBER_ID + " INTEGER, " +
                DOB + " TEXT, " + LANGUAGE_ID + " INTEGER, " + PROFILE_IMAGE + " TEXT, " + LANGUAGE + " TEXT," + PHONE + " TEXT," + CREATED_TIMESTAMP + " TEXT, "
                + UPDATED_TIMESTAMP + " TEXT)";

        db.execSQL(CREATE_AR_USER_MANAGEMENT_TABLE);

        String CREATE_AR_CLASS_MANAGEMENT_TABLE = "CREATE TABLE if not exists " +
                TABLE_CLASS_MANAGEMENT + "(" + PRODUCT_ID + " INTEGER PRIMARY KEY," +
                CLASS_REFERENCE_ID + " INTEGER," + SCHOOL_ID + " INTEGER, " + SECTION_CODE + " TEXT," +
                CREATED_BY + " TEXT, " + PRODUCT_CODE + " TEXT, " + CREATED_TIMESTAMP + " TEXT, "
                + UPDATED_TIMESTAMP + " TEXT)";

        db.execSQL(CREATE_AR_CLASS_MANAGEMENT_TABLE);

        // Language ids map to names; getLanguageListCursor returns every row of this table.
        String CREATE_LANGUAGE_LIST_TABLE = "CREATE TABLE if not exists " +
                TABLE_LANGUAGE_LIST + "(" + LANGUAGE_ID + " INTEGER PRIMARY KEY," +
                LANGUAGE + " TEXT)";

        db.execSQL(CREATE_LANGUAGE_LIST_TABLE);


    }

    /**
     * Method to insert Multiple Questions
     *
     * @param context
     * @param generalTypeModel
     */
    public void insertMultipleQuestions(Context context, GeneralTypeModel generalTypeModel) {
        BuzzleDBManager.getInstance().insertMultipleQuestions(generalTypeModel, context);
    }


    /**
     * Method to delete a file / resource
     *
     * @param outFilePath
     */
    private void deleteFile(String outFilePath) {
        // Removes the file at the given path through java.io.File; a path with no file leaves
        // nothing to delete.
        File deleteFile = new File(outFilePath);
        deleteFile.delete();
    }

    /**
     * Method to convert answs content values
     **/
    private ContentValues createAnswerInfoValues(AnswerInfo answerModel) {
        // Returns null for a null answer, so callers must handle a missing row.
        if (answerModel == null)
            return null;

        ContentValues values = new ContentValues();
        values.put(ANSWERS_ACTIVITY_ID, answerModel.getActivityId());
        values.put(ANSWERS_QUESTION_ID, answerModel.getQuestionId());
        values.put(ANSWERS_MARK_SCORED, answerModel.getMarkScored());
        values.put(ANSWERS_TIMER_SPEED_POINTS, answerModel.getTimerSpeedPoints());
        values.put(ANSWERS_USER_ID, answerModel.getUserId());

        // Attempts are read from the database for every answer, so each call costs one query. The
        // created timestamp column is not set here.
        int activityAttempts = getActivityAttempts(metadataContext, answerModel.getActivityId(), answerModel.getUserId());

        Log.d("BuzzleMetaDataHandler", "Activity Attempts final " + activityAttempts);

        // Stores one more than the recorded count, so a stored count of 2 writes 3.
        activityAttempts = activityAttempts + 1;
        values.put(ANSWERS_ATTEMPTS, activityAttempts);
        return values;
    }

    /**
     * The count comes from the answers DAO, filtered by activity id and by the user id held in
     * preferences.
     */
    public static int getActivityAttempts(Context context, String activityId, int userId) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(context);
        return myDatabase.answerDetailsDao().getActivityAttempts(activityId, BuzzlePreferences.getUserId(context));
    }

    /**
     * Method to insert or update mypoints data in database
     */
    public ArrayList<MyPoints_ActivityInfo> insertIntoMypointsTable(Context context, ArrayList<MyPoints_ActivityInfo> myPointsColorWheelList) {

        return BuzzleDBManager.getInstance().insertIntoMypointsTable(context, myPointsColorWheelList);
    }

    /**
     * Method to convert Date String to integer
     */
    private long convertTimestampToInteger(String timeStamp) {
        long millisecondsSinceEpoch = -1;
        if (timeStamp != null && timeStamp.length() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;
            try {
                date = simpleDateFormat.parse(timeStamp);
                millisecondsSinceEpoch = date.getTime();
            } catch (Exception e) {
                return -1;
            }
        }
        return millisecondsSinceEpoch;
    }


    /**
     * Method to read Mypoints data from database
     *
     * @param userId
     * @return
     */
    public ArrayList<MyPoints_ActivityInfo> getMyPointsInfo(Context context, final int userId,
                                                            String subjectName, String className,
                                                            boolean ascending, boolean isLastChapter) {
        return BuzzleDBManager.getInstance().getMyPointsInfo(context, userId, subjectName, className, ascending, isLastChapter);
    }

    /**
     * Columns are looked up by name, so the cursor must include all ten; getColumnIndex returns -1
     * for a column that is absent. Lesson number and timestamps are not copied.
     */
    public static MyPoints_ActivityInfo generateMyPointsActivityInfo(Cursor cursor) {
        MyPoints_ActivityInfo myPointsInfo = new MyPoints_ActivityInfo();
        myPointsInfo.setActivity_code(cursor.getString(cursor.getColumnIndex(MYPOINTS_ACTIVITY_ID)));
        myPointsInfo.setClass_code(cursor.getString(cursor.getColumnIndex(MYPOINTS_CLASS_NAME)));
        myPointsInfo.setCourse_name(cursor.getString(cursor.getColumnIndex(MYPOINTS_SUBJECT_NAME)));
        myPointsInfo.setChapter_name(cursor.getString(cursor.getColumnIndex(MYPOINTS_CHAPTER_NAME)));
        myPointsInfo.setUser_id(cursor.getInt(cursor.getColumnIndex(MYPOINTS_USER_ID)));
        myPointsInfo.setHighscore(cursor.getInt(cursor.getColumnIndex(MYPOINTS_HIGH_SCORE)));
        myPointsInfo.setActivity_colorwheel(cursor.getString(cursor.getColumnIndex(MYPOINTS_COLORWHEEL_PATH)));
        myPointsInfo.setQuestionsCount(cursor.getInt(cursor.getColumnIndex(MYPOINTS_QUESTIONS_COUNT)));
        myPointsInfo.setShortCode(cursor.getString(cursor.getColumnIndex(MYPOINTS_SHORTCODE)));
        myPointsInfo.setNumberOfStars(cursor.getInt(cursor.getColumnIndex(MYPOINTS_NUMBER_OF_STARS)));
        return myPointsInfo;
    }

    /**
     * Package-private reader that copies only the high score, question count and star count.
     */
    static MyPoints_ActivityInfo generateMyPointsInfo(Cursor cursor) {
        MyPoints_ActivityInfo myPointsInfo = new MyPoints_ActivityInfo();

        myPointsInfo.setHighscore((cursor.getInt(cursor.getColumnIndex(MYPOINTS_HIGH_SCORE))));
        myPointsInfo.setQuestionsCount(cursor.getInt(cursor.getColumnIndex(MYPOINTS_QUESTIONS_COUNT)));
        myPointsInfo.setNumberOfStars(cursor.getInt(cursor.getColumnIndex(MYPOINTS_NUMBER_OF_STARS)));
        return myPointsInfo;
    }

    public String getChapterslist(String user_id) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.newBusinessLogicDao().getChapterslist(user_id);
    }

    /**
     * Method to delete mypoints table
     */
    public void clearMyPointsTable() {
        BuzzleDBManager.getInstance().clearMyPointsTable(metadataContext);
    }

    /**
     * Method to insert or update skill portfolio data in database
     */
    public void insertIntoSkillPortfolioTable(ArrayList<SkillPortfolio> skillPortfolioResponseList) {

        BuzzleDBManager.getInstance().insertIntoSkillPortfolioTable(metadataContext, skillPortfolioResponseList);
    }

    /**
     * Method to get skill portfolio of user from database
     */
    public List<SkillPortfolio> getSkillPortfolioOfUser(String userToken, String user_id, String class_name) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.skillPortfolioDao().getSkillPortfolioOfUser(userToken, user_id, class_name);
    }

    /**
     * Counts are read as ints and turned into strings, so 7 becomes "7".
     */
    private SkillPortfolio generateSkillPortfolioResponse(Cursor cursor) {
        SkillPortfolio skillPortfolioResponse = new SkillPortfolio();

        skillPortfolioResponse.setClassname(cursor.getString(cursor.getColumnIndex(SKILL_PORTFOLIO_CLASS_NAME)));
        skillPortfolioResponse.setSubject(cursor.getString(cursor.getColumnIndex(SKILL_PORTFOLIO_SUBJECT)));
        skillPortfolioResponse.setSkillname(cursor.getString(cursor.getColumnIndex(SKILL_PORTFOLIO_SKILL_NAME)));
        skillPortfolioResponse.setSkilldesc(cursor.getString(cursor.getColumnIndex(SKILL_PORTFOLIO_DESCRIPTION)));
        skillPortfolioResponse.setAttemptedQuestions(String.valueOf(cursor.getInt(cursor.getColumnIndex(SKILL_PORTFOLIO_ATTEMPTED_QUESTIONS_COUNT))));
        skillPortfolioResponse.setAnsweredQuestions(String.valueOf(cursor.getInt(cursor.getColumnIndex(SKILL_PORTFOLIO_QUESTIONS_ANSWERED_COUNT))));
        return skillPortfolioResponse;
    }

    /**
     * Method to insert or update learning portfolio data in database
     *
     * @param learningPortfolioResponseList
     */
    public void insertIntoLearningPortfolioTable(ArrayList<LearningPortfolio> learningPortfolioResponseList) {

        BuzzleDBManager.getInstance().insertIntoLearningPortfolioTable(metadataContext, learningPortfolioResponseList);
    }

    /**
     * Method to get learning portfolio of user from database
     *
     * @return
     */
    public ArrayList<LearningPortfolio> getLearningPortfolioOfUser(final int Limit, String userToken, String user_id, String client_token, boolean ascending, boolean isLastUnAttemptedOrRecent) {
        return BuzzleDBManager.getInstance().getLearningPortfolioOfUser(metadataContext, Limit, userToken, user_id, client_token, ascending, isLastUnAttemptedOrRecent);
    }

    /**
     * Chapter number is read with getString from an INTEGER column, so SQLite returns it as text,
     * e.g. 3 becomes "3".
     */
    public LearningPortfolio generateLearningPortfolioResponse(Cursor cursor) {
        LearningPortfolio learningPortfolioResponse = new LearningPortfolio();

        learningPortfolioResponse.setClassname(cursor.getString(cursor.getColumnIndex(LEARNING_PORTFOLIO_CLASS_NAME)));
        learningPortfolioResponse.setSubject(cursor.getString(cursor.getColumnIndex(LEARNING_PORTFOLIO_SUBJECT)));
        learningPortfolioResponse.setLesson(cursor.getString(cursor.getColumnIndex(LEARNING_PORTFOLIO_CHAPTER_NAME)));
        learningPortfolioResponse.setLessonno(cursor.getString(cursor.getColumnIndex(LEARNING_PORTFOLIO_CHAPTER_NO)));
        learningPortfolioResponse.setEloname(cursor.getString(cursor.getColumnIndex(LEARNING_PORTFOLIO_ELO_NAME)));
        learningPortfolioResponse.setTotalQuestions(String.valueOf(cursor.getInt(cursor.getColumnIndex(LEARNING_PORTFOLIO_TOTAL_QUESTIONS_COUNT))));
        learningPortfolioResponse.setAnsweredQuestions(String.valueOf(cursor.getInt(cursor.getColumnIndex(LEARNING_PORTFOLIO_QUESTIONS_ANSWERED_COUNT))));

        return learningPortfolioResponse;
    }

    /**
     * Method to get HighScore and QuestionCount of an Activity
     *
     * @param activityCode
     * @param userId
     */
    public MyPoints_ActivityInfo getHighScoreInfoOfActivity(Context context, String activityCode, String userId) {
        return BuzzleDBManager.getInstance().getHighScoreInfoOfActivity(context, activityCode, userId);
    }

    /**
     * Method to get distinct chapters from mypoints table
     */
    public List<String> getChaptersFromMyPointsTable(Context context, String subjectName) {
        // Uses the given context for the database, but metadataContext for the user id and class
        // name filters.
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(context);
        return myDatabase.myPointsDetailsDao().getChaptersFromMyPointsTable(subjectName,
                BuzzlePreferences.getUserId(metadataContext),
                BuzzlePreferences.getUserClassName(metadataContext));
    }

    public List<String> getChaptersFromLearningPortfolioTable(String subjectName) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.learningPortfolioDao().getChaptersFromLearningPortfolioTable(subjectName,
                BuzzlePreferences.getUserId(metadataContext),
                BuzzlePreferences.getUserClassName(metadataContext));
    }

    /**
     * Clears skill portfolio table
     */
    public void clearSkillPortfolioTable() {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        myDatabase.skillPortfolioDao().clearSkillPortfolioTable();
    }

    /**
     * Method to get activity details from short code
     *
     * @param shortCode
     */
    public ActivityCodeAndVersion getCompleateDetailsFromShortCode(String shortCode) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.activityCodeAndVersionDao().getCompleateDetailsFromShortCode(shortCode);
    }

    /**
     * Method to get activity details from full code
     *
     * @param fullCode
     */
    public ActivityCodeAndVersion getCompleteDetailsFromFullCode(String fullCode) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.activityCodeAndVersionDao().getCompleteDetailsFromFullCode(fullCode);
    }

    /**
     * Same positional read as buildCodeInfoFromCursor: two strings, then an int.
     */
    private ActivityCodeAndVersion buildCodeInfo(Cursor cursor) {
        return new ActivityCodeAndVersion(cursor.getString(0), cursor.getString(1), cursor.getInt(2));
    }

    /**
     * Method to insert into Unattempted and Recent Activities and return code and question count
     *
     * @param activityInfoResModel
     */
    public List<UnAttemptedAndNewActivity> insertIntoUnAttemptedAndRecentActivities(UnAttempRecentActivityResModel activityInfoResModel) {
        return BuzzleDBManager.getInstance().insertIntoUnAttemptedAndRecentActivities(metadataContext, activityInfoResModel);
    }


    /**
     * Method to get Un-Attempted Activities
     */
    public List<UnAttemptedAndNewActivity> getRecentAndUnAttemptedActiivties(Context context, String subjectName) {
        // Resets the shared lesson tracker before the listing is built. The first row mapped
        // afterwards starts a new lesson group, and an earlier listing cannot leave the flag
        // false.
        isFirstUnAttemptedActivity = true;
        existingLessonNumber = -1;
        return BuzzleDBManager.getInstance().getRecentAndUnAttemptedActiivties(context, subjectName);
    }


    /**
     * Method to get Recently Attempted Activities
     *
     * @param subjectName
     * @return
     */
    public List<UnAttemptedAndNewActivity> getRecentlyAttemptedActiivties(String subjectName) {
        return BuzzleDBManager.getInstance().getRecentlyAttemptedActiivties(metadataContext, subjectName);
    }


    /**
     * Method to generate Unattempted and Recent Activities models from cursor
     *
     * @param cursor
     * @return
     */

    public UnAttemptedAndNewActivity generateRecentUnAttemptedActivityInfo(Cursor cursor) {
        // Rows must arrive in display order, grouped by lesson. A change in lesson number resets
        // the first-unattempted flag before getBgColor reads it, so lessons 1, 1, 2, all flagged
        // "U", get white, grey, white.
        int lesson_no = cursor.getInt(cursor.getColumnIndex(MYPOINTS_LESSON_NO));
        if (lesson_no != existingLessonNumber) {
            existingLessonNumber = lesson_no;
            isFirstUnAttemptedActivity = true;
        }

        UnAttemptedAndNewActivity unAttemptedAndNewActivity = new UnAttemptedAndNewActivity();
        unAttemptedAndNewActivity.setActivityRowId(cursor.getString(cursor.getColumnIndex(ACTIVITY_ROW_ID)));
        unAttemptedAndNewActivity.setActivity_code(cursor.getString(cursor.getColumnIndex(MYPOINTS_ACTIVITY_ID)));
        unAttemptedAndNewActivity.setClass_code(cursor.getString(cursor.getColumnIndex(MYPOINTS_CLASS_NAME)));
        unAttemptedAndNewActivity.setCourse_name(cursor.getString(cursor.getColumnIndex(MYPOINTS_SUBJECT_NAME)));
        unAttemptedAndNewActivity.setChapter_name(cursor.getString(cursor.getColumnIndex(MYPOINTS_CHAPTER_NAME)));
        unAttemptedAndNewActivity.setUser_id(String.valueOf(cursor.getInt(cursor.getColumnIndex(MYPOINTS_USER_ID))));
        unAttemptedAndNewActivity.setHighscore(String.valueOf(cursor.getInt(cursor.getColumnIndex(MYPOINTS_HIGH_SCORE))));
        unAttemptedAndNewActivity.setActivity_colorwheel(cursor.getString(cursor.getColumnIndex(MYPOINTS_COLORWHEEL_PATH)));
        unAttemptedAndNewActivity.setQuestionsCount(String.valueOf(cursor.getInt(cursor.getColumnIndex(MYPOINTS_QUESTIONS_COUNT))));
        unAttemptedAndNewActivity.setShortCode(cursor.getString(cursor.getColumnIndex(MYPOINTS_SHORTCODE)));
        unAttemptedAndNewActivity.setChapter_no(cursor.getInt(cursor.getColumnIndex(MYPOINTS_LESSON_NO)));
        unAttemptedAndNewActivity.setNumberOfStars(cursor.getInt(cursor.getColumnIndex(MYPOINTS_NUMBER_OF_STARS)));
        unAttemptedAndNewActivity.setFlag(cursor.getString(cursor.getColumnIndex(FLAG_UNATTEMPTED_RECENT)));
        // The star count goes through setUIBasedOnPercentage, so 0 stars yields a drawable id
        // while 1 to 3 pass through as plain numbers.
        unAttemptedAndNewActivity.setImageId(setUIBasedOnPercentage((cursor.getInt(cursor.getColumnIndex(MYPOINTS_NUMBER_OF_STARS)))));

        // Called after the lesson check so that any reset already applies to this row. The cursor
        // must also include the activity type column read next.
        unAttemptedAndNewActivity.setBgColor(getBgColor(cursor.getString(cursor.getColumnIndex(FLAG_UNATTEMPTED_RECENT))));
        unAttemptedAndNewActivity.setActivityType(cursor.getString(cursor.getColumnIndex(QUESTION_COL_TYPE)));
        return unAttemptedAndNewActivity;
    }


    /**
     * Null, or any flag other than "U", gives white and leaves the tracker alone. The first "U" of
     * a lesson gives white and clears the tracker; later "U" rows in that lesson give grey. An "R"
     * row between them does not reset the tracker.
     */
    private int getBgColor(String flag) {

        if (flag == null) {
            return R.color.font_color_white;
        }

        if (flag.equalsIgnoreCase("U")) {
            System.out.println(" U " + isFirstUnAttemptedActivity);
            if (isFirstUnAttemptedActivity) {
                isFirstUnAttemptedActivity = false;
                return R.color.font_color_white;
            } else {
                return R.color.bg_grey;
            }
        } else if (flag.equalsIgnoreCase("R")) {
            return R.color.font_color_white;
        }

        return R.color.font_color_white;
    }

    /**
     * Method to set UI Based on Percentage
     */

    public static int setUIBasedOnPercentage(int progress) {

        if (progress == 0) {


            return R.drawable.sample_allstart_unselected;

        } else {

            Log.v(" Details ", " Number of starts  " + progress);

            switch (progress) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
            }

        }
        return 0;
    }

    /**
     * Method to get Total activities count for each subject.
     */
    public ArrayList<String> getTotalActivitiesCountForLesson(String subjectName) {
        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getReadableDB(metadataContext);

        Cursor cursor = null;
        ArrayList<String> mResponseList = null;

        String usertype = BuzzlePreferences.getLoginUserType(metadataContext);
        if (usertype != null && !usertype.isEmpty() && !usertype.equalsIgnoreCase("teacher")) {
            cursor = db.query("SELECT count(*) totalActivity, "
                            + MYPOINTS_CHAPTER_NAME + " "
                            + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                            + " WHERE "
                            + " lower(" + MYPOINTS_SUBJECT_NAME + ") LIKE ? AND "
                            + MYPOINTS_USER_ID + " = ?" + " AND "
                            + FLAG_UNATTEMPTED_RECENT + " = ? AND "
                            + MYPOINTS_CLASS_NAME + " = ? "
                            + " GROUP BY " + MYPOINTS_CHAPTER_NAME,
                    new String[]{"%" + subjectName.toLowerCase(Locale.getDefault()) + "%",
                            BuzzlePreferences.getUserId(metadataContext), "R",
                            BuzzlePreferences.getUserClassName(metadataContext)
                    });

            // The list exists before the null check, but a null cursor still returns null rather
            // than an empty list.
            mResponseList = new ArrayList<>();
            if (cursor == null) {
                return null;
            }
            // Each chapter becomes a string such as {"Algebra" = 2}. The running sum feeds the
            // total entry added after the loop.
            long mSubjectCount = 0;
            while (cursor.moveToNext()) {
                mSubjectCount = mSubjectCount + cursor.getLong(0);
                String chapter = cursor.getString(1);
                // Names longer than 25 characters are cut to their first 25, so two chapters
                // sharing that prefix appear under the same label.
                if (chapter.length() > 25) {
                    chapter = chapter.substring(0, 25);
                }
                mResponseList.add("{\"" + chapter + "\" = " + String.valueOf(cursor.getLong(0)) + "}");

            }

            // The total entry is appended only when the sum is above zero: chapters with 2 and 3
            // add {"Total " = 5}, and no matching rows gives an empty list.
            if (mSubjectCount > 0)
                mResponseList.add("{\"" + "Total " + "\" = " + String.valueOf(mSubjectCount) + "}");

            cursor.close();

            return mResponseList;
        } else {
            return null;
        }
    }

    /**
     * Method to get Total activities count for subject or chapter based on request type
     *
     * @param subjectName
     * @param chapter_name
     * @param requestType
     */
    public SubjectInfo getTotalStarsAndTotalNumberOfActivity(String subjectName, String chapter_name, int requestType) {

        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getReadableDB(metadataContext);

        Cursor cursor = null;
        SubjectInfo subjectInfo = null;
        String usertype = BuzzlePreferences.getLoginUserType(metadataContext);
        if (usertype != null && !usertype.isEmpty()) {
            switch (requestType) {
                // Type 1 counts every row of a subject, skipping lesson 0, whatever its flag.
                case 1://Get No Of Stars OF Subject

                    if (usertype.equals("teacher")) {
                        cursor = db.query("SELECT count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + " lower(" + MYPOINTS_SUBJECT_NAME + ") LIKE ? AND "
                                        + MYPOINTS_USER_ID + " = ?" + " AND "
                                        + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_SUBJECT_NAME,
                                new String[]{"%" + subjectName.toLowerCase(Locale.getDefault()) + "%",
                                        BuzzlePreferences.getUserId(metadataContext), "0"
                                });
                    } else {
                        cursor = db.query("SELECT count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + " lower(" + MYPOINTS_SUBJECT_NAME + ") LIKE ? AND "
                                        + MYPOINTS_USER_ID + " = ?" + " AND "
                                        + MYPOINTS_CLASS_NAME + " = ? AND "
                                        + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_SUBJECT_NAME,
                                new String[]{"%" + subjectName.toLowerCase(Locale.getDefault()) + "%",
                                        BuzzlePreferences.getUserId(metadataContext),
                                        BuzzlePreferences.getUserClassName(metadataContext), "0"
                                });
                    }


                    break;
                // Type 2 narrows to one chapter name, matched exactly, within the subject.
                case 2://Get No Of Stars Of Chapter

                    if (usertype.equals("teacher")) {
                        cursor = db.query("SELECT " + " count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + " lower(" + MYPOINTS_SUBJECT_NAME + ") LIKE ? AND "
                                        + MYPOINTS_CHAPTER_NAME + " = ? AND "
                                        + MYPOINTS_USER_ID + " = ?" + " AND "
                                        + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_CHAPTER_NAME,

                                new String[]{"%" + subjectName.toLowerCase(Locale.getDefault()) + "%",
                                        chapter_name,
                                        BuzzlePreferences.getUserId(metadataContext), "0"
                                });
                    } else {
                        cursor = db.query("SELECT " + " count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + " lower(" + MYPOINTS_SUBJECT_NAME + ") LIKE ? AND "
                                        + MYPOINTS_CHAPTER_NAME + " = ? AND "
                                        + MYPOINTS_USER_ID + " = ?" + " AND "
                                        + MYPOINTS_CLASS_NAME + " = ? AND "
                                        + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_CHAPTER_NAME,

                                new String[]{"%" + subjectName.toLowerCase(Locale.getDefault()) + "%",
                                        chapter_name,
                                        BuzzlePreferences.getUserId(metadataContext),
                                        BuzzlePreferences.getUserClassName(metadataContext), "0"
                                });
                    }


                    break;
                // Type 3 counts only "R" rows across all subjects. Grouping by user id gives a
                // single row.
                case 3://All Activities

                    if (usertype.equals("teacher")) {
                        cursor = db.query("SELECT count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + MYPOINTS_USER_ID + " = ? "
                                        + " AND " + FLAG_UNATTEMPTED_RECENT + " = ? "
                                        + "AND " + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_USER_ID,
                                new String[]{BuzzlePreferences.getUserId(metadataContext), "R", "0"
                                });
                    } else {
                        cursor = db.query("SELECT count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + MYPOINTS_USER_ID + " = ? AND"
                                        + " " + MYPOINTS_CLASS_NAME + " = ? "
                                        + " AND " + FLAG_UNATTEMPTED_RECENT + " = ? "
                                        + "AND " + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_USER_ID,
                                new String[]{BuzzlePreferences.getUserId(metadataContext),
                                        BuzzlePreferences.getUserClassName(metadataContext), "R", "0"
                                });
                        System.out.println(" Selction Query " + "userid " + BuzzlePreferences.getUserId(metadataContext) + " class name  " + BuzzlePreferences.getUserClassName(metadataContext));
                    }

                    break;
                // Type 4 counts "R" rows of one chapter within the subject.
                case 4://All Recent Activities


                    if (usertype.equals("teacher")) {
                        cursor = db.query("SELECT " + " count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + " lower(" + MYPOINTS_SUBJECT_NAME + ") LIKE ? AND "
                                        + MYPOINTS_CHAPTER_NAME + " = ? AND "
                                        + MYPOINTS_USER_ID + " = ? " + " AND "
                                        + FLAG_UNATTEMPTED_RECENT + " = ? AND "
                                        + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_CHAPTER_NAME,
                                new String[]{"%" + subjectName.toLowerCase(Locale.getDefault()) + "%", chapter_name,
                                        BuzzlePreferences.getUserId(metadataContext), "R", "0"
                                });

                    } else {
                        cursor = db.query("SELECT " + " count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + " lower(" + MYPOINTS_SUBJECT_NAME + ") LIKE ? AND "
                                        + MYPOINTS_CHAPTER_NAME + " = ? AND "
                                        + MYPOINTS_USER_ID + " = ?" + " AND "
                                        + MYPOINTS_CLASS_NAME + " = ? " + " AND "
                                        + FLAG_UNATTEMPTED_RECENT + " = ? AND "
                                        + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_CHAPTER_NAME,
                                new String[]{"%" + subjectName.toLowerCase(Locale.getDefault()) + "%", chapter_name,
                                        BuzzlePreferences.getUserId(metadataContext),
                                        BuzzlePreferences.getUserClassName(metadataContext), "R", "0"
                                });

                    }

                    System.out.println(" Selction Query " + "userid recent " + BuzzlePreferences.getUserId(metadataContext) + " class name  " + BuzzlePreferences.getUserClassName(metadataContext));

                    break;
                // Type 5 counts "R" rows of a subject. The teacher query here has no lesson 0
                // filter, unlike every other branch.
                case 5://All RECENT SUBJECT ACTIVITIES
                    if (usertype.equals("teacher")) {
                        cursor = db.query("SELECT count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + " lower(" + MYPOINTS_SUBJECT_NAME + ") LIKE ? AND "
                                        + MYPOINTS_USER_ID + " = ?" + " AND "
                                        + FLAG_UNATTEMPTED_RECENT + " = ? "
                                        + "GROUP BY " + MYPOINTS_SUBJECT_NAME,
                                new String[]{"%" + subjectName.toLowerCase(Locale.getDefault()) + "%",
                                        BuzzlePreferences.getUserId(metadataContext), "R"
                                });
                    } else {
                        cursor = db.query("SELECT count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + " lower(" + MYPOINTS_SUBJECT_NAME + ") LIKE ? AND "
                                        + MYPOINTS_USER_ID + " = ? AND"
                                        + " " + MYPOINTS_CLASS_NAME + "= ? AND "
                                        + FLAG_UNATTEMPTED_RECENT + " = ? AND "
                                        + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_SUBJECT_NAME,
                                new String[]{"%" + subjectName.toLowerCase(Locale.getDefault()) + "%",
                                        BuzzlePreferences.getUserId(metadataContext),
                                        BuzzlePreferences.getUserClassName(metadataContext), "R", "0"
                                });
                    }

                    break;
                // Any other request type counts all rows of the user, excluding lesson 0, as a
                // single group.
                default://All   Activities

                    if (usertype.equals("teacher")) {
                        cursor = db.query("SELECT count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + MYPOINTS_USER_ID + " = ?"
                                        + " AND " + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_USER_ID,
                                new String[]{BuzzlePreferences.getUserId(metadataContext), "0"
                                });
                    } else {
                        cursor = db.query("SELECT count(*) totalActivity,"
                                        + "sum(" + MYPOINTS_NUMBER_OF_STARS + ") totalStarsScored "
                                        + " FROM " + TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS
                                        + " WHERE "
                                        + MYPOINTS_USER_ID + " = ? AND"
                                        + " " + MYPOINTS_CLASS_NAME + " = ?"
                                        + " AND " + MYPOINTS_LESSON_NO + " != ? "
                                        + " GROUP BY " + MYPOINTS_USER_ID,
                                new String[]{BuzzlePreferences.getUserId(metadataContext),
                                        BuzzlePreferences.getUserClassName(metadataContext), "0"
                                });
                    }

                    break;
            }

            if (cursor == null) {
                return null;
            }

            // Only the first group is read. Subject queries group by subject name but match with
            // LIKE, so several subjects can match and only one is returned. For example, four
            // matching rows with 2, 3, 0 and 1 stars give count "4" and score "6".
            if (cursor.moveToFirst()) {
                System.out.println(" cursor value " + String.valueOf(cursor.getLong(0)));
                subjectInfo = new SubjectInfo();
                subjectInfo.setQuestionsCount(String.valueOf(cursor.getLong(0)));
                subjectInfo.setScore(String.valueOf(cursor.getLong(1)));
                System.out.println(" SCORE *** 0" + String.valueOf(cursor.getLong(1)));
            }
            cursor.close();
            return subjectInfo;
        } else {
            return null;
        }
    }

    /**
     * Marks the activity as recent and stores its high score and star count. Both model counts are
     * strings parsed with Integer.valueOf, the form getCurrentScoreOfActivity produces. Stars come
     * from Utility.calculatePercentage, with the question count passed first and the high score
     * second.
     */
    public static void updateRecentAndNonAttemptedTable(Context context, UnAttemptedAndNewActivity
            unAttemptedAndNewActivity) {
        if (unAttemptedAndNewActivity == null) {
            return;
        }
        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(context);
        db.beginTransaction();
        int rowsUpdated = 0;

        ContentValues values = new ContentValues();

        int numberOfStars = Utility.calculatePercentage(Integer.valueOf(unAttemptedAndNewActivity.getQuestionsCount()), Integer.valueOf(unAttemptedAndNewActivity.getHighscore()));
        System.out.println(" NUmber Questiojn " + numberOfStars);
        System.out.println(" NUmber Questiojn " + numberOfStars);


        System.out.println(" NUmber STARTS " + numberOfStars);

        values.put(FLAG_UNATTEMPTED_RECENT, "R");
        values.put(MYPOINTS_HIGH_SCORE, unAttemptedAndNewActivity.getHighscore());
        values.put(MYPOINTS_NUMBER_OF_STARS, numberOfStars);

        try {
            // The row is chosen by the activity XML id and user id in preferences, not by fields
            // of the passed model, so preferences must already name the finished activity.
            // CONFLICT_REPLACE resolves a clash with the unique key by replacing the other row.
            rowsUpdated = db.update(TABLE_UNATTEMPTED_NEW_ACTIVITY_DETAILS,
                    SQLiteDatabase.CONFLICT_REPLACE,
                    values,
                    MYPOINTS_ACTIVITY_ID + " = ? AND " + MYPOINTS_USER_ID + " = ? ",
                    new String[]{BuzzlePreferences.getActivityXmlId(context), BuzzlePreferences.getUserId(context)});

            Log.d("No of StATS", "rows affected" + String.valueOf(rowsUpdated));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }

    /**
     * Deletes activities Details From Answers Table For Current User
     */
    public void deleteActivitesListFromAnswersTable() {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        myDatabase.answerDetailsDao().deleteActivitesListFromAnswersTable(BuzzlePreferences.getUserId(metadataContext));
    }


    /**
     * An insert with CONFLICT_IGNORE returns -1 when the row clashes with an existing key. The
     * same values then update the row whose key column equals primaryKeyValue. A clash on any
     * other constraint also takes this update path.
     */
    public void insertOrUpdate(String tableName, String primaryKeyColumn, String primaryKeyValue, ContentValues values) {
        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(metadataContext);
        long row_affected = db.insert(tableName, SQLiteDatabase.CONFLICT_IGNORE, values);
        if (row_affected == -1) {
            db.update(tableName, SQLiteDatabase.CONFLICT_IGNORE, values, primaryKeyColumn + "=?", new String[]{primaryKeyValue});
        }
    }

    /**
     * Each row is inserted separately with CONFLICT_REPLACE, so a row clashing with an existing
     * key replaces it. An empty list writes nothing.
     */
    public void insert(String tableName, List<ContentValues> contentValuesList) {
        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(metadataContext);
        for (ContentValues contentValues : contentValuesList) {
            db.insert(tableName, SQLiteDatabase.CONFLICT_REPLACE, contentValues);
        }
    }

    /**
     * Single-row form of the method above, with the same replace behaviour.
     */
    public void insert(String tableName, ContentValues values) {
        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getWritableDB(metadataContext);
        db.insert(tableName, SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    /**
     * The returned cursor stays open; the caller must close it.
     */
    public Cursor getStudentListCursor(int product_id) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.studentListDao().getStudentListCursor(product_id);
    }

    public Cursor getClassManagementCursor(String phoneNumber) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        return myDatabase.classManagementDao().getClassManagementCursor(phoneNumber);
    }

    /**
     * Reads every language row with no filter or ordering; the caller closes the cursor.
     */
    public Cursor getLanguageListCursor() {
        SupportSQLiteDatabase db = BuzzleDBManager.getInstance().getReadableDB(metadataContext);
        return db.query("SELECT * FROM " + TABLE_LANGUAGE_LIST, null);
    }

    /**
     * Deletes a student
     */
    public void deleteUser(String student_id) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        myDatabase.studentListDao().deleteUser(student_id);
    }

    /**
     * Rebuilds the reward list from the dashboard response. Existing rewards are deleted first,
     * then rows are collected master by master, each followed by its subjects, and each subject by
     * its lessons. One master with two subjects of three lessons each yields 1 + 2 + 6 = 9 rows.
     * Every row gets the passed user id and the class from the selected class preference.
     */
    public void addRewardsToDB(GetDashboardDataResponseModel.GetDashboardDataResponse rewardsModel, String userId) {
        ArrayList<RewardStatus> rewardStatuses = new ArrayList<>();

        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        myDatabase.rewardStatusDAO().deleteAllRewards();


        if (rewardsModel.getTotalUsers() != null) {
            // The total user count is parsed with Integer.parseInt, so a non-numeric value throws
            // before any reward is collected.
            BuzzlePreferences.setTotalNumberOfBuzzleUsers(metadataContext, Integer.parseInt(rewardsModel.getTotalUsers()));
        }


        if (rewardsModel.getRewards() != null) {
            for (MasterRewardDetails masterRewardInfo : rewardsModel.getRewards()) {

                // Master rows carry no content id; only subject and lesson rows set one.
                RewardStatus rewardInfo = new RewardStatus();
                rewardInfo.setRewardsUserId(userId);
                rewardInfo.setRewardName(masterRewardInfo.getReward());
                rewardInfo.setRewardClassName(BuzzlePreferences.getUserSelectedClass(metadataContext));
                rewardInfo.setStatus(masterRewardInfo.getStatus());
                rewardStatuses.add(rewardInfo);
                if (masterRewardInfo.getSubjects() != null) {
                    addSubjectsReward(masterRewardInfo.getSubjects(), rewardStatuses, userId);
                }

            }

        }

        // The insert runs inside the log argument, so removing this line also removes the write.
        Log.d("Rewards Insertion", "addRewardsToDB: " + myDatabase.rewardStatusDAO().insertRewardStatuses(rewardStatuses));

    }


    /**
     * A null subject entry, or one without a reward object, is skipped together with its lessons.
     */
    private void addSubjectsReward(ArrayList<SubjectRewardDetails> subjectRewardDetails, ArrayList<RewardStatus> rewardStatuses, String userId) {

        if (subjectRewardDetails == null) {
            return;
        }

        for (SubjectRewardDetails subjectRewardInfo : subjectRewardDetails) {
            if (subjectRewardInfo != null && subjectRewardInfo.getRewards() != null) {
                RewardStatus rewardInfo = new RewardStatus();
                rewardInfo.setRewardsUserId(userId);
                rewardInfo.setRewardContentId(subjectRewardInfo.getSubjectId());
                rewardInfo.setRewardName(subjectRewardInfo.getSubjectName());
                rewardInfo.setRewardClassName(BuzzlePreferences.getUserSelectedClass(metadataContext));
                rewardInfo.setStatus(subjectRewardInfo.getRewards().getStatus());

                rewardStatuses.add(rewardInfo);

                if (subjectRewardInfo.getRewards().getLessonRewards() != null) {
                    addLessonsReward(subjectRewardInfo.getRewards().getLessonRewards(), rewardStatuses, userId);
                }
            }
        }

    }


    /**
     * Null lessons are skipped. Each other lesson becomes a row with its id, name and reward
     * status.
     */
    private void addLessonsReward(ArrayList<LessonReward> lessonRewards, ArrayList<RewardStatus> rewardStatuses, String userId) {

        if (lessonRewards == null) {
            return;
        }

        for (LessonReward lessonReward : lessonRewards) {
            if (lessonReward != null) {
                RewardStatus rewardInfo = new RewardStatus();
                rewardInfo.setRewardsUserId(userId);
                rewardInfo.setRewardContentId(lessonReward.getLessonId());
                rewardInfo.setRewardName(lessonReward.getLessonName());
                rewardInfo.setRewardClassName(BuzzlePreferences.getUserSelectedClass(metadataContext));
                rewardInfo.setStatus(lessonReward.getRewards().getStatus());

                rewardStatuses.add(rewardInfo);
            }

        }


    }

    /**
     * Only status 1 counts as achieved; any other value the DAO returns gives false. The lookup
     * uses the current user id and the selected class from preferences.
     */
    public boolean isRewardAchieved(String reward_name) {
        BuzzleDatabase myDatabase = BuzzleDatabase.getInstance(metadataContext);
        int status = myDatabase.rewardStatusDAO().getRewardStatus(reward_name,
                BuzzlePreferences.getUserId(metadataContext),
                BuzzlePreferences.getUserSelectedClass(metadataContext));
        return status == 1;
    }
}
