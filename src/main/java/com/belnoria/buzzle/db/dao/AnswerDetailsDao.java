/*
 * Room DAO for answers_table. It inserts, deletes and updates single AnswerInfo rows keyed by
 * answer_id. It also runs per-user queries: the distinct activities answered, the highest attempt
 * count for an activity, and removal of all of a user's answers.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.AnswerInfo;

import java.util.List;

@Dao
public interface AnswerDetailsDao {

    /**
     * With REPLACE, inserting an AnswerInfo whose answer_id already exists overwrites that row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAnswerDetails(AnswerInfo answerDetails);

    @Delete
    void deleteAnswerDetails(AnswerInfo answerDetails);

    @Update
    void updateAnswerDetails(AnswerInfo answerDetails);

    @Query("Delete from answers_table where user_id =:userId")
    void deleteActivitesListFromAnswersTable(String userId);

    @Query("Select Distinct activity_id from answers_table where user_id =:userId")
    List<String> getDistinctActivitiesOfUserFromAnsTable(String userId);

    /**
     * Returns the largest attempts value for this activity and user. Rows holding 1, 2 and 3 give
     * 3; no rows give 0.
     */
    @Query("select distinct attempts from answers_table where activity_id =:activityCode and user_id =:user_id order by attempts desc limit 1")
    int getActivityAttempts(String activityCode,String user_id);


}
