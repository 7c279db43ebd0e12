/*
 * Room interface for rewards_table: bulk insert, clear all, and a status lookup by reward name,
 * user and class.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.belnoria.buzzle.db.entity.RewardStatus;

import java.util.ArrayList;

@Dao
public interface RewardStatusDAO {


    /**
     * Returns the new row ids in list order.
     */
    @Insert
    long[] insertRewardStatuses(ArrayList<RewardStatus> rewardStatuses);


    @Query("DELETE FROM rewards_table")
    int deleteAllRewards();


    /**
     * With no matching row the implementation returns 0.
     */
    @Query("SELECT reward_status FROM rewards_table WHERE reward_name = :rewardName AND reward_user_id = :userId AND reward_class_name = :className")
    int getRewardStatus(String rewardName,String userId, String className);

}
