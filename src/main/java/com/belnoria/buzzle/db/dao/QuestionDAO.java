/*
 * Declares Room operations on question_table that count, sum and update per-user question rows.
 * Sums are taken over mark, mark_scored or timer_points, and mark_scored > 0 is the filter for
 * rows that count as scored. Every @Query except deleteQuestionsForTheActivity also filters on
 * user_id.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.Question;

@Dao
public interface QuestionDAO {

    /**
     * Room's default conflict strategy aborts, so inserting a row whose key already exists throws.
     */
    @Insert
    void insertQuestionsToDb(Question Question);

    @Delete
    void deleteQuestionDB(Question Question);

    @Update
    void updateQuestionsDB(Question Question);

    //QUESTION COUNT QUERIES
    @Query("Select count(*) from question_table where user_id=:userId")
    int getTotalQuestionCount(String userId);

    @Query("Select count(*) from question_table where activity_id=:activityId And user_id=:userId")
    int getTotalQuestionCountForAnActivity(String activityId,String userId);

    /**
     * SUM over no matching rows is SQL NULL, not 0.
     */
    @Query("Select sum(`mark_scored`) from question_table where user_id=:userId")
    int getAccuracyScore(String userId);

    @Query("Select sum(`timer_points`) from question_table where user_id=:userId")
    int getSpeedScore(String userId);

    /**
     * Column values are lower-cased but the parameters are not, so eloShort and lesson must
     * already be lower case to match with '='. Subject matches as a substring through LIKE. The
     * sum is over mark, not mark_scored.
     */
    @Query("Select sum(`mark`) from question_table where lower(elo)=:eloShort and lower(subject)Like '%' || :subject || '%'AND lower(lesson)=:lesson AND user_id=:userId")
    int getQuestionCountOfChapter(String eloShort,String subject, String lesson,String userId);

    @Query("Select sum(`mark`) from question_table Where lower(elo)=:eloShort and lower(subject)Like '%' || :subject || '%'  AND user_id=:userId")
    int getQuestionCountOfElo(String eloShort,String subject,String userId);

    /**
     * Sums mark_scored over scored rows; for example, rows scoring 2, 0 and 3 give 5.
     */
    @Query("Select sum(`mark_scored`) from question_table Where mark_scored > 0 And  lower(elo) =:eloShort And lower(subject)LIKE '%' || :subject || '%'And lower(lesson) =:lesson and user_id=:userId")
    int getScoredCountOfChapter(String eloShort,String subject, String lesson,String userId);

    @Query("Select sum(`mark_scored`) from question_table Where mark_scored > 0 and lower(elo)=:eloShort And lower(subject)LIKE '%' || :subject || '%'  AND user_id=:userId")
    int getScoredCountOfElo(String eloShort, String subject,String userId);



    //For a activity
    @Query("Select sum(`mark_scored`) from question_table where activity_id=:activityId And user_id=:userId")
    int getAccuracyScoreForAnActivity(String activityId,String userId);

    /**
     * Writes the same timerPoints into every scored row of the activity and returns how many rows
     * changed; rows with mark_scored 0 keep their old value. For example, 3 scored rows with
     * timerPoints 5 add 15 to getSpeedScoreForAnActivity.
     */
    @Query("Update question_table SET timer_points=:timerPoints where activity_id=:activityId and mark_scored > 0 and user_id=:userId")
    int updateTimerPoint(String activityId,int timerPoints,String userId);

    @Query("Select sum(`timer_points`) from question_table where activity_id=:activityId And user_id=:userId")
    int getSpeedScoreForAnActivity(String activityId,String userId);

    /**
     * This returns the number of rows with a positive score for the activity.
     */
    @Query("Select count(*) from question_table where activity_id=:activityId And mark_scored > 0 And user_id=:userId")
    int getCorrectAnsweredQuestionCountForAnActivity(String activityId,String userId);


    /**
     * Filters on activity id only, so it removes that activity's rows for every user.
     */
    @Query("Delete from question_table where activity_id=:activityID")
    void deleteQuestionsForTheActivity(String activityID);


    /**
     * Subject must match exactly after lower-casing, unlike the substring match in
     * getTotalMarksForSkill. The sum is over mark of scored rows, so a row with mark 4 and
     * mark_scored 1 adds 4.
     */
    @Query("SELECT sum(`mark`) from question_table Where lower(subject)=:subject And mark_scored > 0 And subject_skill Like '%' || :skill || '%' And user_id=:userId")
    int getScoredPPForSkill(String subject,String skill,String userId);

    @Query("Select sum(`mark`) from question_table Where  lower(subject) Like '%' || :subject || '%' And subject_skill Like '%' || :skill || '%' And user_id=:userId")
    int getTotalMarksForSkill(String subject,String skill,String userId);

    /**
     * Subject has no wildcards here, so it must match the whole value unless the caller passes %.
     * In the sub_skill pattern, '_' is the LIKE single-character wildcard, so any one character
     * may sit between mainSkill and subSkill.
     */
    @Query("Select sum(`mark`) from question_table where lower (subject) LIKE :subject AND sub_skill Like '%' || :mainSkill || '_' ||:subSkill || '%' AND user_id=:userId")
    int getTotalPPForSubSkill(String subject,String mainSkill,String subSkill,String userId);

    @Query("SELECT sum(`mark_scored`) FROM question_table where lower(subject) Like '%' || :subject || '%' And mark_scored > 0 AND sub_skill Like '%' || :mainSkill || '_' ||:subSkill || '%' And user_id=:userId")
    int getScoredPPForSubSkill(String subject,String mainSkill,String subSkill,String userId);

    /**
     * Returns a raw cursor with one sub_skill column; the caller owns it and must close it.
     */
    @Query("SELECT sub_skill from question_table where  lower(subject)Like '%' || :subject || '%' And user_id=:userId")
    Cursor getSkillMap(String subject,String userId);




}
