/*
 * Defines the concrete Room database for the app: it creates, drops, checks and empties
 * twenty-five tables and hands out one lazily built DAO per DAO interface. Room's open helper
 * drives the delegate built in createOpenHelper, calling createAllTables for a new file,
 * validateMigration after migrations have run, and onOpen on every open, which stores the
 * connection and starts the invalidation tracker. The same table names appear in createAllTables,
 * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables, so a table added
 * or renamed in one place must change identically in all five. Each DAO getter caches its instance
 * in a volatile field filled under a lock on this object.
 */
package com.belnoria.buzzle.db.extraction;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.belnoria.buzzle.db.dao.ActivityCodeAndVersionDao;
import com.belnoria.buzzle.db.dao.ActivityCodeAndVersionDao_Impl;
import com.belnoria.buzzle.db.dao.AnswerDetailsDao;
import com.belnoria.buzzle.db.dao.AnswerDetailsDao_Impl;
import com.belnoria.buzzle.db.dao.AuditLogDao;
import com.belnoria.buzzle.db.dao.AuditLogDao_Impl;
import com.belnoria.buzzle.db.dao.BloomsDao;
import com.belnoria.buzzle.db.dao.BloomsDao_Impl;
import com.belnoria.buzzle.db.dao.ClassManagementDao;
import com.belnoria.buzzle.db.dao.ClassManagementDao_Impl;
import com.belnoria.buzzle.db.dao.LanguageListDao;
import com.belnoria.buzzle.db.dao.LanguageListDao_Impl;
import com.belnoria.buzzle.db.dao.LearningPortfolioDao;
import com.belnoria.buzzle.db.dao.LearningPortfolioDao_Impl;
import com.belnoria.buzzle.db.dao.MiDao;
import com.belnoria.buzzle.db.dao.MiDao_Impl;
import com.belnoria.buzzle.db.dao.MyPointsActivityInfoDao;
import com.belnoria.buzzle.db.dao.MyPointsActivityInfoDao_Impl;
import com.belnoria.buzzle.db.dao.NewBusinessLogicDao;
import com.belnoria.buzzle.db.dao.NewBusinessLogicDao_Impl;
import com.belnoria.buzzle.db.dao.OnBoardingStatusDao;
import com.belnoria.buzzle.db.dao.OnBoardingStatusDao_Impl;
import com.belnoria.buzzle.db.dao.ProfileModelDao;
import com.belnoria.buzzle.db.dao.ProfileModelDao_Impl;
import com.belnoria.buzzle.db.dao.QuestionDAO;
import com.belnoria.buzzle.db.dao.QuestionDAO_Impl;
import com.belnoria.buzzle.db.dao.RewardStatusDAO;
import com.belnoria.buzzle.db.dao.RewardStatusDAO_Impl;
import com.belnoria.buzzle.db.dao.SkillPortfolioDao;
import com.belnoria.buzzle.db.dao.SkillPortfolioDao_Impl;
import com.belnoria.buzzle.db.dao.StudentListDao;
import com.belnoria.buzzle.db.dao.StudentListDao_Impl;
import com.belnoria.buzzle.db.dao.SubscriptionDao;
import com.belnoria.buzzle.db.dao.SubscriptionDao_Impl;
import com.belnoria.buzzle.db.dao.UnAttemptedNewActivityDao;
import com.belnoria.buzzle.db.dao.UnAttemptedNewActivityDao_Impl;
import com.belnoria.buzzle.db.dao.VideoDownloadDetailsDao;
import com.belnoria.buzzle.db.dao.VideoDownloadDetailsDao_Impl;
import com.belnoria.buzzle.db.dao.ardao.ARClassAndTargetDBDao;
import com.belnoria.buzzle.db.dao.ardao.ARClassAndTargetDBDao_Impl;
import com.belnoria.buzzle.db.dao.ardao.ARTargetDBInfoDAO;
import com.belnoria.buzzle.db.dao.ardao.ARTargetDBInfoDAO_Impl;
import com.belnoria.buzzle.db.dao.ardao.ArMappedActivityDao;
import com.belnoria.buzzle.db.dao.ardao.ArMappedActivityDao_Impl;
import com.belnoria.buzzle.db.dao.ardao.ArMappedResourceDao;
import com.belnoria.buzzle.db.dao.ardao.ArMappedResourceDao_Impl;
import com.belnoria.buzzle.db.dao.ardao.ArMappingInfoDao;
import com.belnoria.buzzle.db.dao.ardao.ArMappingInfoDao_Impl;
import com.belnoria.buzzle.db.dao.ardao.ClassInfoDao;
import com.belnoria.buzzle.db.dao.ardao.ClassInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Supplies the members BuzzleDatabase leaves abstract: the schema callback, the invalidation
 * tracker, the bulk delete and one accessor per DAO. The instance is shared by every DAO it
 * builds, since each DAO receives this object in its constructor.
 */
public class BuzzleDatabase_Impl extends BuzzleDatabase {
  /**
   * Each DAO field below starts null and is set at most once by its getter. The field is volatile
   * so that a thread reading a non-null value outside the lock also sees the DAO's constructor
   * writes. Nothing in this class ever clears these fields, so a DAO lives as long as this
   * database instance.
   */
  private volatile ActivityCodeAndVersionDao _activityCodeAndVersionDao;

  private volatile ArMappedResourceDao _arMappedResourceDao;

  private volatile ARClassAndTargetDBDao _aRClassAndTargetDBDao;

  private volatile AnswerDetailsDao _answerDetailsDao;

  private volatile ArMappedActivityDao _arMappedActivityDao;

  private volatile ArMappingInfoDao _arMappingInfoDao;

  private volatile ARTargetDBInfoDAO _aRTargetDBInfoDAO;

  private volatile AuditLogDao _auditLogDao;

  private volatile BloomsDao _bloomsDao;

  private volatile ClassInfoDao _classInfoDao;

  private volatile LanguageListDao _languageListDao;

  private volatile LearningPortfolioDao _learningPortfolioDao;

  private volatile MiDao _miDao;

  private volatile MyPointsActivityInfoDao _myPointsActivityInfoDao;

  private volatile NewBusinessLogicDao _newBusinessLogicDao;

  private volatile QuestionDAO _questionDAO;

  private volatile SkillPortfolioDao _skillPortfolioDao;

  private volatile VideoDownloadDetailsDao _videoDownloadDetailsDao;

  private volatile ClassManagementDao _classManagementDao;

  private volatile StudentListDao _studentListDao;

  private volatile UnAttemptedNewActivityDao _unAttemptedNewActivityDao;

  private volatile RewardStatusDAO _rewardStatusDAO;

  private volatile ProfileModelDao _profileModelDao;

  private volatile SubscriptionDao _subscriptionDao;

  private volatile OnBoardingStatusDao _onBoardingStatusDao;

  /**
   * Builds the SQLite open helper Room uses for every connection. The callback wraps a delegate
   * holding the table SQL and checks, plus two hash strings that RoomOpenHelper compares with the
   * value stored in room_master_table. When neither hash matches, opening fails instead of running
   * against an unexpected schema.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number given to the delegate is the schema version. When an existing file has a lower
    // version, Room runs the registered migrations and then validateMigration. If no migration
    // path exists and destructive fallback is enabled, Room calls dropAllTables and then
    // createAllTables, and existing rows are lost.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(106) {
      // Runs only for a database that has no schema yet, or after dropAllTables during a
      // destructive fallback. Each statement must match the checks in validateMigration column for
      // column; otherwise a fresh install and a migrated install end up with different schemas.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A single-column INTEGER primary key without NOT NULL makes the column an alias for the
        // SQLite rowid. Inserting null there does not store null: SQLite assigns the next rowid.
        // For example, with keys 3 and 7 present, an insert with a null key gets 8. The
        // class_info, AR and management tables below follow the same rule.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ar_class_resourcebundle_mapping` (`ar_class_res_map_id` INTEGER, `class_ref_id` INTEGER, `ar_overall_image_target_file_id` INTEGER, `resource_bundle_path` TEXT, `class_version` INTEGER, `created_timestamp` TEXT, `updated_timestamp` TEXT, PRIMARY KEY(`ar_class_res_map_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `class_info` (`class_ref_id` INTEGER, `class_code` TEXT, `sort_order` INTEGER, `color_value` INTEGER, `created_by` TEXT, `created_timestamp` TEXT, `updated_timestamp` TEXT, `mapped_cources` TEXT, PRIMARY KEY(`class_ref_id`))");
        // Here the key column is NOT NULL, so an insert must supply language_id itself; a null
        // value fails the constraint instead of being given a rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `language_list` (`language_id` INTEGER NOT NULL, `language` TEXT, PRIMARY KEY(`language_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ar_image_target_activity_mapping` (`activity_ref_id` INTEGER, `ar_image_target_activity_map_id` TEXT, `activity_code` TEXT, `activity_short_code` TEXT, `activity_description` TEXT, `activity_version` INTEGER, `created_by` TEXT, `created_timestamp` TEXT, `updated_timestamp` TEXT, `ar_image_target_id` INTEGER, PRIMARY KEY(`activity_ref_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ar_resources` (`ar_resource_id` INTEGER, `ar_resource_name` TEXT, `ar_resource_type` TEXT, `ar_resource_path` TEXT, `ar_resource_version` INTEGER, `created_timestamp` TEXT, `updated_timestamp` TEXT, `ar_image_target_id` INTEGER, PRIMARY KEY(`ar_resource_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ar_image_targets` (`ar_image_target_id` INTEGER, `ar_overall_image_target_file_id` INTEGER, `ar_image_target_name` TEXT, `created_timestamp` TEXT, `updated_timestamp` TEXT, `ar_image_target_path` TEXT, PRIMARY KEY(`ar_image_target_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ar_overall_image_target_files` (`ar_overall_image_target_file_id` INTEGER, `ar_image_target_file_name` TEXT, `ar_image_target_dB_file_path` TEXT, `ar_image_target_xml_file_path` TEXT, `ar_image_target_file_version` INTEGER, `created_timestamp` TEXT, `updated_timestamp` TEXT, PRIMARY KEY(`ar_overall_image_target_file_id`))");
        // answer_id, mark_scored, user_id and attempts are all NOT NULL, so a row cannot be stored
        // without them. questions_id and activity_id are TEXT, while user_id is INTEGER, so a
        // query that joins these to other tables has to account for the differing storage types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answers_table` (`answer_id` INTEGER NOT NULL, `questions_id` TEXT, `mark_scored` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `activity_id` TEXT, `timer_speed_points` TEXT, `attempts` INTEGER NOT NULL, `created_timestamp` TEXT, PRIMARY KEY(`answer_id`))");
        // The primary key is the timestamp text. Two audit rows written with identical timestamp
        // strings share one key, and the second insert conflicts with the first; the outcome then
        // depends on the conflict strategy of the DAO insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `audit_log_table` (`screen` TEXT, `action` TEXT, `status` TEXT, `timestamp` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`timestamp`))");
        // The key bloom_ques_id is TEXT NOT NULL, so this table is keyed by a question id string
        // rather than by a rowid, and each question id can hold at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blooms_table` (`bloom_knowledge` TEXT, `bloom_comprehension` TEXT, `bloom_application` TEXT, `bloom_analysis` TEXT, `bloom_synthesis` TEXT, `bloom_evaluation` TEXT, `bloom_ques_id` TEXT NOT NULL, PRIMARY KEY(`bloom_ques_id`))");
        // Keyed by user_id as text, so there is at most one row per user id; the two INTEGER flags
        // are NOT NULL and must be written on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newBusinessLogic` (`user_id` TEXT NOT NULL, `is_ict_user` INTEGER NOT NULL, `is_first_activity` INTEGER NOT NULL, `chapters` TEXT, `isd_code` TEXT, `errorcode` TEXT, `errormsg` TEXT, PRIMARY KEY(`user_id`))");
        // extraField5 is the only NOT NULL column among the five extra fields, so inserts must
        // give it a value even when the other four are null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `learning_portfolio_details` (`learning_portfolio_id` INTEGER NOT NULL, `user_id` TEXT, `classname` TEXT, `subject` TEXT, `elo_name` TEXT, `chapter` TEXT, `chapterno` TEXT, `total_questions` TEXT, `answered_questions` TEXT, `extraField1` TEXT, `extraField2` TEXT, `extraField3` TEXT, `extraField4` TEXT, `extraField5` TEXT NOT NULL, PRIMARY KEY(`learning_portfolio_id`))");
        // This unique index rejects a second row with the same class, subject, chapter, ELO name
        // and user. SQLite treats NULLs as distinct in unique indices, so two rows that both have
        // a null user_id do not conflict. This statement has no IF NOT EXISTS, so it only succeeds
        // where the index is absent, as on a new or dropped schema.
        _db.execSQL("CREATE UNIQUE INDEX `index_learning_portfolio_details_classname_subject_chapter_elo_name_user_id` ON `learning_portfolio_details` (`classname`, `subject`, `chapter`, `elo_name`, `user_id`)");
        // Rows are keyed by the question id string ques_id, so saving a question with the same
        // ques_id collides with the stored row. Nine INTEGER columns are NOT NULL and always need
        // a value, while every other TEXT column apart from the key accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question_table` (`activity_type` TEXT, `extra_column2` TEXT, `extra_column3` INTEGER NOT NULL, `extra_column4` INTEGER NOT NULL, `extra_column5` INTEGER NOT NULL, `activity_id` INTEGER NOT NULL, `subject` TEXT, `lesson` TEXT, `quiz_type` TEXT, `ques_no` INTEGER NOT NULL, `mark` INTEGER NOT NULL, `mark_scored` INTEGER NOT NULL, `timer_points` INTEGER NOT NULL, `user_id` TEXT, `ques_id` TEXT NOT NULL, `elo_short` TEXT, `elo` TEXT, `subject_skill` TEXT, `cce_skill` TEXT, `sub_skill` TEXT, `process_skill` TEXT, `timeStamp` TEXT, `audio` TEXT, `question` TEXT, `voiceOver` TEXT, `answerid` TEXT, `title` TEXT, `questionContent` TEXT, PRIMARY KEY(`ques_id`))");
        // One row per question id; every other column is a nullable TEXT value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mi_table` (`mi_ques_id` TEXT NOT NULL, `mi_wordsmart` TEXT, `mi_logic` TEXT, `mi_musismart` TEXT, `mi_picturesmart` TEXT, `mi_bodysmart` TEXT, `mi_naturesmart` TEXT, `mi_peoplesmart` TEXT, `mi_selfsmart` TEXT, `mi_linguistic` TEXT, PRIMARY KEY(`mi_ques_id`))");
        // created_timestamp is stored as INTEGER NOT NULL here, while several other tables keep
        // their created_timestamp as TEXT. Values copied from one table into another therefore
        // need converting between the two storage types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mypoints_table` (`mypoints_id` INTEGER NOT NULL, `numberOfStars` INTEGER NOT NULL, `activity_id` TEXT, `colorwheel_image_path` TEXT, `class_name` TEXT, `subject_name` TEXT, `chapter_name` TEXT, `lessonno` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `shortCode` TEXT, `high_score` INTEGER NOT NULL, `questionsCount` INTEGER NOT NULL, `created_timestamp` INTEGER NOT NULL, `extraField1` TEXT, `extraField2` TEXT, `extraField3` TEXT, `extraField4` TEXT, `extraField5` TEXT, PRIMARY KEY(`mypoints_id`))");
        // A second row for the same activity, class, subject, chapter, user, short code and lesson
        // number breaks this unique index. Because activity_id, the three name columns and
        // shortCode allow NULL, rows with a null in any of them escape the uniqueness check.
        _db.execSQL("CREATE UNIQUE INDEX `index_mypoints_table_activity_id_class_name_subject_name_chapter_name_user_id_shortCode_lessonno` ON `mypoints_table` (`activity_id`, `class_name`, `subject_name`, `chapter_name`, `user_id`, `shortCode`, `lessonno`)");
        // The column is named `class`, a word Java reserves, so it only works as a column name
        // here. The entity field therefore has to map to it by annotation rather than by the field
        // name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `skill_portfolio_details` (`skill_portfolio_id` INTEGER NOT NULL, `class` TEXT, `subject` TEXT, `skill_name` TEXT, `skill_desc` TEXT, `user_id` TEXT, `skilldesc` TEXT, `attempted_questions` TEXT, `answered_questions` TEXT, PRIMARY KEY(`skill_portfolio_id`))");
        // Enforces one skill row per class, subject, skill name and user; as with the other unique
        // indices, a null in any of the four columns lets duplicates through.
        _db.execSQL("CREATE UNIQUE INDEX `index_skill_portfolio_details_class_subject_skill_name_user_id` ON `skill_portfolio_details` (`class`, `subject`, `skill_name`, `user_id`)");
        // The columns overlap with mypoints_table, but here numberOfStars, user_id and high_score
        // are TEXT, and numberOfStars is NOT NULL. Data moved between the two tables has to be
        // converted between number and text. The key mypoints_id comes from the caller, because it
        // is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unAttemptedNewActivity` (`numberOfStars` TEXT NOT NULL, `mypoints_id` INTEGER NOT NULL, `activityRowId` TEXT, `activity_id` TEXT, `activity_type` TEXT, `questionsCount` TEXT, `created_timestamp` TEXT, `shortCode` TEXT, `colorwheel_image_path` TEXT, `class_name` TEXT, `subject_name` TEXT, `chapter_name` TEXT, `lessonno` INTEGER NOT NULL, `user_id` TEXT, `high_score` TEXT, `unAttemptedOrNew` TEXT, `extraField2` TEXT, `extraField3` TEXT, `extraField4` TEXT, `extraField5` TEXT NOT NULL, `sort_order_key` INTEGER NOT NULL, PRIMARY KEY(`mypoints_id`))");
        // The unique key spans nine columns, including activityRowId and sort_order_key, so the
        // same activity may appear more than once as long as either of those two values differs.
        _db.execSQL("CREATE UNIQUE INDEX `index_unAttemptedNewActivity_activity_id_class_name_subject_name_chapter_name_user_id_shortCode_lessonno_activityRowId_sort_order_key` ON `unAttemptedNewActivity` (`activity_id`, `class_name`, `subject_name`, `chapter_name`, `user_id`, `shortCode`, `lessonno`, `activityRowId`, `sort_order_key`)");
        // Keyed by the short code text; xmlVersion is NOT NULL, so each short code maps to exactly
        // one full code and version.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `short_codes_table` (`fullCode` TEXT, `xmlVersion` INTEGER NOT NULL, `shortCode` TEXT NOT NULL, PRIMARY KEY(`shortCode`))");
        // Keyed by the video file name, so a second download of the same file name collides with
        // the earlier record; the download time is stored as an INTEGER and is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_download_details_table` (`videofileName` TEXT NOT NULL, `videoFilePath` TEXT, `videoDownloadedTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`videofileName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `class_management` (`product_id` INTEGER, `school_id` INTEGER, `class_ref_id` INTEGER, `section_code` TEXT, `product_code` TEXT, `created_by` TEXT, `created_timestamp` TEXT, `updated_timestamp` TEXT, PRIMARY KEY(`product_id`))");
        // user_id is a nullable INTEGER primary key, so it follows the rowid rule: inserting
        // without a user id assigns the next free number instead of storing null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_management` (`user_id` INTEGER, `name` TEXT, `gender` TEXT, `product_id` INTEGER, `phoneNumberId` INTEGER, `dob` TEXT, `language_id` INTEGER, `profile_image` TEXT, `created_timestamp` TEXT, `updated_timestamp` TEXT, `phone` TEXT, `language` TEXT, PRIMARY KEY(`user_id`))");
        // AUTOINCREMENT makes SQLite track the highest key ever used in its sqlite_sequence table,
        // so deleted keys are never reused. If rows 1 to 5 are inserted and then deleted, the next
        // insert still receives 6.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rewards_table` (`reward_local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reward_user_id` TEXT, `reward_content_id` TEXT, `reward_name` TEXT, `reward_type` TEXT, `reward_status` INTEGER NOT NULL, `reward_class_name` TEXT)");
        // The profile is keyed by userid as TEXT, while class_ref_id is also TEXT here, unlike the
        // INTEGER class_ref_id in class_info and class_management.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_table` (`userid` TEXT NOT NULL, `class_ref_id` TEXT, `user_type` TEXT, `userfirstname` TEXT, `userlastname` TEXT, `gender` TEXT, `selected_class` TEXT, `section` TEXT, `displayAnswers` TEXT, `expired` INTEGER NOT NULL, PRIMARY KEY(`userid`))");
        // One row per user id, with six INTEGER NOT NULL columns; each insert must give all six
        // values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscription_table` (`userid` TEXT NOT NULL, `buzzle` INTEGER NOT NULL, `thinkMate` INTEGER NOT NULL, `apt` INTEGER NOT NULL, `trx` INTEGER NOT NULL, `trs` INTEGER NOT NULL, `ict` INTEGER NOT NULL, PRIMARY KEY(`userid`))");
        // Like rewards_table, row_id is an AUTOINCREMENT key, so a row inserted with a zero or
        // null id receives a fresh, never reused id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `onBoarding` (`row_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `screenName` TEXT, `status` INTEGER NOT NULL)");
        // Holds the schema hash that RoomOpenHelper reads on every open, to confirm that the file
        // matches this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row always uses the same fixed id, so INSERT OR REPLACE overwrites the previous hash
        // instead of adding a second row. The string must equal the identity hash passed at the
        // end of the delegate, or the next open will fail the check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"07aa340ad6139570a9e795f675240efe\")");
      }

      // Used for destructive fallback, right before createAllTables. Dropping a table also drops
      // its indices, so the later CREATE UNIQUE INDEX statements find no index in the way.
      // room_master_table is left in place; createAllTables overwrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ar_class_resourcebundle_mapping`");
        _db.execSQL("DROP TABLE IF EXISTS `class_info`");
        _db.execSQL("DROP TABLE IF EXISTS `language_list`");
        _db.execSQL("DROP TABLE IF EXISTS `ar_image_target_activity_mapping`");
        _db.execSQL("DROP TABLE IF EXISTS `ar_resources`");
        _db.execSQL("DROP TABLE IF EXISTS `ar_image_targets`");
        _db.execSQL("DROP TABLE IF EXISTS `ar_overall_image_target_files`");
        _db.execSQL("DROP TABLE IF EXISTS `answers_table`");
        _db.execSQL("DROP TABLE IF EXISTS `audit_log_table`");
        _db.execSQL("DROP TABLE IF EXISTS `blooms_table`");
        _db.execSQL("DROP TABLE IF EXISTS `newBusinessLogic`");
        _db.execSQL("DROP TABLE IF EXISTS `learning_portfolio_details`");
        _db.execSQL("DROP TABLE IF EXISTS `question_table`");
        _db.execSQL("DROP TABLE IF EXISTS `mi_table`");
        _db.execSQL("DROP TABLE IF EXISTS `mypoints_table`");
        _db.execSQL("DROP TABLE IF EXISTS `skill_portfolio_details`");
        _db.execSQL("DROP TABLE IF EXISTS `unAttemptedNewActivity`");
        _db.execSQL("DROP TABLE IF EXISTS `short_codes_table`");
        _db.execSQL("DROP TABLE IF EXISTS `video_download_details_table`");
        _db.execSQL("DROP TABLE IF EXISTS `class_management`");
        _db.execSQL("DROP TABLE IF EXISTS `user_management`");
        _db.execSQL("DROP TABLE IF EXISTS `rewards_table`");
        _db.execSQL("DROP TABLE IF EXISTS `profile_table`");
        _db.execSQL("DROP TABLE IF EXISTS `subscription_table`");
        _db.execSQL("DROP TABLE IF EXISTS `onBoarding`");
      }

      // Called after the tables are first created. It forwards to every RoomDatabase.Callback
      // registered on the builder, in registration order, so they can seed data. mCallbacks is
      // null when no callback was added, hence the guard.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after Room has confirmed the schema hash. The callbacks run last, so
      // their code sees a stored connection and a ready tracker.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection before anything else, so the tracker set up next and any callback
        // that goes through the database get this connection instead of a null field.
        mDatabase = _db;
        // Sets up change tracking on this connection, which lets observers of the tables listed in
        // createInvalidationTracker learn about writes; it has to run before callbacks make any
        // such writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each map is sized to its column count. Column takes the name, the declared type, whether
        // it is NOT NULL, and its position in the primary key, where 0 means not part of it. Here
        // ar_class_res_map_id is position 1 and nullable, matching the `INTEGER` key with no NOT
        // NULL in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsArClassResourcebundleMapping = new HashMap<String, TableInfo.Column>(7);
        _columnsArClassResourcebundleMapping.put("ar_class_res_map_id", new TableInfo.Column("ar_class_res_map_id", "INTEGER", false, 1));
        _columnsArClassResourcebundleMapping.put("class_ref_id", new TableInfo.Column("class_ref_id", "INTEGER", false, 0));
        _columnsArClassResourcebundleMapping.put("ar_overall_image_target_file_id", new TableInfo.Column("ar_overall_image_target_file_id", "INTEGER", false, 0));
        _columnsArClassResourcebundleMapping.put("resource_bundle_path", new TableInfo.Column("resource_bundle_path", "TEXT", false, 0));
        _columnsArClassResourcebundleMapping.put("class_version", new TableInfo.Column("class_version", "INTEGER", false, 0));
        _columnsArClassResourcebundleMapping.put("created_timestamp", new TableInfo.Column("created_timestamp", "TEXT", false, 0));
        _columnsArClassResourcebundleMapping.put("updated_timestamp", new TableInfo.Column("updated_timestamp", "TEXT", false, 0));
        // No foreign keys or indices are expected for this table, so both sets stay empty. An
        // index added to it by a migration would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysArClassResourcebundleMapping = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArClassResourcebundleMapping = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArClassResourcebundleMapping = new TableInfo("ar_class_resourcebundle_mapping", _columnsArClassResourcebundleMapping, _foreignKeysArClassResourcebundleMapping, _indicesArClassResourcebundleMapping);
        // Reads the columns, foreign keys and indices that the migrated database really has, under
        // the same table name; a table the migration forgot to create comes back with no columns
        // and fails the comparison.
        final TableInfo _existingArClassResourcebundleMapping = TableInfo.read(_db, "ar_class_resourcebundle_mapping");
        // Equality covers the table name, the columns and the foreign keys, so a changed type, a
        // NOT NULL flag or a key position differing in any column is enough to reject the
        // migration.
        if (! _infoArClassResourcebundleMapping.equals(_existingArClassResourcebundleMapping)) {
          // The message prints both layouts so that the differing column shows up in the log. The
          // exception propagates out of the open call, so the database stays unusable until the
          // migration produces the expected layout.
          throw new IllegalStateException("Migration didn't properly handle ar_class_resourcebundle_mapping(com.belnoria.buzzle.db.entity.arentity.ClassAndTargetDB).\n"
                  + " Expected:\n" + _infoArClassResourcebundleMapping + "\n"
                  + " Found:\n" + _existingArClassResourcebundleMapping);
        }
        // class_info expects eight columns, all nullable, with class_ref_id as the only key column
        // at position 1.
        final HashMap<String, TableInfo.Column> _columnsClassInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsClassInfo.put("class_ref_id", new TableInfo.Column("class_ref_id", "INTEGER", false, 1));
        _columnsClassInfo.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
        _columnsClassInfo.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", false, 0));
        _columnsClassInfo.put("color_value", new TableInfo.Column("color_value", "INTEGER", false, 0));
        _columnsClassInfo.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0));
        _columnsClassInfo.put("created_timestamp", new TableInfo.Column("created_timestamp", "TEXT", false, 0));
        _columnsClassInfo.put("updated_timestamp", new TableInfo.Column("updated_timestamp", "TEXT", false, 0));
        _columnsClassInfo.put("mapped_cources", new TableInfo.Column("mapped_cources", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassInfo = new TableInfo("class_info", _columnsClassInfo, _foreignKeysClassInfo, _indicesClassInfo);
        final TableInfo _existingClassInfo = TableInfo.read(_db, "class_info");
        if (! _infoClassInfo.equals(_existingClassInfo)) {
          throw new IllegalStateException("Migration didn't properly handle class_info(com.belnoria.buzzle.db.entity.arentity.ClassInfo).\n"
                  + " Expected:\n" + _infoClassInfo + "\n"
                  + " Found:\n" + _existingClassInfo);
        }
        // language_id is the one column here marked NOT NULL and also the key, matching `INTEGER
        // NOT NULL` in the create statement; a migration that leaves out NOT NULL would fail here.
        final HashMap<String, TableInfo.Column> _columnsLanguageList = new HashMap<String, TableInfo.Column>(2);
        _columnsLanguageList.put("language_id", new TableInfo.Column("language_id", "INTEGER", true, 1));
        _columnsLanguageList.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguageList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguageList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguageList = new TableInfo("language_list", _columnsLanguageList, _foreignKeysLanguageList, _indicesLanguageList);
        final TableInfo _existingLanguageList = TableInfo.read(_db, "language_list");
        if (! _infoLanguageList.equals(_existingLanguageList)) {
          throw new IllegalStateException("Migration didn't properly handle language_list(com.belnoria.buzzle.db.entity.Language).\n"
                  + " Expected:\n" + _infoLanguageList + "\n"
                  + " Found:\n" + _existingLanguageList);
        }
        // activity_ref_id is the key, while ar_image_target_activity_map_id is a plain TEXT column
        // with position 0, even though its name ends in map_id.
        final HashMap<String, TableInfo.Column> _columnsArImageTargetActivityMapping = new HashMap<String, TableInfo.Column>(10);
        _columnsArImageTargetActivityMapping.put("activity_ref_id", new TableInfo.Column("activity_ref_id", "INTEGER", false, 1));
        _columnsArImageTargetActivityMapping.put("ar_image_target_activity_map_id", new TableInfo.Column("ar_image_target_activity_map_id", "TEXT", false, 0));
        _columnsArImageTargetActivityMapping.put("activity_code", new TableInfo.Column("activity_code", "TEXT", false, 0));
        _columnsArImageTargetActivityMapping.put("activity_short_code", new TableInfo.Column("activity_short_code", "TEXT", false, 0));
        _columnsArImageTargetActivityMapping.put("activity_description", new TableInfo.Column("activity_description", "TEXT", false, 0));
        _columnsArImageTargetActivityMapping.put("activity_version", new TableInfo.Column("activity_version", "INTEGER", false, 0));
        _columnsArImageTargetActivityMapping.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0));
        _columnsArImageTargetActivityMapping.put("created_timestamp", new TableInfo.Column("created_timestamp", "TEXT", false, 0));
        _columnsArImageTargetActivityMapping.put("updated_timestamp", new TableInfo.Column("updated_timestamp", "TEXT", false, 0));
        _columnsArImageTargetActivityMapping.put("ar_image_target_id", new TableInfo.Column("ar_image_target_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArImageTargetActivityMapping = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArImageTargetActivityMapping = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArImageTargetActivityMapping = new TableInfo("ar_image_target_activity_mapping", _columnsArImageTargetActivityMapping, _foreignKeysArImageTargetActivityMapping, _indicesArImageTargetActivityMapping);
        final TableInfo _existingArImageTargetActivityMapping = TableInfo.read(_db, "ar_image_target_activity_mapping");
        if (! _infoArImageTargetActivityMapping.equals(_existingArImageTargetActivityMapping)) {
          throw new IllegalStateException("Migration didn't properly handle ar_image_target_activity_mapping(com.belnoria.buzzle.db.entity.arentity.MappedActivity).\n"
                  + " Expected:\n" + _infoArImageTargetActivityMapping + "\n"
                  + " Found:\n" + _existingArImageTargetActivityMapping);
        }
        // Expects the eight nullable columns of ar_resources, keyed by ar_resource_id, with no
        // indices.
        final HashMap<String, TableInfo.Column> _columnsArResources = new HashMap<String, TableInfo.Column>(8);
        _columnsArResources.put("ar_resource_id", new TableInfo.Column("ar_resource_id", "INTEGER", false, 1));
        _columnsArResources.put("ar_resource_name", new TableInfo.Column("ar_resource_name", "TEXT", false, 0));
        _columnsArResources.put("ar_resource_type", new TableInfo.Column("ar_resource_type", "TEXT", false, 0));
        _columnsArResources.put("ar_resource_path", new TableInfo.Column("ar_resource_path", "TEXT", false, 0));
        _columnsArResources.put("ar_resource_version", new TableInfo.Column("ar_resource_version", "INTEGER", false, 0));
        _columnsArResources.put("created_timestamp", new TableInfo.Column("created_timestamp", "TEXT", false, 0));
        _columnsArResources.put("updated_timestamp", new TableInfo.Column("updated_timestamp", "TEXT", false, 0));
        _columnsArResources.put("ar_image_target_id", new TableInfo.Column("ar_image_target_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArResources = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArResources = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArResources = new TableInfo("ar_resources", _columnsArResources, _foreignKeysArResources, _indicesArResources);
        final TableInfo _existingArResources = TableInfo.read(_db, "ar_resources");
        if (! _infoArResources.equals(_existingArResources)) {
          throw new IllegalStateException("Migration didn't properly handle ar_resources(com.belnoria.buzzle.db.entity.arentity.MappedResource).\n"
                  + " Expected:\n" + _infoArResources + "\n"
                  + " Found:\n" + _existingArResources);
        }
        // Checks the six columns of ar_image_targets; ar_overall_image_target_file_id is an
        // ordinary INTEGER column here and no foreign key to the files table is expected.
        final HashMap<String, TableInfo.Column> _columnsArImageTargets = new HashMap<String, TableInfo.Column>(6);
        _columnsArImageTargets.put("ar_image_target_id", new TableInfo.Column("ar_image_target_id", "INTEGER", false, 1));
        _columnsArImageTargets.put("ar_overall_image_target_file_id", new TableInfo.Column("ar_overall_image_target_file_id", "INTEGER", false, 0));
        _columnsArImageTargets.put("ar_image_target_name", new TableInfo.Column("ar_image_target_name", "TEXT", false, 0));
        _columnsArImageTargets.put("created_timestamp", new TableInfo.Column("created_timestamp", "TEXT", false, 0));
        _columnsArImageTargets.put("updated_timestamp", new TableInfo.Column("updated_timestamp", "TEXT", false, 0));
        _columnsArImageTargets.put("ar_image_target_path", new TableInfo.Column("ar_image_target_path", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArImageTargets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArImageTargets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArImageTargets = new TableInfo("ar_image_targets", _columnsArImageTargets, _foreignKeysArImageTargets, _indicesArImageTargets);
        final TableInfo _existingArImageTargets = TableInfo.read(_db, "ar_image_targets");
        if (! _infoArImageTargets.equals(_existingArImageTargets)) {
          throw new IllegalStateException("Migration didn't properly handle ar_image_targets(com.belnoria.buzzle.db.entity.arentity.MappingInfo).\n"
                  + " Expected:\n" + _infoArImageTargets + "\n"
                  + " Found:\n" + _existingArImageTargets);
        }
        // The key is ar_overall_image_target_file_id; the column ar_image_target_dB_file_path
        // keeps its mixed-case spelling, which must match the create statement exactly.
        final HashMap<String, TableInfo.Column> _columnsArOverallImageTargetFiles = new HashMap<String, TableInfo.Column>(7);
        _columnsArOverallImageTargetFiles.put("ar_overall_image_target_file_id", new TableInfo.Column("ar_overall_image_target_file_id", "INTEGER", false, 1));
        _columnsArOverallImageTargetFiles.put("ar_image_target_file_name", new TableInfo.Column("ar_image_target_file_name", "TEXT", false, 0));
        _columnsArOverallImageTargetFiles.put("ar_image_target_dB_file_path", new TableInfo.Column("ar_image_target_dB_file_path", "TEXT", false, 0));
        _columnsArOverallImageTargetFiles.put("ar_image_target_xml_file_path", new TableInfo.Column("ar_image_target_xml_file_path", "TEXT", false, 0));
        _columnsArOverallImageTargetFiles.put("ar_image_target_file_version", new TableInfo.Column("ar_image_target_file_version", "INTEGER", false, 0));
        _columnsArOverallImageTargetFiles.put("created_timestamp", new TableInfo.Column("created_timestamp", "TEXT", false, 0));
        _columnsArOverallImageTargetFiles.put("updated_timestamp", new TableInfo.Column("updated_timestamp", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArOverallImageTargetFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArOverallImageTargetFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArOverallImageTargetFiles = new TableInfo("ar_overall_image_target_files", _columnsArOverallImageTargetFiles, _foreignKeysArOverallImageTargetFiles, _indicesArOverallImageTargetFiles);
        final TableInfo _existingArOverallImageTargetFiles = TableInfo.read(_db, "ar_overall_image_target_files");
        if (! _infoArOverallImageTargetFiles.equals(_existingArOverallImageTargetFiles)) {
          throw new IllegalStateException("Migration didn't properly handle ar_overall_image_target_files(com.belnoria.buzzle.db.entity.arentity.TargetDBInfo).\n"
                  + " Expected:\n" + _infoArOverallImageTargetFiles + "\n"
                  + " Found:\n" + _existingArOverallImageTargetFiles);
        }
        // answer_id, mark_scored, user_id and attempts carry true for NOT NULL, and only answer_id
        // has key position 1.
        final HashMap<String, TableInfo.Column> _columnsAnswersTable = new HashMap<String, TableInfo.Column>(8);
        _columnsAnswersTable.put("answer_id", new TableInfo.Column("answer_id", "INTEGER", true, 1));
        _columnsAnswersTable.put("questions_id", new TableInfo.Column("questions_id", "TEXT", false, 0));
        _columnsAnswersTable.put("mark_scored", new TableInfo.Column("mark_scored", "INTEGER", true, 0));
        _columnsAnswersTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsAnswersTable.put("activity_id", new TableInfo.Column("activity_id", "TEXT", false, 0));
        _columnsAnswersTable.put("timer_speed_points", new TableInfo.Column("timer_speed_points", "TEXT", false, 0));
        _columnsAnswersTable.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0));
        _columnsAnswersTable.put("created_timestamp", new TableInfo.Column("created_timestamp", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswersTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswersTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswersTable = new TableInfo("answers_table", _columnsAnswersTable, _foreignKeysAnswersTable, _indicesAnswersTable);
        final TableInfo _existingAnswersTable = TableInfo.read(_db, "answers_table");
        if (! _infoAnswersTable.equals(_existingAnswersTable)) {
          throw new IllegalStateException("Migration didn't properly handle answers_table(com.belnoria.buzzle.db.entity.AnswerInfo).\n"
                  + " Expected:\n" + _infoAnswersTable + "\n"
                  + " Found:\n" + _existingAnswersTable);
        }
        // timestamp is both NOT NULL and the key at position 1, so a migration that gives
        // audit_log_table any other key is rejected.
        final HashMap<String, TableInfo.Column> _columnsAuditLogTable = new HashMap<String, TableInfo.Column>(5);
        _columnsAuditLogTable.put("screen", new TableInfo.Column("screen", "TEXT", false, 0));
        _columnsAuditLogTable.put("action", new TableInfo.Column("action", "TEXT", false, 0));
        _columnsAuditLogTable.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsAuditLogTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 1));
        _columnsAuditLogTable.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuditLogTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuditLogTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuditLogTable = new TableInfo("audit_log_table", _columnsAuditLogTable, _foreignKeysAuditLogTable, _indicesAuditLogTable);
        final TableInfo _existingAuditLogTable = TableInfo.read(_db, "audit_log_table");
        if (! _infoAuditLogTable.equals(_existingAuditLogTable)) {
          throw new IllegalStateException("Migration didn't properly handle audit_log_table(com.belnoria.buzzle.db.entity.AuditLog).\n"
                  + " Expected:\n" + _infoAuditLogTable + "\n"
                  + " Found:\n" + _existingAuditLogTable);
        }
        // The key column bloom_ques_id comes last in the create statement. Lookups in this map go
        // by name, so the order of the put calls does not affect the comparison.
        final HashMap<String, TableInfo.Column> _columnsBloomsTable = new HashMap<String, TableInfo.Column>(7);
        _columnsBloomsTable.put("bloom_knowledge", new TableInfo.Column("bloom_knowledge", "TEXT", false, 0));
        _columnsBloomsTable.put("bloom_comprehension", new TableInfo.Column("bloom_comprehension", "TEXT", false, 0));
        _columnsBloomsTable.put("bloom_application", new TableInfo.Column("bloom_application", "TEXT", false, 0));
        _columnsBloomsTable.put("bloom_analysis", new TableInfo.Column("bloom_analysis", "TEXT", false, 0));
        _columnsBloomsTable.put("bloom_synthesis", new TableInfo.Column("bloom_synthesis", "TEXT", false, 0));
        _columnsBloomsTable.put("bloom_evaluation", new TableInfo.Column("bloom_evaluation", "TEXT", false, 0));
        _columnsBloomsTable.put("bloom_ques_id", new TableInfo.Column("bloom_ques_id", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBloomsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBloomsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBloomsTable = new TableInfo("blooms_table", _columnsBloomsTable, _foreignKeysBloomsTable, _indicesBloomsTable);
        final TableInfo _existingBloomsTable = TableInfo.read(_db, "blooms_table");
        if (! _infoBloomsTable.equals(_existingBloomsTable)) {
          throw new IllegalStateException("Migration didn't properly handle blooms_table(com.belnoria.buzzle.db.entity.Blooms).\n"
                  + " Expected:\n" + _infoBloomsTable + "\n"
                  + " Found:\n" + _existingBloomsTable);
        }
        // user_id is TEXT with key position 1, and both flag columns are NOT NULL integers; the
        // remaining four TEXT columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsNewBusinessLogic = new HashMap<String, TableInfo.Column>(7);
        _columnsNewBusinessLogic.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
        _columnsNewBusinessLogic.put("is_ict_user", new TableInfo.Column("is_ict_user", "INTEGER", true, 0));
        _columnsNewBusinessLogic.put("is_first_activity", new TableInfo.Column("is_first_activity", "INTEGER", true, 0));
        _columnsNewBusinessLogic.put("chapters", new TableInfo.Column("chapters", "TEXT", false, 0));
        _columnsNewBusinessLogic.put("isd_code", new TableInfo.Column("isd_code", "TEXT", false, 0));
        _columnsNewBusinessLogic.put("errorcode", new TableInfo.Column("errorcode", "TEXT", false, 0));
        _columnsNewBusinessLogic.put("errormsg", new TableInfo.Column("errormsg", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewBusinessLogic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewBusinessLogic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewBusinessLogic = new TableInfo("newBusinessLogic", _columnsNewBusinessLogic, _foreignKeysNewBusinessLogic, _indicesNewBusinessLogic);
        final TableInfo _existingNewBusinessLogic = TableInfo.read(_db, "newBusinessLogic");
        if (! _infoNewBusinessLogic.equals(_existingNewBusinessLogic)) {
          throw new IllegalStateException("Migration didn't properly handle newBusinessLogic(com.belnoria.buzzle.db.entity.BusinessLogicWSModel).\n"
                  + " Expected:\n" + _infoNewBusinessLogic + "\n"
                  + " Found:\n" + _existingNewBusinessLogic);
        }
        // Fourteen columns are expected, and extraField5 alone among the extra fields has NOT NULL
        // set to true.
        final HashMap<String, TableInfo.Column> _columnsLearningPortfolioDetails = new HashMap<String, TableInfo.Column>(14);
        _columnsLearningPortfolioDetails.put("learning_portfolio_id", new TableInfo.Column("learning_portfolio_id", "INTEGER", true, 1));
        _columnsLearningPortfolioDetails.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("classname", new TableInfo.Column("classname", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("elo_name", new TableInfo.Column("elo_name", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("chapterno", new TableInfo.Column("chapterno", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("total_questions", new TableInfo.Column("total_questions", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("answered_questions", new TableInfo.Column("answered_questions", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("extraField1", new TableInfo.Column("extraField1", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("extraField2", new TableInfo.Column("extraField2", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("extraField3", new TableInfo.Column("extraField3", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("extraField4", new TableInfo.Column("extraField4", "TEXT", false, 0));
        _columnsLearningPortfolioDetails.put("extraField5", new TableInfo.Column("extraField5", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearningPortfolioDetails = new HashSet<TableInfo.ForeignKey>(0);
        // This set is sized for one index, the unique one built in createAllTables. The index
        // name, its uniqueness and its column order must all match, so reordering the columns in
        // the index counts as a mismatch.
        final HashSet<TableInfo.Index> _indicesLearningPortfolioDetails = new HashSet<TableInfo.Index>(1);
        _indicesLearningPortfolioDetails.add(new TableInfo.Index("index_learning_portfolio_details_classname_subject_chapter_elo_name_user_id", true, Arrays.asList("classname","subject","chapter","elo_name","user_id")));
        final TableInfo _infoLearningPortfolioDetails = new TableInfo("learning_portfolio_details", _columnsLearningPortfolioDetails, _foreignKeysLearningPortfolioDetails, _indicesLearningPortfolioDetails);
        final TableInfo _existingLearningPortfolioDetails = TableInfo.read(_db, "learning_portfolio_details");
        if (! _infoLearningPortfolioDetails.equals(_existingLearningPortfolioDetails)) {
          throw new IllegalStateException("Migration didn't properly handle learning_portfolio_details(com.belnoria.buzzle.db.entity.LearningPortfolio).\n"
                  + " Expected:\n" + _infoLearningPortfolioDetails + "\n"
                  + " Found:\n" + _existingLearningPortfolioDetails);
        }
        // The widest table, with twenty-eight columns keyed by the TEXT column ques_id. The three
        // INTEGER extra columns and the numeric scoring columns are NOT NULL, while extra_column2
        // and activity_type are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsQuestionTable = new HashMap<String, TableInfo.Column>(28);
        _columnsQuestionTable.put("activity_type", new TableInfo.Column("activity_type", "TEXT", false, 0));
        _columnsQuestionTable.put("extra_column2", new TableInfo.Column("extra_column2", "TEXT", false, 0));
        _columnsQuestionTable.put("extra_column3", new TableInfo.Column("extra_column3", "INTEGER", true, 0));
        _columnsQuestionTable.put("extra_column4", new TableInfo.Column("extra_column4", "INTEGER", true, 0));
        _columnsQuestionTable.put("extra_column5", new TableInfo.Column("extra_column5", "INTEGER", true, 0));
        _columnsQuestionTable.put("activity_id", new TableInfo.Column("activity_id", "INTEGER", true, 0));
        _columnsQuestionTable.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columnsQuestionTable.put("lesson", new TableInfo.Column("lesson", "TEXT", false, 0));
        _columnsQuestionTable.put("quiz_type", new TableInfo.Column("quiz_type", "TEXT", false, 0));
        _columnsQuestionTable.put("ques_no", new TableInfo.Column("ques_no", "INTEGER", true, 0));
        _columnsQuestionTable.put("mark", new TableInfo.Column("mark", "INTEGER", true, 0));
        _columnsQuestionTable.put("mark_scored", new TableInfo.Column("mark_scored", "INTEGER", true, 0));
        _columnsQuestionTable.put("timer_points", new TableInfo.Column("timer_points", "INTEGER", true, 0));
        _columnsQuestionTable.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsQuestionTable.put("ques_id", new TableInfo.Column("ques_id", "TEXT", true, 1));
        _columnsQuestionTable.put("elo_short", new TableInfo.Column("elo_short", "TEXT", false, 0));
        _columnsQuestionTable.put("elo", new TableInfo.Column("elo", "TEXT", false, 0));
        _columnsQuestionTable.put("subject_skill", new TableInfo.Column("subject_skill", "TEXT", false, 0));
        _columnsQuestionTable.put("cce_skill", new TableInfo.Column("cce_skill", "TEXT", false, 0));
        _columnsQuestionTable.put("sub_skill", new TableInfo.Column("sub_skill", "TEXT", false, 0));
        _columnsQuestionTable.put("process_skill", new TableInfo.Column("process_skill", "TEXT", false, 0));
        _columnsQuestionTable.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", false, 0));
        _columnsQuestionTable.put("audio", new TableInfo.Column("audio", "TEXT", false, 0));
        _columnsQuestionTable.put("question", new TableInfo.Column("question", "TEXT", false, 0));
        _columnsQuestionTable.put("voiceOver", new TableInfo.Column("voiceOver", "TEXT", false, 0));
        _columnsQuestionTable.put("answerid", new TableInfo.Column("answerid", "TEXT", false, 0));
        _columnsQuestionTable.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsQuestionTable.put("questionContent", new TableInfo.Column("questionContent", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionTable = new TableInfo("question_table", _columnsQuestionTable, _foreignKeysQuestionTable, _indicesQuestionTable);
        final TableInfo _existingQuestionTable = TableInfo.read(_db, "question_table");
        if (! _infoQuestionTable.equals(_existingQuestionTable)) {
          throw new IllegalStateException("Migration didn't properly handle question_table(com.belnoria.buzzle.db.entity.Question).\n"
                  + " Expected:\n" + _infoQuestionTable + "\n"
                  + " Found:\n" + _existingQuestionTable);
        }
        // Ten columns keyed by mi_ques_id at position 1; all others are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsMiTable = new HashMap<String, TableInfo.Column>(10);
        _columnsMiTable.put("mi_ques_id", new TableInfo.Column("mi_ques_id", "TEXT", true, 1));
        _columnsMiTable.put("mi_wordsmart", new TableInfo.Column("mi_wordsmart", "TEXT", false, 0));
        _columnsMiTable.put("mi_logic", new TableInfo.Column("mi_logic", "TEXT", false, 0));
        _columnsMiTable.put("mi_musismart", new TableInfo.Column("mi_musismart", "TEXT", false, 0));
        _columnsMiTable.put("mi_picturesmart", new TableInfo.Column("mi_picturesmart", "TEXT", false, 0));
        _columnsMiTable.put("mi_bodysmart", new TableInfo.Column("mi_bodysmart", "TEXT", false, 0));
        _columnsMiTable.put("mi_naturesmart", new TableInfo.Column("mi_naturesmart", "TEXT", false, 0));
        _columnsMiTable.put("mi_peoplesmart", new TableInfo.Column("mi_peoplesmart", "TEXT", false, 0));
        _columnsMiTable.put("mi_selfsmart", new TableInfo.Column("mi_selfsmart", "TEXT", false, 0));
        _columnsMiTable.put("mi_linguistic", new TableInfo.Column("mi_linguistic", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMiTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMiTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMiTable = new TableInfo("mi_table", _columnsMiTable, _foreignKeysMiTable, _indicesMiTable);
        final TableInfo _existingMiTable = TableInfo.read(_db, "mi_table");
        if (! _infoMiTable.equals(_existingMiTable)) {
          throw new IllegalStateException("Migration didn't properly handle mi_table(com.belnoria.buzzle.db.entity.Mi).\n"
                  + " Expected:\n" + _infoMiTable + "\n"
                  + " Found:\n" + _existingMiTable);
        }
        // Eighteen columns; numberOfStars, lessonno, user_id, high_score, questionsCount and
        // created_timestamp are expected as INTEGER NOT NULL in this table.
        final HashMap<String, TableInfo.Column> _columnsMypointsTable = new HashMap<String, TableInfo.Column>(18);
        _columnsMypointsTable.put("mypoints_id", new TableInfo.Column("mypoints_id", "INTEGER", true, 1));
        _columnsMypointsTable.put("numberOfStars", new TableInfo.Column("numberOfStars", "INTEGER", true, 0));
        _columnsMypointsTable.put("activity_id", new TableInfo.Column("activity_id", "TEXT", false, 0));
        _columnsMypointsTable.put("colorwheel_image_path", new TableInfo.Column("colorwheel_image_path", "TEXT", false, 0));
        _columnsMypointsTable.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
        _columnsMypointsTable.put("subject_name", new TableInfo.Column("subject_name", "TEXT", false, 0));
        _columnsMypointsTable.put("chapter_name", new TableInfo.Column("chapter_name", "TEXT", false, 0));
        _columnsMypointsTable.put("lessonno", new TableInfo.Column("lessonno", "INTEGER", true, 0));
        _columnsMypointsTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsMypointsTable.put("shortCode", new TableInfo.Column("shortCode", "TEXT", false, 0));
        _columnsMypointsTable.put("high_score", new TableInfo.Column("high_score", "INTEGER", true, 0));
        _columnsMypointsTable.put("questionsCount", new TableInfo.Column("questionsCount", "INTEGER", true, 0));
        _columnsMypointsTable.put("created_timestamp", new TableInfo.Column("created_timestamp", "INTEGER", true, 0));
        _columnsMypointsTable.put("extraField1", new TableInfo.Column("extraField1", "TEXT", false, 0));
        _columnsMypointsTable.put("extraField2", new TableInfo.Column("extraField2", "TEXT", false, 0));
        _columnsMypointsTable.put("extraField3", new TableInfo.Column("extraField3", "TEXT", false, 0));
        _columnsMypointsTable.put("extraField4", new TableInfo.Column("extraField4", "TEXT", false, 0));
        _columnsMypointsTable.put("extraField5", new TableInfo.Column("extraField5", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMypointsTable = new HashSet<TableInfo.ForeignKey>(0);
        // The expected unique index lists seven columns in the order activity_id, class_name,
        // subject_name, chapter_name, user_id, shortCode, lessonno, matching the CREATE UNIQUE
        // INDEX statement.
        final HashSet<TableInfo.Index> _indicesMypointsTable = new HashSet<TableInfo.Index>(1);
        _indicesMypointsTable.add(new TableInfo.Index("index_mypoints_table_activity_id_class_name_subject_name_chapter_name_user_id_shortCode_lessonno", true, Arrays.asList("activity_id","class_name","subject_name","chapter_name","user_id","shortCode","lessonno")));
        final TableInfo _infoMypointsTable = new TableInfo("mypoints_table", _columnsMypointsTable, _foreignKeysMypointsTable, _indicesMypointsTable);
        final TableInfo _existingMypointsTable = TableInfo.read(_db, "mypoints_table");
        if (! _infoMypointsTable.equals(_existingMypointsTable)) {
          throw new IllegalStateException("Migration didn't properly handle mypoints_table(com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo).\n"
                  + " Expected:\n" + _infoMypointsTable + "\n"
                  + " Found:\n" + _existingMypointsTable);
        }
        // Nine columns keyed by skill_portfolio_id; skill_desc and skilldesc are two separate
        // columns and both must exist.
        final HashMap<String, TableInfo.Column> _columnsSkillPortfolioDetails = new HashMap<String, TableInfo.Column>(9);
        _columnsSkillPortfolioDetails.put("skill_portfolio_id", new TableInfo.Column("skill_portfolio_id", "INTEGER", true, 1));
        _columnsSkillPortfolioDetails.put("class", new TableInfo.Column("class", "TEXT", false, 0));
        _columnsSkillPortfolioDetails.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columnsSkillPortfolioDetails.put("skill_name", new TableInfo.Column("skill_name", "TEXT", false, 0));
        _columnsSkillPortfolioDetails.put("skill_desc", new TableInfo.Column("skill_desc", "TEXT", false, 0));
        _columnsSkillPortfolioDetails.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsSkillPortfolioDetails.put("skilldesc", new TableInfo.Column("skilldesc", "TEXT", false, 0));
        _columnsSkillPortfolioDetails.put("attempted_questions", new TableInfo.Column("attempted_questions", "TEXT", false, 0));
        _columnsSkillPortfolioDetails.put("answered_questions", new TableInfo.Column("answered_questions", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSkillPortfolioDetails = new HashSet<TableInfo.ForeignKey>(0);
        // One unique index over class, subject, skill_name and user_id is expected in that order.
        final HashSet<TableInfo.Index> _indicesSkillPortfolioDetails = new HashSet<TableInfo.Index>(1);
        _indicesSkillPortfolioDetails.add(new TableInfo.Index("index_skill_portfolio_details_class_subject_skill_name_user_id", true, Arrays.asList("class","subject","skill_name","user_id")));
        final TableInfo _infoSkillPortfolioDetails = new TableInfo("skill_portfolio_details", _columnsSkillPortfolioDetails, _foreignKeysSkillPortfolioDetails, _indicesSkillPortfolioDetails);
        final TableInfo _existingSkillPortfolioDetails = TableInfo.read(_db, "skill_portfolio_details");
        if (! _infoSkillPortfolioDetails.equals(_existingSkillPortfolioDetails)) {
          throw new IllegalStateException("Migration didn't properly handle skill_portfolio_details(com.belnoria.buzzle.db.entity.SkillPortfolio).\n"
                  + " Expected:\n" + _infoSkillPortfolioDetails + "\n"
                  + " Found:\n" + _existingSkillPortfolioDetails);
        }
        // Twenty-one columns, with mypoints_id as the key and numberOfStars as TEXT NOT NULL,
        // unlike its INTEGER type in mypoints_table.
        final HashMap<String, TableInfo.Column> _columnsUnAttemptedNewActivity = new HashMap<String, TableInfo.Column>(21);
        _columnsUnAttemptedNewActivity.put("numberOfStars", new TableInfo.Column("numberOfStars", "TEXT", true, 0));
        _columnsUnAttemptedNewActivity.put("mypoints_id", new TableInfo.Column("mypoints_id", "INTEGER", true, 1));
        _columnsUnAttemptedNewActivity.put("activityRowId", new TableInfo.Column("activityRowId", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("activity_id", new TableInfo.Column("activity_id", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("activity_type", new TableInfo.Column("activity_type", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("questionsCount", new TableInfo.Column("questionsCount", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("created_timestamp", new TableInfo.Column("created_timestamp", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("shortCode", new TableInfo.Column("shortCode", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("colorwheel_image_path", new TableInfo.Column("colorwheel_image_path", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("subject_name", new TableInfo.Column("subject_name", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("chapter_name", new TableInfo.Column("chapter_name", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("lessonno", new TableInfo.Column("lessonno", "INTEGER", true, 0));
        _columnsUnAttemptedNewActivity.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("high_score", new TableInfo.Column("high_score", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("unAttemptedOrNew", new TableInfo.Column("unAttemptedOrNew", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("extraField2", new TableInfo.Column("extraField2", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("extraField3", new TableInfo.Column("extraField3", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("extraField4", new TableInfo.Column("extraField4", "TEXT", false, 0));
        _columnsUnAttemptedNewActivity.put("extraField5", new TableInfo.Column("extraField5", "TEXT", true, 0));
        _columnsUnAttemptedNewActivity.put("sort_order_key", new TableInfo.Column("sort_order_key", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnAttemptedNewActivity = new HashSet<TableInfo.ForeignKey>(0);
        // The nine-column unique index must match in name and order, from activity_id through
        // sort_order_key.
        final HashSet<TableInfo.Index> _indicesUnAttemptedNewActivity = new HashSet<TableInfo.Index>(1);
        _indicesUnAttemptedNewActivity.add(new TableInfo.Index("index_unAttemptedNewActivity_activity_id_class_name_subject_name_chapter_name_user_id_shortCode_lessonno_activityRowId_sort_order_key", true, Arrays.asList("activity_id","class_name","subject_name","chapter_name","user_id","shortCode","lessonno","activityRowId","sort_order_key")));
        final TableInfo _infoUnAttemptedNewActivity = new TableInfo("unAttemptedNewActivity", _columnsUnAttemptedNewActivity, _foreignKeysUnAttemptedNewActivity, _indicesUnAttemptedNewActivity);
        final TableInfo _existingUnAttemptedNewActivity = TableInfo.read(_db, "unAttemptedNewActivity");
        if (! _infoUnAttemptedNewActivity.equals(_existingUnAttemptedNewActivity)) {
          throw new IllegalStateException("Migration didn't properly handle unAttemptedNewActivity(com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity).\n"
                  + " Expected:\n" + _infoUnAttemptedNewActivity + "\n"
                  + " Found:\n" + _existingUnAttemptedNewActivity);
        }
        // Three columns; shortCode is the TEXT key and xmlVersion a required INTEGER.
        final HashMap<String, TableInfo.Column> _columnsShortCodesTable = new HashMap<String, TableInfo.Column>(3);
        _columnsShortCodesTable.put("fullCode", new TableInfo.Column("fullCode", "TEXT", false, 0));
        _columnsShortCodesTable.put("xmlVersion", new TableInfo.Column("xmlVersion", "INTEGER", true, 0));
        _columnsShortCodesTable.put("shortCode", new TableInfo.Column("shortCode", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortCodesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortCodesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortCodesTable = new TableInfo("short_codes_table", _columnsShortCodesTable, _foreignKeysShortCodesTable, _indicesShortCodesTable);
        final TableInfo _existingShortCodesTable = TableInfo.read(_db, "short_codes_table");
        if (! _infoShortCodesTable.equals(_existingShortCodesTable)) {
          throw new IllegalStateException("Migration didn't properly handle short_codes_table(com.belnoria.buzzle.db.entity.ActivityCodeAndVersion).\n"
                  + " Expected:\n" + _infoShortCodesTable + "\n"
                  + " Found:\n" + _existingShortCodesTable);
        }
        // Keyed by videofileName; videoDownloadedTimeStamp is an INTEGER NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsVideoDownloadDetailsTable = new HashMap<String, TableInfo.Column>(3);
        _columnsVideoDownloadDetailsTable.put("videofileName", new TableInfo.Column("videofileName", "TEXT", true, 1));
        _columnsVideoDownloadDetailsTable.put("videoFilePath", new TableInfo.Column("videoFilePath", "TEXT", false, 0));
        _columnsVideoDownloadDetailsTable.put("videoDownloadedTimeStamp", new TableInfo.Column("videoDownloadedTimeStamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoDownloadDetailsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoDownloadDetailsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoDownloadDetailsTable = new TableInfo("video_download_details_table", _columnsVideoDownloadDetailsTable, _foreignKeysVideoDownloadDetailsTable, _indicesVideoDownloadDetailsTable);
        final TableInfo _existingVideoDownloadDetailsTable = TableInfo.read(_db, "video_download_details_table");
        if (! _infoVideoDownloadDetailsTable.equals(_existingVideoDownloadDetailsTable)) {
          throw new IllegalStateException("Migration didn't properly handle video_download_details_table(com.belnoria.buzzle.db.entity.VideoDownloadDetails).\n"
                  + " Expected:\n" + _infoVideoDownloadDetailsTable + "\n"
                  + " Found:\n" + _existingVideoDownloadDetailsTable);
        }
        // Eight nullable columns keyed by product_id, with no indices or foreign keys expected.
        final HashMap<String, TableInfo.Column> _columnsClassManagement = new HashMap<String, TableInfo.Column>(8);
        _columnsClassManagement.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 1));
        _columnsClassManagement.put("school_id", new TableInfo.Column("school_id", "INTEGER", false, 0));
        _columnsClassManagement.put("class_ref_id", new TableInfo.Column("class_ref_id", "INTEGER", false, 0));
        _columnsClassManagement.put("section_code", new TableInfo.Column("section_code", "TEXT", false, 0));
        _columnsClassManagement.put("product_code", new TableInfo.Column("product_code", "TEXT", false, 0));
        _columnsClassManagement.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0));
        _columnsClassManagement.put("created_timestamp", new TableInfo.Column("created_timestamp", "TEXT", false, 0));
        _columnsClassManagement.put("updated_timestamp", new TableInfo.Column("updated_timestamp", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassManagement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassManagement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassManagement = new TableInfo("class_management", _columnsClassManagement, _foreignKeysClassManagement, _indicesClassManagement);
        final TableInfo _existingClassManagement = TableInfo.read(_db, "class_management");
        if (! _infoClassManagement.equals(_existingClassManagement)) {
          throw new IllegalStateException("Migration didn't properly handle class_management(com.belnoria.buzzle.db.entity.ClassManagement).\n"
                  + " Expected:\n" + _infoClassManagement + "\n"
                  + " Found:\n" + _existingClassManagement);
        }
        // The table user_management is checked against twelve nullable columns keyed by user_id,
        // the INTEGER key that falls back to a rowid when null.
        final HashMap<String, TableInfo.Column> _columnsUserManagement = new HashMap<String, TableInfo.Column>(12);
        _columnsUserManagement.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 1));
        _columnsUserManagement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUserManagement.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUserManagement.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 0));
        _columnsUserManagement.put("phoneNumberId", new TableInfo.Column("phoneNumberId", "INTEGER", false, 0));
        _columnsUserManagement.put("dob", new TableInfo.Column("dob", "TEXT", false, 0));
        _columnsUserManagement.put("language_id", new TableInfo.Column("language_id", "INTEGER", false, 0));
        _columnsUserManagement.put("profile_image", new TableInfo.Column("profile_image", "TEXT", false, 0));
        _columnsUserManagement.put("created_timestamp", new TableInfo.Column("created_timestamp", "TEXT", false, 0));
        _columnsUserManagement.put("updated_timestamp", new TableInfo.Column("updated_timestamp", "TEXT", false, 0));
        _columnsUserManagement.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsUserManagement.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserManagement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserManagement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserManagement = new TableInfo("user_management", _columnsUserManagement, _foreignKeysUserManagement, _indicesUserManagement);
        final TableInfo _existingUserManagement = TableInfo.read(_db, "user_management");
        if (! _infoUserManagement.equals(_existingUserManagement)) {
          throw new IllegalStateException("Migration didn't properly handle user_management(com.belnoria.buzzle.db.entity.StudentList).\n"
                  + " Expected:\n" + _infoUserManagement + "\n"
                  + " Found:\n" + _existingUserManagement);
        }
        // reward_local_id is NOT NULL with key position 1, and reward_status is the only other
        // required column.
        final HashMap<String, TableInfo.Column> _columnsRewardsTable = new HashMap<String, TableInfo.Column>(7);
        _columnsRewardsTable.put("reward_local_id", new TableInfo.Column("reward_local_id", "INTEGER", true, 1));
        _columnsRewardsTable.put("reward_user_id", new TableInfo.Column("reward_user_id", "TEXT", false, 0));
        _columnsRewardsTable.put("reward_content_id", new TableInfo.Column("reward_content_id", "TEXT", false, 0));
        _columnsRewardsTable.put("reward_name", new TableInfo.Column("reward_name", "TEXT", false, 0));
        _columnsRewardsTable.put("reward_type", new TableInfo.Column("reward_type", "TEXT", false, 0));
        _columnsRewardsTable.put("reward_status", new TableInfo.Column("reward_status", "INTEGER", true, 0));
        _columnsRewardsTable.put("reward_class_name", new TableInfo.Column("reward_class_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRewardsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRewardsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRewardsTable = new TableInfo("rewards_table", _columnsRewardsTable, _foreignKeysRewardsTable, _indicesRewardsTable);
        final TableInfo _existingRewardsTable = TableInfo.read(_db, "rewards_table");
        if (! _infoRewardsTable.equals(_existingRewardsTable)) {
          throw new IllegalStateException("Migration didn't properly handle rewards_table(com.belnoria.buzzle.db.entity.RewardStatus).\n"
                  + " Expected:\n" + _infoRewardsTable + "\n"
                  + " Found:\n" + _existingRewardsTable);
        }
        // Ten columns keyed by the TEXT userid; expired is the one other NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsProfileTable = new HashMap<String, TableInfo.Column>(10);
        _columnsProfileTable.put("userid", new TableInfo.Column("userid", "TEXT", true, 1));
        _columnsProfileTable.put("class_ref_id", new TableInfo.Column("class_ref_id", "TEXT", false, 0));
        _columnsProfileTable.put("user_type", new TableInfo.Column("user_type", "TEXT", false, 0));
        _columnsProfileTable.put("userfirstname", new TableInfo.Column("userfirstname", "TEXT", false, 0));
        _columnsProfileTable.put("userlastname", new TableInfo.Column("userlastname", "TEXT", false, 0));
        _columnsProfileTable.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsProfileTable.put("selected_class", new TableInfo.Column("selected_class", "TEXT", false, 0));
        _columnsProfileTable.put("section", new TableInfo.Column("section", "TEXT", false, 0));
        _columnsProfileTable.put("displayAnswers", new TableInfo.Column("displayAnswers", "TEXT", false, 0));
        _columnsProfileTable.put("expired", new TableInfo.Column("expired", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileTable = new TableInfo("profile_table", _columnsProfileTable, _foreignKeysProfileTable, _indicesProfileTable);
        final TableInfo _existingProfileTable = TableInfo.read(_db, "profile_table");
        if (! _infoProfileTable.equals(_existingProfileTable)) {
          throw new IllegalStateException("Migration didn't properly handle profile_table(com.belnoria.buzzle.profile.models.ProfileModel).\n"
                  + " Expected:\n" + _infoProfileTable + "\n"
                  + " Found:\n" + _existingProfileTable);
        }
        // All seven columns are NOT NULL: the TEXT key userid and six INTEGER columns.
        final HashMap<String, TableInfo.Column> _columnsSubscriptionTable = new HashMap<String, TableInfo.Column>(7);
        _columnsSubscriptionTable.put("userid", new TableInfo.Column("userid", "TEXT", true, 1));
        _columnsSubscriptionTable.put("buzzle", new TableInfo.Column("buzzle", "INTEGER", true, 0));
        _columnsSubscriptionTable.put("thinkMate", new TableInfo.Column("thinkMate", "INTEGER", true, 0));
        _columnsSubscriptionTable.put("apt", new TableInfo.Column("apt", "INTEGER", true, 0));
        _columnsSubscriptionTable.put("trx", new TableInfo.Column("trx", "INTEGER", true, 0));
        _columnsSubscriptionTable.put("trs", new TableInfo.Column("trs", "INTEGER", true, 0));
        _columnsSubscriptionTable.put("ict", new TableInfo.Column("ict", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscriptionTable = new TableInfo("subscription_table", _columnsSubscriptionTable, _foreignKeysSubscriptionTable, _indicesSubscriptionTable);
        final TableInfo _existingSubscriptionTable = TableInfo.read(_db, "subscription_table");
        if (! _infoSubscriptionTable.equals(_existingSubscriptionTable)) {
          throw new IllegalStateException("Migration didn't properly handle subscription_table(com.belnoria.buzzle.profile.models.Subscriptions).\n"
                  + " Expected:\n" + _infoSubscriptionTable + "\n"
                  + " Found:\n" + _existingSubscriptionTable);
        }
        // The last table checked; row_id is the NOT NULL key and status a required INTEGER.
        // Passing this block ends validation, after which Room records the new identity hash.
        final HashMap<String, TableInfo.Column> _columnsOnBoarding = new HashMap<String, TableInfo.Column>(4);
        _columnsOnBoarding.put("row_id", new TableInfo.Column("row_id", "INTEGER", true, 1));
        _columnsOnBoarding.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsOnBoarding.put("screenName", new TableInfo.Column("screenName", "TEXT", false, 0));
        _columnsOnBoarding.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOnBoarding = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOnBoarding = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOnBoarding = new TableInfo("onBoarding", _columnsOnBoarding, _foreignKeysOnBoarding, _indicesOnBoarding);
        final TableInfo _existingOnBoarding = TableInfo.read(_db, "onBoarding");
        if (! _infoOnBoarding.equals(_existingOnBoarding)) {
          throw new IllegalStateException("Migration didn't properly handle onBoarding(com.belnoria.buzzle.db.entity.OnBoardingStatus).\n"
                  + " Expected:\n" + _infoOnBoarding + "\n"
                  + " Found:\n" + _existingOnBoarding);
        }
      }
    }, "07aa340ad6139570a9e795f675240efe", "8082064b3f2009b3117756e1f56048af");
    // Passes the context and file name from the builder's configuration together with the callback
    // above. With a null name the underlying helper opens an in-memory database, which is
    // discarded when it closes.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the SQLite implementation; the helper it returns
    // opens the file lazily, so the callbacks above run on first access, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table this database owns so that observers registered by table name can be told
   * about changes. room_master_table is absent, so writes to it notify no observer.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "ar_class_resourcebundle_mapping","class_info","language_list","ar_image_target_activity_mapping","ar_resources","ar_image_targets","ar_overall_image_target_files","answers_table","audit_log_table","blooms_table","newBusinessLogic","learning_portfolio_details","question_table","mi_table","mypoints_table","skill_portfolio_details","unAttemptedNewActivity","short_codes_table","video_download_details_table","class_management","user_management","rewards_table","profile_table","subscription_table","onBoarding");
  }

  /**
   * Empties every app table but keeps the schema and the stored identity hash. The DELETEs share
   * one transaction, so a failure partway rolls all of them back.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries, since
    // deleting every row and then vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through the database's own beginTransaction rather than the raw connection, so the
      // rest of the database sees the transaction; the deletes below all belong to it.
      super.beginTransaction();
      // DELETE FROM does not reset sqlite_sequence, so the AUTOINCREMENT keys in rewards_table and
      // onBoarding continue from their previous highest value after clearing.
      _db.execSQL("DELETE FROM `ar_class_resourcebundle_mapping`");
      _db.execSQL("DELETE FROM `class_info`");
      _db.execSQL("DELETE FROM `language_list`");
      _db.execSQL("DELETE FROM `ar_image_target_activity_mapping`");
      _db.execSQL("DELETE FROM `ar_resources`");
      _db.execSQL("DELETE FROM `ar_image_targets`");
      _db.execSQL("DELETE FROM `ar_overall_image_target_files`");
      _db.execSQL("DELETE FROM `answers_table`");
      _db.execSQL("DELETE FROM `audit_log_table`");
      _db.execSQL("DELETE FROM `blooms_table`");
      _db.execSQL("DELETE FROM `newBusinessLogic`");
      _db.execSQL("DELETE FROM `learning_portfolio_details`");
      _db.execSQL("DELETE FROM `question_table`");
      _db.execSQL("DELETE FROM `mi_table`");
      _db.execSQL("DELETE FROM `mypoints_table`");
      _db.execSQL("DELETE FROM `skill_portfolio_details`");
      _db.execSQL("DELETE FROM `unAttemptedNewActivity`");
      _db.execSQL("DELETE FROM `short_codes_table`");
      _db.execSQL("DELETE FROM `video_download_details_table`");
      _db.execSQL("DELETE FROM `class_management`");
      _db.execSQL("DELETE FROM `user_management`");
      _db.execSQL("DELETE FROM `rewards_table`");
      _db.execSQL("DELETE FROM `profile_table`");
      _db.execSQL("DELETE FROM `subscription_table`");
      _db.execSQL("DELETE FROM `onBoarding`");
      // Marks the transaction to commit; if any DELETE above throws, this line is skipped and
      // endTransaction rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE failed, so the transaction is always closed before the checkpoint
      // and VACUUM below.
      super.endTransaction();
      // A full checkpoint copies pending write-ahead-log pages into the main file, so the VACUUM
      // that follows can work on the current data. The returned cursor is closed at once because
      // only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When clearAllTables is called within a caller's
      // outer transaction, the connection still reports one open, and the file is left
      // uncompacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the cached DAO when an earlier call has built it. The volatile read lets this path
   * skip the lock.
   */
  @Override
  public ActivityCodeAndVersionDao activityCodeAndVersionDao() {
    if (_activityCodeAndVersionDao != null) {
      return _activityCodeAndVersionDao;
    } else {
      // Two threads can both see null above, so the field is checked again under the lock. Only
      // the first thread builds the DAO, and both return the same object.
      synchronized(this) {
        if(_activityCodeAndVersionDao == null) {
          _activityCodeAndVersionDao = new ActivityCodeAndVersionDao_Impl(this);
        }
        return _activityCodeAndVersionDao;
      }
    }
  }

  /**
   * Same lazy pattern: the first caller builds ArMappedResourceDao_Impl with this database, and
   * every later call returns that one object.
   */
  @Override
  public ArMappedResourceDao arMappedResourceDao() {
    if (_arMappedResourceDao != null) {
      return _arMappedResourceDao;
    } else {
      // The lock is this database object, shared with the other DAO getters, so two threads
      // building different DAOs for the first time wait for each other briefly.
      synchronized(this) {
        if(_arMappedResourceDao == null) {
          _arMappedResourceDao = new ArMappedResourceDao_Impl(this);
        }
        return _arMappedResourceDao;
      }
    }
  }

  /**
   * The accessor name differs in case from its field and class, so callers use
   * arClassAndTargetDBDao while the backing field is _aRClassAndTargetDBDao.
   */
  @Override
  public ARClassAndTargetDBDao arClassAndTargetDBDao() {
    if (_aRClassAndTargetDBDao != null) {
      return _aRClassAndTargetDBDao;
    } else {
      synchronized(this) {
        if(_aRClassAndTargetDBDao == null) {
          _aRClassAndTargetDBDao = new ARClassAndTargetDBDao_Impl(this);
        }
        return _aRClassAndTargetDBDao;
      }
    }
  }

  /**
   * Returns the single AnswerDetailsDao for this instance, building it under the lock on first
   * use.
   */
  @Override
  public AnswerDetailsDao answerDetailsDao() {
    if (_answerDetailsDao != null) {
      return _answerDetailsDao;
    } else {
      synchronized(this) {
        if(_answerDetailsDao == null) {
          _answerDetailsDao = new AnswerDetailsDao_Impl(this);
        }
        return _answerDetailsDao;
      }
    }
  }

  /**
   * The null check inside the lock ensures a slower thread does not overwrite a DAO another thread
   * has just stored.
   */
  @Override
  public ArMappedActivityDao arMappedActivityDao() {
    if (_arMappedActivityDao != null) {
      return _arMappedActivityDao;
    } else {
      synchronized(this) {
        if(_arMappedActivityDao == null) {
          _arMappedActivityDao = new ArMappedActivityDao_Impl(this);
        }
        return _arMappedActivityDao;
      }
    }
  }

  /**
   * Builds ArMappingInfoDao_Impl once; separate database instances each get their own DAO, because
   * the cache is an instance field.
   */
  @Override
  public ArMappingInfoDao arMappingInfoDao() {
    if (_arMappingInfoDao != null) {
      return _arMappingInfoDao;
    } else {
      synchronized(this) {
        if(_arMappingInfoDao == null) {
          _arMappingInfoDao = new ArMappingInfoDao_Impl(this);
        }
        return _arMappingInfoDao;
      }
    }
  }

  /**
   * The accessor name arTargetDBDao does not match the DAO type ARTargetDBInfoDAO; callers must
   * use this name as declared.
   */
  @Override
  public ARTargetDBInfoDAO arTargetDBDao() {
    if (_aRTargetDBInfoDAO != null) {
      return _aRTargetDBInfoDAO;
    } else {
      synchronized(this) {
        if(_aRTargetDBInfoDAO == null) {
          _aRTargetDBInfoDAO = new ARTargetDBInfoDAO_Impl(this);
        }
        return _aRTargetDBInfoDAO;
      }
    }
  }

  /**
   * Lazily builds the DAO handed out for audit entries, once per database instance.
   */
  @Override
  public AuditLogDao auditLogDao() {
    if (_auditLogDao != null) {
      return _auditLogDao;
    } else {
      synchronized(this) {
        if(_auditLogDao == null) {
          _auditLogDao = new AuditLogDao_Impl(this);
        }
        return _auditLogDao;
      }
    }
  }

  /**
   * Same cached pattern for BloomsDao; the return inside the synchronized block reads the field
   * after any write, so the caller never gets null.
   */
  @Override
  public BloomsDao bloomsDao() {
    if (_bloomsDao != null) {
      return _bloomsDao;
    } else {
      synchronized(this) {
        if(_bloomsDao == null) {
          _bloomsDao = new BloomsDao_Impl(this);
        }
        return _bloomsDao;
      }
    }
  }

  /**
   * Returns ClassInfoDao, built on first call and reused after that.
   */
  @Override
  public ClassInfoDao classInfoDao() {
    if (_classInfoDao != null) {
      return _classInfoDao;
    } else {
      synchronized(this) {
        if(_classInfoDao == null) {
          _classInfoDao = new ClassInfoDao_Impl(this);
        }
        return _classInfoDao;
      }
    }
  }

  /**
   * Builds LanguageListDao_Impl on the first call only.
   */
  @Override
  public LanguageListDao languageListDao() {
    if (_languageListDao != null) {
      return _languageListDao;
    } else {
      synchronized(this) {
        if(_languageListDao == null) {
          _languageListDao = new LanguageListDao_Impl(this);
        }
        return _languageListDao;
      }
    }
  }

  /**
   * Returns the one LearningPortfolioDao for this instance, created on demand under the lock.
   */
  @Override
  public LearningPortfolioDao learningPortfolioDao() {
    if (_learningPortfolioDao != null) {
      return _learningPortfolioDao;
    } else {
      synchronized(this) {
        if(_learningPortfolioDao == null) {
          _learningPortfolioDao = new LearningPortfolioDao_Impl(this);
        }
        return _learningPortfolioDao;
      }
    }
  }

  /**
   * First use builds MiDao_Impl; later calls return the cached instance without locking.
   */
  @Override
  public MiDao miDao() {
    if (_miDao != null) {
      return _miDao;
    } else {
      synchronized(this) {
        if(_miDao == null) {
          _miDao = new MiDao_Impl(this);
        }
        return _miDao;
      }
    }
  }

  /**
   * The accessor is named myPointsDetailsDao while its type is MyPointsActivityInfoDao, so search
   * by the type when tracing its use.
   */
  @Override
  public MyPointsActivityInfoDao myPointsDetailsDao() {
    if (_myPointsActivityInfoDao != null) {
      return _myPointsActivityInfoDao;
    } else {
      synchronized(this) {
        if(_myPointsActivityInfoDao == null) {
          _myPointsActivityInfoDao = new MyPointsActivityInfoDao_Impl(this);
        }
        return _myPointsActivityInfoDao;
      }
    }
  }

  /**
   * Lazily creates NewBusinessLogicDao_Impl with this database as its argument.
   */
  @Override
  public NewBusinessLogicDao newBusinessLogicDao() {
    if (_newBusinessLogicDao != null) {
      return _newBusinessLogicDao;
    } else {
      synchronized(this) {
        if(_newBusinessLogicDao == null) {
          _newBusinessLogicDao = new NewBusinessLogicDao_Impl(this);
        }
        return _newBusinessLogicDao;
      }
    }
  }

  /**
   * Returns the cached QuestionDAO, building it at most once per database instance.
   */
  @Override
  public QuestionDAO questionDAO() {
    if (_questionDAO != null) {
      return _questionDAO;
    } else {
      synchronized(this) {
        if(_questionDAO == null) {
          _questionDAO = new QuestionDAO_Impl(this);
        }
        return _questionDAO;
      }
    }
  }

  /**
   * Same double-checked construction for SkillPortfolioDao.
   */
  @Override
  public SkillPortfolioDao skillPortfolioDao() {
    if (_skillPortfolioDao != null) {
      return _skillPortfolioDao;
    } else {
      synchronized(this) {
        if(_skillPortfolioDao == null) {
          _skillPortfolioDao = new SkillPortfolioDao_Impl(this);
        }
        return _skillPortfolioDao;
      }
    }
  }

  /**
   * Returns the VideoDownloadDetailsDao, built at most once.
   */
  @Override
  public VideoDownloadDetailsDao videoDownloadDetailsDao() {
    if (_videoDownloadDetailsDao != null) {
      return _videoDownloadDetailsDao;
    } else {
      synchronized(this) {
        if(_videoDownloadDetailsDao == null) {
          _videoDownloadDetailsDao = new VideoDownloadDetailsDao_Impl(this);
        }
        return _videoDownloadDetailsDao;
      }
    }
  }

  /**
   * First call builds ClassManagementDao_Impl; concurrent first calls are serialized by the lock
   * on this object.
   */
  @Override
  public ClassManagementDao classManagementDao() {
    if (_classManagementDao != null) {
      return _classManagementDao;
    } else {
      synchronized(this) {
        if(_classManagementDao == null) {
          _classManagementDao = new ClassManagementDao_Impl(this);
        }
        return _classManagementDao;
      }
    }
  }

  /**
   * The accessor studentListDao returns the DAO typed StudentListDao, built lazily like the
   * others.
   */
  @Override
  public StudentListDao studentListDao() {
    if (_studentListDao != null) {
      return _studentListDao;
    } else {
      synchronized(this) {
        if(_studentListDao == null) {
          _studentListDao = new StudentListDao_Impl(this);
        }
        return _studentListDao;
      }
    }
  }

  /**
   * The accessor unAttemptedAndNewActivityDao returns the cached UnAttemptedNewActivityDao,
   * creating it under the lock on first use.
   */
  @Override
  public UnAttemptedNewActivityDao unAttemptedAndNewActivityDao() {
    if (_unAttemptedNewActivityDao != null) {
      return _unAttemptedNewActivityDao;
    } else {
      synchronized(this) {
        if(_unAttemptedNewActivityDao == null) {
          _unAttemptedNewActivityDao = new UnAttemptedNewActivityDao_Impl(this);
        }
        return _unAttemptedNewActivityDao;
      }
    }
  }

  /**
   * Builds RewardStatusDAO_Impl once and returns that same object afterward.
   */
  @Override
  public RewardStatusDAO rewardStatusDAO() {
    if (_rewardStatusDAO != null) {
      return _rewardStatusDAO;
    } else {
      synchronized(this) {
        if(_rewardStatusDAO == null) {
          _rewardStatusDAO = new RewardStatusDAO_Impl(this);
        }
        return _rewardStatusDAO;
      }
    }
  }

  /**
   * Returns the ProfileModelDao for this instance, created on first request.
   */
  @Override
  public ProfileModelDao profileModelDao() {
    if (_profileModelDao != null) {
      return _profileModelDao;
    } else {
      synchronized(this) {
        if(_profileModelDao == null) {
          _profileModelDao = new ProfileModelDao_Impl(this);
        }
        return _profileModelDao;
      }
    }
  }

  /**
   * Lazily creates SubscriptionDao_Impl; the volatile field makes the finished object visible to
   * threads that skip the lock.
   */
  @Override
  public SubscriptionDao subscriptionDao() {
    if (_subscriptionDao != null) {
      return _subscriptionDao;
    } else {
      synchronized(this) {
        if(_subscriptionDao == null) {
          _subscriptionDao = new SubscriptionDao_Impl(this);
        }
        return _subscriptionDao;
      }
    }
  }

  /**
   * Last DAO accessor; it follows the same once-only construction, so OnBoardingStatusDao is
   * shared by all callers of this database.
   */
  @Override
  public OnBoardingStatusDao onBoardingStatusDao() {
    if (_onBoardingStatusDao != null) {
      return _onBoardingStatusDao;
    } else {
      synchronized(this) {
        if(_onBoardingStatusDao == null) {
          _onBoardingStatusDao = new OnBoardingStatusDao_Impl(this);
        }
        return _onBoardingStatusDao;
      }
    }
  }
}
