/*
 * Reads and writes the app's local SQLite data through the Room-backed BuzzleDatabase: quiz
 * questions with their Blooms and MI rows, answers, short codes, audit logs, points, learning and
 * skill portfolios, and the recent/unattempted activity list. Most writes use one transaction per
 * call, either with ContentValues inserts or with a compiled statement whose bindings are cleared
 * and refilled for each row. Exceptions inside those loops are caught and printed rather than
 * thrown. Reads run raw queries scoped to the user and class stored in BuzzlePreferences, and
 * BuzzleMetaDataHandler turns each cursor row into a model object. One shared instance is used,
 * and the database is cached in a static field the first time getReadableDB or getWritableDB runs.
 */
package com.belnoria.buzzle.db.manager;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.AuditLog;
import com.belnoria.buzzle.db.entity.Blooms;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.LearningPortfolio;
import com.belnoria.buzzle.db.entity.Mi;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.db.entity.SkillPortfolio;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.entity.arentity.MappedActivity;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.home.models.UnAttempRecentActivityResModel;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class BuzzleDBManager {

    /**
     * Created by getInstance on its first call and returned on every later call.
     */
    private static BuzzleDBManager buzzleDBManager;
    /**
     * Filled by getReadableDB and getWritableDB the first time either runs. Methods that go
     * through getDB fetch the database from BuzzleDatabase.getInstance on every call and never
     * fill this field.
     */
    private static BuzzleDatabase buzzleDatabase;
    /**
     * getActivities, getRecentAndUnAttemptedActiivties and getRecentlyAttemptedActiivties reset
     * this to -1 before building their lists. It is public, so other code can read or change it
     * between those calls.
     */
    public int existingLessonNumber = -1;

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static BuzzleDBManager getInstance(){
        if(buzzleDBManager == null){
            buzzleDBManager = new BuzzleDBManager();
        }
        return buzzleDBManager;
    }

    /**
     * A true flag selects the open helper's writable database and false selects the readable one,
     * despite the flag's name covering both.
     */
    public SupportSQLiteDatabase getDB(BuzzleDatabase buzzleDatabase, boolean isReadableOrWritable){
        SupportSQLiteDatabase supportSQLiteDatabase;
        if(isReadableOrWritable) {
            supportSQLiteDatabase = buzzleDatabase.getOpenHelper().getWritableDatabase();
        }else{
            supportSQLiteDatabase = buzzleDatabase.getOpenHelper().getReadableDatabase();
        }
        return supportSQLiteDatabase;
    }

    /**
     * Fills the static database cache on first use, then asks its open helper for the readable
     * database.
     */
    public SupportSQLiteDatabase getReadableDB(Context context){
        if(buzzleDatabase == null) {
            buzzleDatabase = getBuzzleDatabase(context);
        }
        return buzzleDatabase.getOpenHelper().getReadableDatabase();
    }

    /**
     * Uses the same caching as getReadableDB but returns the writable database. Several read-only
     * queries below go through this method.
     */
    public SupportSQLiteDatabase getWritableDB(Context context){
        if(buzzleDatabase == null) {
            buzzleDatabase = getBuzzleDatabase(context);
        }
        return buzzleDatabase.getOpenHelper().getWritableDatabase();
    }

    /**
     * Static shortcut to the BuzzleDatabase singleton. Callers of getDB pass its result straight
     * in.
     */
    public static BuzzleDatabase getBuzzleDatabase(Context context){
        return BuzzleDatabase.getInstance(context);
    }

    /**
     * Replaces the stored questions of one activity with the questions from all of the model's
     * quizzes. A Blooms row and an MI row are also written for each question that carries them. A
     * quiz with a null or empty question list is skipped, and a null or empty quiz list returns
     * before any transaction starts.
     */
    public void insertMultipleQuestions(GeneralTypeModel generalTypeModel, Context context){

        List<Quiz> quizList = generalTypeModel.getQuizList();
        // Buffer for the current quiz's questions. It is cleared at the start of every quiz, so a
        // question is never written with another quiz's type.
        List<Question> questions = new ArrayList<>();

        // The writable database is obtained before the empty check, so an empty model still opens
        // it.
        SupportSQLiteDatabase supportSQLiteDatabase = getDB(getBuzzleDatabase(context),true);

        if(quizList == null || quizList.size() <= 0){
            return;
        }

        ContentValues contentValues;
        // The removal of old questions and every insert below start after this call.
        supportSQLiteDatabase.beginTransaction();

        //If there have been any previous attempts to this activity, their questions are removed first
        deleteQuestionsForTheActivity(context,generalTypeModel.getId());

        // Any exception inside this loop stops the remaining inserts and skips
        // setTransactionSuccessful.
        try {
            for (int i = 0; i < quizList.size(); i++) {

                questions.clear();

                if (quizList.get(i).getQuestionsList() != null && quizList.get(i).getQuestionsList().size() > 0) {

                    questions.addAll(quizList.get(i).getQuestionsList());

                    for (Question question : questions) {

                        // The quiz type is passed along so each question row records which quiz of
                        // the activity it came from.
                        contentValues = BuzzleMetaDataHandler.createQuestionContentValues(
                                question, generalTypeModel, quizList.get(i).getType(), context);

                        // CONFLICT_REPLACE overwrites a row with the same key instead of failing.
                        // If the same question appears twice in the input, only its last copy
                        // remains.
                        supportSQLiteDatabase.insert("question_table",
                                SQLiteDatabase.CONFLICT_REPLACE, contentValues);
                        // Empties the question values before the variable is reused for the Blooms
                        // row.
                        contentValues.clear();

                        //Insertion into Blooms Table.
                        Blooms bloom = question.getBlooms();
                        if (bloom != null) {
                            // Blooms and MI rows are keyed by activity id, quiz type and question
                            // number joined with underscores. For example, activity "A12", type
                            // "mcq" and question 3 give "A12_mcq_3", which ties each row back to
                            // one question.
                            contentValues = BuzzleMetaDataHandler.createBloomsContentValues(bloom,
                                    generalTypeModel.getId() + "_" + quizList.get(i).getType() + "_" + question.getNumber());
                            supportSQLiteDatabase.insert("blooms_table",
                                    SQLiteDatabase.CONFLICT_REPLACE, contentValues);
                        }

                        contentValues.clear();

                        //Insertion into MI Table.
                        Mi mi = question.getMi();
                        if (mi != null) {

                            contentValues = BuzzleMetaDataHandler.createMiContentValues(mi,
                                    generalTypeModel.getId() + "_" + quizList.get(i).getType() + "_" + question.getNumber());
                            supportSQLiteDatabase.insert("mi_table", SQLiteDatabase.CONFLICT_REPLACE,
                                    contentValues);
                        }
                    }
                }
            }
            // Reached only if every insert in the loop finished without throwing.
            supportSQLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The transaction is marked successful only when every insert succeeded; otherwise it
            // is rolled back and the previous questions are kept. Callers get no signal of a
            // failed write.
            supportSQLiteDatabase.endTransaction();
        }
    }

    /**
     * Removes the activity's questions through the Room DAO. insertMultipleQuestions calls it
     * right after beginTransaction.
     */
    private void deleteQuestionsForTheActivity(Context context, String activityCode) {
        BuzzleDatabase.getInstance(context)
                .questionDAO()
                .deleteQuestionsForTheActivity(activityCode);
    }


    /**
     * Writes each non-null model as a row of the short codes table, replacing any row with the
     * same key. Null or empty input returns without touching the database.
     */
    public void insertShortCodes(Context context, List<GeneralTypeModel> generalTypeModels){

        if(generalTypeModels == null || generalTypeModels.size() <= 0){
            return;
        }

        /* Insert into short codes table */
        SupportSQLiteDatabase supportSQLiteDatabase = getDB(getBuzzleDatabase(context),true);
        supportSQLiteDatabase.beginTransaction();

        ContentValues contentValues;

        try {
            for (int i = 0; i < generalTypeModels.size(); i++) {

                // Null entries are skipped without stopping the loop.
                if (generalTypeModels.get(i) != null) {
                    contentValues = BuzzleMetaDataHandler.createShortCodesContentValues(generalTypeModels.get(i));
                    supportSQLiteDatabase.insert("short_codes_table", SQLiteDatabase.CONFLICT_REPLACE, contentValues);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The transaction is marked successful inside finally. After an exception, the rows
            // inserted before it are committed and the rest of the list is not written.
            supportSQLiteDatabase.setTransactionSuccessful();
            supportSQLiteDatabase.endTransaction();
        }
    }


    /* Insert records into the answers table. Note that multiple answeres are collected and then they are inserted in
     * bulk once. Each LinkedHashMap of answers represents all the unique answers in an activitity. */
    public LinkedHashMap<String, AnswerInfo> insertIntoAnswersTable(Context mContext, LinkedHashMap<String,AnswerInfo> answerInfoHashMap){

        // Null or empty input returns null, and null is also returned when any insert throws.
        if(answerInfoHashMap == null || answerInfoHashMap.isEmpty()){
            return null;
        }

        SupportSQLiteStatement statement;
        SupportSQLiteDatabase supportSQLiteDatabase = getDB(getBuzzleDatabase(mContext),true);

        // The statement is compiled once and rebound for every answer, so the SQL is not parsed
        // again for each row.
        statement = supportSQLiteDatabase.compileStatement("INSERT INTO answers_table(activity_id,questions_id,mark_scored,timer_speed_points,user_id,attempts,created_timestamp) VALUES (?,?,?,?,?,?,?)");
        supportSQLiteDatabase.beginTransaction();
        try {
            for (AnswerInfo answerInfo : answerInfoHashMap.values()) {

                // Null entries are skipped but remain in the returned map.
                if(answerInfo == null) continue;

                statement.clearBindings();
                statement.bindString( 1, answerInfo.getActivityId() );
                statement.bindString( 2, answerInfo.getQuestionId() );

                // A negative mark is stored as 0, and the answer object itself is updated, so the
                // returned map shows the stored value. For example, a mark of -1 becomes 0.
                if(answerInfo.getMarkScored() <= 0){
                    answerInfo.setMarkScored(0);
                }
                statement.bindLong( 3, answerInfo.getMarkScored() );

                statement.bindString(4, answerInfo.getTimerSpeedPoints() );
                statement.bindLong( 5, answerInfo.getUserId() );

                // The attempt number is the count reported by BuzzleMetaDataHandler plus one. No
                // previous attempts gives 1 and two previous attempts gives 3, so both branches
                // below come to adding one.
                int activityAttempts = BuzzleMetaDataHandler.getActivityAttempts(mContext,answerInfo.getActivityId(),answerInfo.getUserId());
                Log.d("BuzzleMetaDataHandler", "Activity Attempts final "+activityAttempts);

                if(activityAttempts == 0){
                    activityAttempts = 1;
                }else{
                    activityAttempts+=1;
                }
                // The attempt number is written back to the answer object as well as bound, so
                // callers see the value that was stored.
                answerInfo.setActivityAttempts(activityAttempts);
                statement.bindLong( 6, activityAttempts);
                statement.bindString(7, answerInfo.getCreatedTimeStamp());
                statement.execute();
            }
            // Reached only when every answer was inserted.
            supportSQLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
            // Returning here ends the transaction without success, so this call's answers are
            // rolled back and the score update below does not run.
            return null;
        }finally {
            supportSQLiteDatabase.endTransaction();
        }

        // Get the total score that was scored during this attempt.
        UnAttemptedAndNewActivity currentActivityscore = BuzzleMetaDataHandler.getCurrentScoreOfActivity(answerInfoHashMap);

        // Runs only after the answers are committed. It passes this attempt's total, taken from
        // the same map, to BuzzleMetaDataHandler to update the recent and unattempted data.
        BuzzleMetaDataHandler.updateRecentAndNonAttemptedTable(mContext,currentActivityscore);


        // Returns the same map that was passed in, now carrying the clamped marks and attempt
        // numbers.
        return answerInfoHashMap;
    }


    /**
     * Writes every non-null audit log with replace-on-conflict. Null or empty lists return early.
     */
    public void insertAuditLogs(Context context, List<AuditLog> auditLogs){

        if(auditLogs == null || auditLogs.size() <= 0){
            return;
        }

        /* Insert into audit log table */
        SupportSQLiteDatabase supportSQLiteDatabase = getDB(getBuzzleDatabase(context),true);
        supportSQLiteDatabase.beginTransaction();

        ContentValues contentValues;

        try {
            for (int i = 0; i < auditLogs.size(); i++) {

                // Null entries are skipped without stopping the loop.
                if (auditLogs.get(i) != null) {
                    contentValues = BuzzleMetaDataHandler.createAuditLogContentValues(auditLogs.get(i));
                    supportSQLiteDatabase.insert("audit_log_table", SQLiteDatabase.CONFLICT_REPLACE, contentValues);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // As in insertShortCodes, success is set in finally, so rows written before a failure
            // are kept.
            supportSQLiteDatabase.setTransactionSuccessful();
            supportSQLiteDatabase.endTransaction();
        }
    }

    /**
     * Deletes all audit log rows through the Room DAO.
     */
    public void clearAuditLogTable(Context context) {
        BuzzleDatabase.getInstance(context)
                .auditLogDao()
                .clearAuditLogs();
    }

    /** Gets all the answers of the current user for the activity from the answers table
     * and builds a list of questions from them */
    public ArrayList<Question> getQuestionDataOfActivityFromAnsTable(Context mContext, String activityId) {

        // Reads the answer rows for the activity and for the user id stored in preferences. The
        // handler builds the question list from the cursor.
        Cursor cursor = getWritableDB(mContext).query("SELECT * from answers_table WHERE activity_id = ? AND user_id = ?",
                new String[]{ activityId,BuzzlePreferences.getUserId(mContext)});

        return BuzzleMetaDataHandler.buildQuestionsFromAnswerTableCursor(cursor);
    }

    /* deleteExpiredVideos
     * This function checks all the videos which have passed the 30 day mark ever since they were downloaded.
     * It deletes them from the device and removes them from the video details table.*/
    public void deleteExpiredVideos(Context mContext){

        // Returns early if the video table has not been created yet, so the query below never runs
        // against a missing table.
        boolean isVideoDetailsTableExist = BuzzleMetaDataHandler.isTableExists(mContext,"video_download_details_table");

        if(!isVideoDetailsTableExist) return;

        long currentMilliseconds;
        long minumumMilliseconds;

        SupportSQLiteDatabase supportSQLiteDatabase = getWritableDB(mContext);

        // The cutoff is the current time minus 30 calendar days, in milliseconds. For example, if
        // now is day 40, any video downloaded on day 10 or earlier is selected.
        Calendar calendar = Calendar.getInstance();
        currentMilliseconds = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE,-30);
        minumumMilliseconds = calendar.getTimeInMillis();

        Log.e("MyTag","Today millis : "+currentMilliseconds+"thirty back : "+minumumMilliseconds);

        // The cutoff is a long computed here, so it is placed directly in the SQL. A row stamped
        // exactly at the cutoff is included because of the <= comparison.
        Cursor cursor = supportSQLiteDatabase.query("SELECT * from video_download_details_table" +
                " WHERE videoDownloadedTimeStamp <= " + minumumMilliseconds,null);

        // When no row matches, nothing is deleted.
        if(cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()){
                do{
                    // Column 0 is the value matched against videofileName in the delete, and
                    // column 1 is the path given to Utility.deleteFile. Rows where either value is
                    // null are left in place.
                    if(cursor.getString(0) != null && cursor.getString(1) != null) {

                        // The table row is deleted first and the file on disk second.
                        supportSQLiteDatabase.delete("video_download_details_table","videofileName = ?",
                                new String[]{cursor.getString(0)});

                        Utility.deleteFile(cursor.getString(1)); // Delete the file;
                    }

                }while(cursor.moveToNext());
            }
        }
    }

    // Get mypoints information from the database.
    public ArrayList<MyPoints_ActivityInfo> getMyPointsInfo(Context context, int userId, String subjectName, String chapName, boolean isMyPointsBySubj, boolean isOrderByLessonNum) {

        // Returns the user's points rows, filtered by class and subject and also by chapter when
        // isMyPointsBySubj is false. Rows are ordered newest first, and isOrderByLessonNum sorts
        // by lesson number ahead of that.
        ArrayList<MyPoints_ActivityInfo> myPointsActivityInfoList = new ArrayList<>();
        MyPoints_ActivityInfo myPointsInfo = null;
        Cursor cursor = null;
        SupportSQLiteDatabase supportSQLiteDatabase = getDB(getBuzzleDatabase(context), false);

        // The user id is an int, so it is appended to the SQL. The remaining filters are bound
        // from queryArgs in the order of their placeholders.
        String getActivityInfoQueryString = "SELECT * FROM mypoints_table WHERE user_id = "+userId;
        Object[] queryArgs;

        if(isMyPointsBySubj){
            // By subject, the pattern matches the name anywhere, so "math" matches both "maths"
            // and "applied math". The class name comes from preferences.
            queryArgs = new Object[]{"%" + subjectName + "%", BuzzlePreferences.getUserClassName(context)};
            if(isOrderByLessonNum){
                getActivityInfoQueryString = getActivityInfoQueryString + " AND subject_name LIKE ? AND class_name = ? ORDER BY lessonno ASC ,created_timestamp DESC ";
            }else {
                getActivityInfoQueryString = getActivityInfoQueryString + " AND subject_name LIKE ? AND class_name = ? ORDER BY created_timestamp DESC ";
            }
        }else{
            // This subject pattern has no trailing %, so it only matches names ending in the given
            // text. For example, "math" matches "applied math" but not "maths". The chapter must
            // match exactly.
            queryArgs = new Object[]{"%" + subjectName, chapName, BuzzlePreferences.getUserClassName(context)};
            if(isOrderByLessonNum){
                getActivityInfoQueryString = getActivityInfoQueryString + " AND subject_name LIKE ? AND chapter_name = ? AND class_name = ? ORDER BY lessonno ASC,created_timestamp DESC ";
            }else {
                getActivityInfoQueryString = getActivityInfoQueryString + " AND subject_name LIKE ? AND chapter_name = ? AND class_name = ? ORDER BY created_timestamp DESC ";
            }
        }

        Log.v("BuzzleMeta Handler "," Get Mypoints Info.."+getActivityInfoQueryString);

        try {
            // An exception while querying or building rows is logged, and the rows gathered so far
            // are returned. The finally block closes the cursor in every case.
            cursor = supportSQLiteDatabase.query(getActivityInfoQueryString, queryArgs);
            if(cursor != null && cursor.moveToFirst()){
                do{
                    // generate an activity info
                    myPointsInfo = BuzzleMetaDataHandler.generateMyPointsActivityInfo(cursor);
                    myPointsActivityInfoList.add(myPointsInfo);
                    Log.v("BuzzleMeta Handler "," Get Mypoints Info Size.."+myPointsActivityInfoList.size());

                }while(cursor.moveToNext());

            }
        }catch(Exception e){
            Log.d("BuzzleMeta Handler","Error while trying to get last attempt info from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return myPointsActivityInfoList;
    }

    /**
     * Deletes all points rows through the Room DAO.
     */
    public void clearMyPointsTable(Context context) {
        BuzzleDatabase.getInstance(context)
                .myPointsDetailsDao()
                .clearMyPointsTable();
    }

    /**
     * Upserts each non-null points entry. Its star count is computed with
     * Utility.calculatePercentage from question count and high score, then stored both in the row
     * and on the object. Null or empty input returns null; otherwise the same list comes back.
     */
    public ArrayList<MyPoints_ActivityInfo> insertIntoMypointsTable(Context mContext, ArrayList<MyPoints_ActivityInfo> myPointsActivitiesList) {

        if (myPointsActivitiesList == null || myPointsActivitiesList.size() <= 0) {
            return null;
        }

        SupportSQLiteStatement statement;
        SupportSQLiteDatabase supportSQLiteDatabase = getDB(getBuzzleDatabase(mContext), true);

        statement = supportSQLiteDatabase.compileStatement("INSERT OR REPLACE INTO mypoints_table(activity_id,class_name,subject_name,chapter_name,user_id,colorwheel_image_path,high_score,questionsCount,shortCode,numberOfStars,lessonno,created_timestamp) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
        supportSQLiteDatabase.beginTransaction();

        try {
            for (MyPoints_ActivityInfo myPointsActivity : myPointsActivitiesList) {

                if (myPointsActivity == null) continue;

                statement.clearBindings();
                statement.bindString(1, myPointsActivity.getActivity_code());
                statement.bindString(2, myPointsActivity.getClass_code());
                // The subject is stored lowercase, which lets the LIKE filters in getMyPointsInfo
                // compare against a known case.
                statement.bindString(3, myPointsActivity.getCourse_name().toLowerCase());
                statement.bindString(4, myPointsActivity.getChapter_name());
                statement.bindLong(5, myPointsActivity.getUser_id());
                statement.bindString(6, myPointsActivity.getActivity_colorwheel());
                // High score and question count arrive as strings and are parsed here. A
                // non-numeric value throws and ends the loop, and because success is set in
                // finally, the rows before it stay saved.
                statement.bindLong(7, Integer.valueOf(myPointsActivity.getHighscore()));
                statement.bindLong(8, Integer.valueOf(myPointsActivity.getQuestionsCount()));
                statement.bindString(9, myPointsActivity.getShortCode());
                int numberOfStars = Utility.calculatePercentage(Integer.valueOf(myPointsActivity.getQuestionsCount()),
                        Integer.valueOf(myPointsActivity.getHighscore()));
                // The star count is set on the object, so the returned list already carries it.
                myPointsActivity.setNumberOfStars(numberOfStars);

                statement.bindLong(10, numberOfStars);
                statement.bindLong(11, myPointsActivity.getChapter_no());
                statement.bindLong(12, myPointsActivity.getCreated_timestamp());
                statement.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            supportSQLiteDatabase.setTransactionSuccessful();
            supportSQLiteDatabase.endTransaction();
        }

        return myPointsActivitiesList;
    }

    /**
     * Returns the questions count, high score and star count for one activity of the user. It
     * returns null when no row matches or the query fails. If several rows match, the last one
     * read replaces the earlier ones.
     */
    public MyPoints_ActivityInfo getHighScoreInfoOfActivity(Context context, String activityCode, String userId) {
        MyPoints_ActivityInfo myPointsInfo = null;
        Cursor cursor = null;
        SupportSQLiteDatabase supportSQLiteDatabase = getDB(getBuzzleDatabase(context), false);

        String getActivityHighScoreInfoQueryString = "SELECT questionsCount,high_score, numberOfStars FROM mypoints_table WHERE user_id = ? AND activity_id = ?";

        Log.v("BuzzleMeta Handler "," Get MyPoints HighScore Info.."+getActivityHighScoreInfoQueryString);

        try {
            cursor = supportSQLiteDatabase.query(getActivityHighScoreInfoQueryString, new Object[]{userId, activityCode});
            // Each pass overwrites myPointsInfo, so only the final row's values survive the loop.
            if(cursor != null && cursor.moveToFirst()){
                do{
                    // generate an activity info
                    myPointsInfo = BuzzleMetaDataHandler.generateMyPointsInfo(cursor);

                }while(cursor.moveToNext());

            }
        }catch(Exception e){
            Log.d("BuzzleMeta Handler","Error while trying to get last attempt info from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return myPointsInfo;
    }

    /**
     * Lists each distinct full code from the short codes table with ".xml" appended, so "A12"
     * becomes "A12.xml". Rows with a null code are skipped.
     */
    public List<String> getAllActivityCodes(Context context) {
        List<String> activityCodes = new ArrayList<>();
        Cursor cursor = BuzzleDBManager.getInstance().getReadableDB(context)
                .query("Select DISTINCT fullCode from short_codes_table", null);

        // A null cursor gives null rather than an empty list; no matching rows give an empty list.
        if(cursor == null) return null;
        if(cursor.moveToFirst()){
            do{
                if(cursor.getString(0) != null) {
                    activityCodes.add(cursor.getString(0) + ".xml");
                }
            }while (cursor.moveToNext());
        }
        return activityCodes;
    }

    /**
     * Deletes all short code rows through the Room DAO.
     */
    public void clearShortCodeTable(Context context) {
        BuzzleDatabase.getInstance(context)
                .activityCodeAndVersionDao()
                .clearShortCodeTable();
    }

    /**
     * Upserts each non-null learning portfolio entry. The user id is taken from preferences, not
     * from the entry.
     */
    public void insertIntoLearningPortfolioTable(Context context, ArrayList<LearningPortfolio> allLearningPortList) {

        if(allLearningPortList == null || allLearningPortList.size() <= 0){
            return;
        }
        SupportSQLiteStatement statement;
        SupportSQLiteDatabase supportSQLiteDatabase = getWritableDB(context);

        statement = supportSQLiteDatabase.compileStatement("INSERT OR REPLACE INTO learning_portfolio_details(classname,subject,chapter,chapterno,elo_name,total_questions,answered_questions,user_id,extraField5) VALUES (?,?,?,?,?,?,?,?,?)");

        supportSQLiteDatabase.beginTransaction();

        try {
            for (LearningPortfolio learningPortfolio : allLearningPortList) {

                if (learningPortfolio == null) continue;

                statement.clearBindings();
                statement.bindString(1, learningPortfolio.getClassname());
                // The subject is lowercased. Lesson number, total and answered counts are parsed
                // from strings, and a parse failure ends the loop with earlier rows committed by
                // the finally block.
                statement.bindString(2, learningPortfolio.getSubject().toLowerCase());
                statement.bindString(3, learningPortfolio.getLesson());
                statement.bindLong(4, Integer.parseInt(learningPortfolio.getLessonno()));
                statement.bindString(5, learningPortfolio.getEloname());
                statement.bindLong(6, Integer.parseInt(learningPortfolio.getTotalQuestions()));
                statement.bindLong(7, Integer.valueOf(learningPortfolio.getAnsweredQuestions()));
                statement.bindString(8, BuzzlePreferences.getUserId(context));
                // extraField5 is always written as "0".
                statement.bindString(9, "0");

                statement.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            supportSQLiteDatabase.setTransactionSuccessful();
            supportSQLiteDatabase.endTransaction();
        }
    }


    /* Returns a map of skills to their subskills, built from the subskills of the
     * current user's questions in the given subject. */

    public HashMap<String,List<String>> getSkillMap(Context mContext, String subjectName){

        // The subject is matched case-insensitively anywhere in the column, because both sides are
        // lowercased and the argument is wrapped in %. For example, "Math" matches a stored
        // "Mathematics".
        Cursor subSkillCursor = getWritableDB(mContext).query("select sub_skill from question_table"
                        +" WHERE " + " lower(subject) LIKE ? AND "
                        +"user_id = ?",
                new String[]{"%"+subjectName.toLowerCase(Locale.getDefault())+"%",BuzzlePreferences.getUserId(mContext)});
        // A null cursor returns null instead of an empty map.
        if(subSkillCursor == null){
            return null;
        }

        List<String> subSkillStringList = new ArrayList<>();
        // The handler splits the subskill strings out of the cursor, and the next helper groups
        // them into the skill map. Both replace the empty objects created just before them.
        subSkillStringList = BuzzleMetaDataHandler.splitSubSkill(subSkillCursor);

        HashMap<String,List<String>> subSkillWithSkillHashMap = new HashMap<>();
        subSkillWithSkillHashMap = BuzzleMetaDataHandler.getMappedSubjectSubSkillMap(subSkillStringList);
        // The cursor is closed only after both helpers have used its data.
        subSkillCursor.close();

        return subSkillWithSkillHashMap;
    }

    /**
     * Counts distinct activity ids among this user's question rows and multiplies by
     * Constants.ACTIVITY_BONUS. A user with no question rows gets 0.
     */
    public int getActivityBonusScore(Context context) {
        SupportSQLiteDatabase supportSQLiteDatabase = getWritableDB(context);
        Cursor bonusCursor = supportSQLiteDatabase.query("SELECT DISTINCT activity_id from question_table"
                +" WHERE user_id = ?",new String[]{BuzzlePreferences.getUserId(context)});

        // Each distinct attempted activity is worth 30 bonus points
        return (bonusCursor.getCount() * Constants.ACTIVITY_BONUS);

    }


    /**
     * Returns the user's learning portfolio rows sorted by chapter number, then elo_name. With
     * isSubUser, only the class filter applies. Otherwise, isAllCourse matches the subject
     * anywhere; without it, the subject must end with course_name and the chapter must match
     * exactly. Errors are logged and the rows built so far are returned.
     */
    public ArrayList<LearningPortfolio> getLearningPortfolioOfUser(Context context, int userId,String statusToQuery, String course_name, String user_selected_chapter, boolean isAllCourse, boolean isSubUser) {

        ArrayList<LearningPortfolio> learningPortfolioArrayList = new ArrayList<>();
        LearningPortfolio learningPortfolio = null;
        Cursor cursor = null;
        SupportSQLiteDatabase supportSQLiteDatabase = getReadableDB(context);

        String ORDER_BY_CHAPTER_NO_STR = "ORDER BY chapterno ASC ,elo_name ASC ";

        // The int user id is appended directly to the SQL, while class, subject and chapter are
        // bound in placeholder order.
        String getActivityInfoQueryString = "SELECT * FROM learning_portfolio_details WHERE user_id = "+userId;
        Object[] queryArgs;

        if(isSubUser){
            getActivityInfoQueryString = getActivityInfoQueryString + " AND classname = ? "+ORDER_BY_CHAPTER_NO_STR;
            queryArgs = new Object[]{BuzzlePreferences.getUserClassName(context)};
        }else{

                if(isAllCourse){
                    getActivityInfoQueryString = getActivityInfoQueryString + " AND subject LIKE ? AND classname = ? "+ORDER_BY_CHAPTER_NO_STR;
                    queryArgs = new Object[]{"%" + course_name + "%", BuzzlePreferences.getUserClassName(context)};
                }else {

                    getActivityInfoQueryString = getActivityInfoQueryString + " AND subject LIKE ? AND chapter = ? AND classname = ? "+ORDER_BY_CHAPTER_NO_STR;
                    queryArgs = new Object[]{"%" + course_name, user_selected_chapter, BuzzlePreferences.getUserClassName(context)};
                }
        }

        Log.v("BuzzleMeta Handler "," Get Learning Portfolio Info.."+getActivityInfoQueryString);

        try {
            cursor = supportSQLiteDatabase.query(getActivityInfoQueryString, queryArgs);
            if(cursor != null && cursor.moveToFirst()){
                do{
                    // generate an activity info
                    learningPortfolio = BuzzleMetaDataHandler.getInstance(context).generateLearningPortfolioResponse(cursor);
                    learningPortfolioArrayList.add(learningPortfolio);

                }while(cursor.moveToNext());

            }
        }catch(Exception e){
            Log.d("BuzzleMeta Handler","Error while trying to get learning portfolio info from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return learningPortfolioArrayList;
    }

    /**
     * Sums a score over the user's question rows that have a non-blank sub_skill and a positive
     * mark. A single subskill adds the mark once. A comma-separated list adds the mark once for
     * each entry containing an underscore, so "a_b,c_d,e" with mark 2 adds 4 and "xyz" with mark 3
     * adds 3.
     */
    public int getSkillScore(Context context) {

        int skillScore = 0;
        SupportSQLiteDatabase supportSQLiteDatabase = getReadableDB(context);

        Cursor cursor = supportSQLiteDatabase.query("SELECT sub_skill,mark_scored from question_table"
                + " WHERE user_id = ? ",
                new String[]{BuzzlePreferences.getUserId(context)});

        // A null cursor gives a score of 0.
        if (cursor == null) return 0;

        if (cursor.moveToFirst()) {
            do {
                String subSkill = cursor.getString(0);

                // Rows with a zero or negative mark add nothing, whatever their subskills.
                if (subSkill != null && subSkill.trim().length() > 0 && cursor.getInt(1) > 0) {

                    // A value with no comma takes the else branch and is counted without checking
                    // for an underscore.
                    if (subSkill.contains(",")) {
                        String[] subSkillSplit = subSkill.split(",");

                        if (subSkillSplit.length > 0) {
                            for (int i = 0; i < subSkillSplit.length; i++) {
                                if (subSkillSplit[i].contains("_")) {
                                    skillScore = skillScore + cursor.getInt(1);
                                }
                            }
                        }
                    } else {
                        Log.e("MyTag", "1 added in else part");
                        // The "+ +" is a unary plus, so this line simply adds the mark.
                        skillScore = skillScore + +cursor.getInt(1);
                    }
                }
            } while (cursor.moveToNext());
        }
        Log.e("MyTag", "Returned skill score :: " + skillScore);
        return skillScore;
    }

    /**
     * Uses the same scoring as getSkillScore, limited to one activity and to rows whose
     * extra_column3 is 1. The activity id is lowercased before matching, so only rows stored with
     * a lowercase id are found.
     */
    public int getSkillScoreForAnActivity(Context context, String activityId) {

        int skillScore = 0;
        SupportSQLiteDatabase supportSQLiteDatabase = getReadableDB(context);

        Cursor cursor = supportSQLiteDatabase.query("SELECT sub_skill,mark_scored from question_table"
                + " WHERE activity_id = ? AND user_id = ? AND extra_column3 = 1",
                new String[]{activityId.toLowerCase(Locale.getDefault()),BuzzlePreferences.getUserId(context)});

        if (cursor == null) return 0;

        if (cursor.moveToFirst()) {
            do {
                String subSkill = cursor.getString(0);

                if (subSkill != null && subSkill.trim().length() > 0 && cursor.getInt(1) > 0) {

                    if (subSkill.contains(",")) {
                        String[] subSkillSplit = subSkill.split(",");

                        if (subSkillSplit.length > 0) {
                            for (int i = 0; i < subSkillSplit.length; i++) {
                                if (subSkillSplit[i].contains("_")) {
                                    skillScore = skillScore + cursor.getInt(1);
                                }
                            }
                        }
                    } else {
                        skillScore = skillScore + +cursor.getInt(1);
                    }
                }
            } while (cursor.moveToNext());
        }
        return skillScore;
    }

    /**
     * Loads the question rows for the activity id stored in preferences and the current user. An
     * empty result is returned as null, not as an empty list.
     */
    public ArrayList<Question> getTotalQuestions(Context mContext) {
        ArrayList<Question> questions;
        Cursor cursor = getReadableDB(mContext).query("SELECT * from question_table WHERE "
                        + "activity_id = ? AND user_id = ?",
                new String[]{BuzzlePreferences.getActivityXmlId(mContext),BuzzlePreferences.getUserId(mContext)});

        questions =  BuzzleMetaDataHandler.buildQuestionsFromCursor(cursor);

        if (questions == null || questions.isEmpty()) {
            return null;
        }
        return questions;
    }

    /**
     * Counts the user's question rows whose mark is greater than zero. Both -1 and 0 fail that
     * test, so the -1 check excludes nothing beyond what > 0 already does.
     */
    public int getCorrectAnsweredQuestionCount(Context context) {
        Cursor cursor = getReadableDB(context).query("SELECT mark_scored from question_table WHERE user_id = ? ",
                new String[]{BuzzlePreferences.getUserId(context)});

        int count = 0;
        // An empty result leaves the count at 0.
        if (cursor.moveToFirst()) {
            do {

                if ((cursor.getInt(0) != -1) && ((cursor.getInt(0) > 0))) {
                    count++;
                }
            } while (cursor.moveToNext());
        }


        return count;
    }

    /**
     * Same count as getCorrectAnsweredQuestionCount for one activity, with the id lowercased
     * before matching.
     */
    public int getCorrectAnsweredQuestionCountForAnActivity(Context context, String activityId) {
        Cursor cursor = getReadableDB(context).query("SELECT mark_scored from question_table"
                        + " WHERE activity_id = ? AND user_id = ?",
                new String[]{activityId.toLowerCase(Locale.getDefault()),BuzzlePreferences.getUserId(context)});

        int count = 0;
        if (cursor.moveToFirst()) {
            do {

                if ((cursor.getInt(0) != -1) && ((cursor.getInt(0) > 0))) {
                    count++;
                }
            } while (cursor.moveToNext());
        }


        return count;
    }

    /**
     * Upserts each non-null skill portfolio entry for the user in preferences. skill_desc is
     * always empty and the subject is stored lowercase. The two counts are parsed from strings,
     * and rows before a parse failure are kept.
     */
    public void insertIntoSkillPortfolioTable(Context context, ArrayList<SkillPortfolio> allSkillPortfoliosList) {

        if(allSkillPortfoliosList == null || allSkillPortfoliosList.size() <= 0){
            return;
        }
        SupportSQLiteStatement statement;
        SupportSQLiteDatabase supportSQLiteDatabase = getWritableDB(context);

        statement = supportSQLiteDatabase.compileStatement("INSERT OR REPLACE INTO skill_portfolio_details(class,subject,skill_name,skill_desc,user_id,attempted_questions,answered_questions) VALUES (?,?,?,?,?,?,?)");

        supportSQLiteDatabase.beginTransaction();

        try {
            for (SkillPortfolio skillPortfolio : allSkillPortfoliosList) {

                if (skillPortfolio == null) continue;

                statement.clearBindings();
                statement.bindString(1, skillPortfolio.getClassname());
                statement.bindString(2, skillPortfolio.getSubject().toLowerCase());
                statement.bindString(3, skillPortfolio.getSkillname());
                statement.bindString(4, "");
                statement.bindString(5, BuzzlePreferences.getUserId(context));
                statement.bindLong(6, Integer.parseInt(skillPortfolio.getAttemptedQuestions()));
                statement.bindLong(7, Integer.valueOf(skillPortfolio.getAnsweredQuestions()));

                statement.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            supportSQLiteDatabase.setTransactionSuccessful();
            supportSQLiteDatabase.endTransaction();
        }
    }

    /* insertIntoUnAttemptedAndRecentActivities
    * Inserts the recent activities (flag 'R') and the un attempted activities (flag 'U') of the
    * response model into the unAttemptedNewActivity table and returns all inserted activities.
    * */
    public List<UnAttemptedAndNewActivity> insertIntoUnAttemptedAndRecentActivities(Context mContext,
                                                                                    UnAttempRecentActivityResModel unAttempRecentActivityResModel){

        // A null model returns null. Otherwise an empty list comes back when neither list yields
        // rows.
        if (unAttempRecentActivityResModel == null){
            return null;
        }

        // The activities will be inserted into the UnAttemptedAndNEwActivity table.

        SupportSQLiteDatabase supportSQLiteDatabase = getWritableDB(mContext);

        // Collects every inserted activity, recent ones first. Each carries the same flag letter
        // that was stored in its row.
        List<UnAttemptedAndNewActivity> allActivitiesList = new ArrayList<>();
        List<UnAttemptedAndNewActivity> allNewAndRecentActivities;
        List<UnAttemptedAndNewActivity> allUnAttemptedActivities;

        // A null or empty recent list skips straight to the unattempted list.
        allNewAndRecentActivities = unAttempRecentActivityResModel.getRecentActivityInfoList().getRecentlyAttemptedActivityListt();

        if(allNewAndRecentActivities != null && !allNewAndRecentActivities.isEmpty()) {

            // The recent and the unattempted lists use separate transactions, so a failure in the
            // second does not undo the first.
            supportSQLiteDatabase.beginTransaction();
            SupportSQLiteStatement statement = supportSQLiteDatabase.compileStatement("INSERT OR REPLACE INTO unAttemptedNewActivity(activity_id,class_name,subject_name,chapter_name,user_id,colorwheel_image_path,high_score,questionsCount,shortCode,numberOfStars,lessonno,created_timestamp,unAttemptedOrNew,activityRowId,extraField5,activity_type,sort_order_key) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?)");
            try{
                for(UnAttemptedAndNewActivity newActivity : allNewAndRecentActivities){

                    // Recent entries without a user id are skipped, because the id is parsed into
                    // an integer below.
                    if(newActivity == null || newActivity.getUser_id() == null ||
                            newActivity.getUser_id().trim().isEmpty()){
                        continue;
                    }

                    statement.clearBindings();
                    statement.bindString(1,newActivity.getActivity_code());
                    statement.bindString(2,newActivity.getClass_code());
                    statement.bindString(3,newActivity.getCourse_name().toLowerCase());

                    // A missing chapter name is stored as an empty string.
                    if(newActivity.getChapter_name() == null) {
                        statement.bindString(4, "");
                    }else{
                        statement.bindString(4, newActivity.getChapter_name());
                    }

                    statement.bindLong(5,Integer.parseInt(newActivity.getUser_id()));
                    statement.bindString(6,newActivity.getActivity_colorwheel());
                    statement.bindLong(7,Integer.valueOf(newActivity.getHighscore()));
                    statement.bindLong(8,Integer.valueOf(newActivity.getQuestionsCount()));
                    statement.bindString(9,newActivity.getShortCode());

                    // Stars are computed from question count and high score, as in
                    // insertIntoMypointsTable.
                    int numberOfStars = Utility.calculatePercentage(Integer.valueOf(newActivity.getQuestionsCount()),
                            Integer.valueOf(newActivity.getHighscore()));
                    newActivity.setNumberOfStars(numberOfStars);
                    statement.bindLong(10,numberOfStars);

                    statement.bindLong(11,newActivity.getChapter_no());
                    // created_timestamp is always stored as 0 for these rows.
                    statement.bindLong(12,0);
                    statement.bindString(13,"R"); //R for Recent and New Activity
                    // activityRowId is parsed from a string. getActivities later matches mapped
                    // activity ids against this column.
                    statement.bindLong(14,Integer.parseInt(newActivity.getActivityRowId()));
                    statement.bindString(15,"0");

                    if(newActivity.getActivityType() != null) {
                        statement.bindString(16, newActivity.getActivityType());
                    }else{
                        statement.bindString(16, "");
                    }
                    statement.bindLong(17,newActivity.getListSortOrder());

                    statement.execute();
                    newActivity.setFlag("R");
                    allActivitiesList.add(newActivity);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Success is set in finally. After an exception, the recent rows already inserted
                // remain, later ones are skipped, and the entry that threw is not added to the
                // returned list.
                supportSQLiteDatabase.setTransactionSuccessful();
                supportSQLiteDatabase.endTransaction();
            }

        }

        // The unattempted list is processed even when the recent list was empty or failed part
        // way.
        allUnAttemptedActivities = unAttempRecentActivityResModel.getUnAttepmtedActivityInfoList().getUnAttemptedActivityList();

        if(allUnAttemptedActivities != null && ! allUnAttemptedActivities.isEmpty()) {
            supportSQLiteDatabase.beginTransaction();
            // This statement has no colorwheel column and binds sixteen values. The star count
            // goes in as text at position 14.
            SupportSQLiteStatement statement = supportSQLiteDatabase.compileStatement("INSERT OR REPLACE INTO unAttemptedNewActivity(activity_id,class_name,subject_name,chapter_name,user_id,shortCode,high_score,questionsCount,lessonno,created_timestamp,unAttemptedOrNew,activityRowId,extraField5,numberOfStars,activity_type , sort_order_key) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            try{
                for(UnAttemptedAndNewActivity unAttemptedActivity : allUnAttemptedActivities){

                    if(unAttemptedActivity == null){
                        continue;
                    }

                    // A null chapter is only logged here; the binding below stores it as an empty
                    // string.
                    if(unAttemptedActivity.getChapter_name() == null){
                        Log.d("Empty Data","insertIntoUnAttemptedAndRecentActivities: ");
                    }

                    statement.clearBindings();
                    statement.bindString(1,unAttemptedActivity.getActivity_code());
                    statement.bindString(2,unAttemptedActivity.getClass_code());
                    statement.bindString(3,unAttemptedActivity.getCourse_name().toLowerCase());

                    if(unAttemptedActivity.getChapter_name() == null) {
                        statement.bindString(4, "");
                    }else{
                        statement.bindString(4, unAttemptedActivity.getChapter_name());
                    }

                    // When the user id is null, position 5 stays unbound after clearBindings, and
                    // SQLite stores an unbound parameter as NULL.
                    if(unAttemptedActivity.getUser_id() != null)
                    statement.bindLong(5,Integer.parseInt(unAttemptedActivity.getUser_id().trim()));
                    statement.bindString(6,unAttemptedActivity.getShortCode());
                    statement.bindLong(7,Integer.valueOf(unAttemptedActivity.getHighscore()));
                    statement.bindLong(8,Integer.valueOf(unAttemptedActivity.getQuestionsCount()));

                    // Unattempted activities always get zero stars, both on the object and in
                    // column 14.
                    unAttemptedActivity.setNumberOfStars(0);
                    statement.bindLong(9,unAttemptedActivity.getChapter_no());
                    statement.bindLong(10,0);
                    statement.bindString(11,"U"); //U -For Unattempted Activity
                    statement.bindLong(12,Integer.parseInt(unAttemptedActivity.getActivityRowId()));
                    statement.bindString(13,"0");
                    statement.bindString(14,String.valueOf(unAttemptedActivity.getNumberOfStars()));

                    if(unAttemptedActivity.getActivityType() != null) {
                        statement.bindString(15, unAttemptedActivity.getActivityType());
                    }else{
                        statement.bindString(15, "");
                    }

                    statement.bindLong(16,unAttemptedActivity.getListSortOrder());
                    statement.execute();
                    unAttemptedActivity.setFlag("U");
                    allActivitiesList.add(unAttemptedActivity);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                supportSQLiteDatabase.setTransactionSuccessful();
                // Same commit-in-finally rule as the recent list.
                supportSQLiteDatabase.endTransaction();
            }

        }

        return allActivitiesList;

    }

    /* Get the list of UnAttempted and Recent Activiites whose row ids are referenced by the mapped activities
     */
    public List<UnAttemptedAndNewActivity> getActivities(Context mContext,List<MappedActivity> mappedActivityList){

        // A null list returns null. Only non-null mapped activities add a placeholder and an
        // argument, so three entries with one null give "IN (?,?)" with two bound ids.
        if (mappedActivityList == null){
            return null;
        }
        StringBuilder mappedActivityRefId = new StringBuilder();
        List<Object> mappedActivityRefIdArgs = new ArrayList<>();
        for(int i = 0; i < mappedActivityList.size(); i++){
            if(mappedActivityList.get(i) != null){
                if(mappedActivityRefId.length() > 0){
                    mappedActivityRefId.append(",");
                }
                mappedActivityRefId.append("?");
                mappedActivityRefIdArgs.add(mappedActivityList.get(i).getActivityRefId());
            }
        }

        // Resets the lesson tracking on this manager and the handler's isFirstUnAttemptedActivity
        // flag before any rows are converted.
        existingLessonNumber = -1;
        BuzzleMetaDataHandler.getInstance(mContext).isFirstUnAttemptedActivity = true;

        BuzzlePreferences.getLoginUserType(mContext);
        BuzzlePreferences.getUserClassName(mContext);

        // The query has no ORDER BY, so rows come back in the database's own order.
        Cursor cursor = getReadableDB(mContext).query("select *  from unAttemptedNewActivity WHERE "
                +"activityRowId IN ("+mappedActivityRefId +")", mappedActivityRefIdArgs.toArray());


        // A null cursor returns null; no matching rows give an empty list.
        if(cursor == null){
            return null;
        }

        List<UnAttemptedAndNewActivity> recentAndUnAttemptedActivityList = new ArrayList<>();
        UnAttemptedAndNewActivity unAttemptedAndNewActivity = null;

        if(cursor.moveToFirst()){
            do{
               unAttemptedAndNewActivity = BuzzleMetaDataHandler.getInstance(mContext).generateRecentUnAttemptedActivityInfo(cursor);
                recentAndUnAttemptedActivityList.add(unAttemptedAndNewActivity);
            }while(cursor.moveToNext());
        }
        // The cursor is closed after every row has been converted.
        cursor.close();
        return recentAndUnAttemptedActivityList;
    }

// This method return all the un attempted and recently attempted activities

    public List<UnAttemptedAndNewActivity> getRecentAndUnAttemptedActiivties(Context mContext,String subjectName){

        // A null subject returns null before any query.
        if (subjectName == null){
            return null;
        }

        existingLessonNumber = -1;

        // Teachers, compared case-insensitively, see the subject's activities across all classes.
        // Any other type, or no stored type, is limited to the class in preferences.
        String loginUserType = BuzzlePreferences.getLoginUserType(mContext);
        BuzzlePreferences.getUserClassName(mContext);

        SupportSQLiteDatabase supportSQLiteDatabase = getReadableDB(mContext);
        Cursor cursor;
        if(loginUserType != null){
            if(loginUserType.equalsIgnoreCase("teacher")){
                // The subject is lowercased to match the lowercase value written by
                // insertIntoUnAttemptedAndRecentActivities. Rows with lesson number 0 are left
                // out, and the rest are ordered by lesson, then sort key.
                cursor = supportSQLiteDatabase.query("select *  from unAttemptedNewActivity WHERE subject_name = ? AND user_id = ? AND lessonno != ? ORDER BY lessonno , sort_order_key",
                        new String[]{subjectName.toLowerCase(), BuzzlePreferences.getUserId(mContext),"0"});
            }else {
                cursor = supportSQLiteDatabase.query("select *  from unAttemptedNewActivity WHERE subject_name = ? AND user_id = ? AND class_name = ? AND lessonno != ? ORDER BY lessonno , sort_order_key",
                        new String[]{subjectName.toLowerCase(), BuzzlePreferences.getUserId(mContext), BuzzlePreferences.getUserClassName(mContext),"0"});
            }
        }else{

            cursor = supportSQLiteDatabase.query("select *  from unAttemptedNewActivity WHERE subject_name = ? AND user_id = ? AND class_name = ? AND lessonno != ? ORDER BY lessonno , sort_order_key",
                    new String[]{subjectName.toLowerCase(), BuzzlePreferences.getUserId(mContext), BuzzlePreferences.getUserClassName(mContext),"0"});

        }


        // A null cursor returns null; no matching rows give an empty list.
        if(cursor == null){
            return null;
        }

        List<UnAttemptedAndNewActivity> recentAndUnAttemptedActivityList = new ArrayList<>();
        UnAttemptedAndNewActivity unAttemptedAndNewActivity = null;

        if(cursor.moveToFirst()){
            do{
               unAttemptedAndNewActivity = BuzzleMetaDataHandler.getInstance(mContext).generateRecentUnAttemptedActivityInfo(cursor);
                recentAndUnAttemptedActivityList.add(unAttemptedAndNewActivity);
            }while(cursor.moveToNext());
        }
        // The cursor is closed once the list is built.
        cursor.close();
        return recentAndUnAttemptedActivityList;
    }

    // This method returns the recently attempted activities

    public List<UnAttemptedAndNewActivity> getRecentlyAttemptedActiivties(Context mContext, String subjectName) {

        // A null subject returns null before any query.
        if (subjectName == null) {
            return null;
        }

        existingLessonNumber = -1;

        SupportSQLiteDatabase supportSQLiteDatabase = getReadableDB(mContext);

        Cursor cursor;

        String loginUserType = BuzzlePreferences.getLoginUserType(mContext);

        // Same teacher and class rule as getRecentAndUnAttemptedActiivties, but only rows flagged
        // "R" by insertIntoUnAttemptedAndRecentActivities are returned.
        if(loginUserType != null){
            if(loginUserType.equalsIgnoreCase("teacher")){
                cursor = supportSQLiteDatabase.query("select *  from unAttemptedNewActivity WHERE subject_name = ? AND user_id = ? AND unAttemptedOrNew = ? AND lessonno != ? ORDER BY lessonno , sort_order_key",
                        new String[]{subjectName.toLowerCase(), BuzzlePreferences.getUserId(mContext), "R","0"});
            }else {
                cursor = supportSQLiteDatabase.query("select *  from unAttemptedNewActivity WHERE subject_name = ? AND user_id = ? AND unAttemptedOrNew = ? AND class_name = ? AND lessonno != ? ORDER BY lessonno , sort_order_key",
                        new String[]{subjectName.toLowerCase(), BuzzlePreferences.getUserId(mContext), "R", BuzzlePreferences.getUserClassName(mContext),"0"});
            }
        }else{
            cursor = supportSQLiteDatabase.query("select *  from unAttemptedNewActivity WHERE subject_name = ? AND user_id = ? AND unAttemptedOrNew = ? AND class_name = ? AND lessonno != ? ORDER BY lessonno , sort_order_key",
                    new String[]{subjectName.toLowerCase(), BuzzlePreferences.getUserId(mContext), "R", BuzzlePreferences.getUserClassName(mContext),"0"});
        }

        // A null cursor returns null; no matching rows give an empty list.
        if(cursor == null){
            return null;
        }

        List<UnAttemptedAndNewActivity> recentAndUnAttemptedActivityList = new ArrayList<>();
        UnAttemptedAndNewActivity unAttemptedAndNewActivity = null;

        if(cursor.moveToFirst()){
            do{
                unAttemptedAndNewActivity = BuzzleMetaDataHandler.getInstance(mContext).generateRecentUnAttemptedActivityInfo(cursor);
                recentAndUnAttemptedActivityList.add(unAttemptedAndNewActivity);
            }while(cursor.moveToNext());
        }
        // The cursor is closed once every row has been converted.
        cursor.close();
        return recentAndUnAttemptedActivityList;
    }
}
