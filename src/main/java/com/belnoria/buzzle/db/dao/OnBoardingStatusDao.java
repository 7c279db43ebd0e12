/*
 * Declares Room access for onBoarding rows identified by user_id and screenName. It covers
 * inserting a status, listing a user's rows, deleting all rows or one screen's row for a user, and
 * reading one screen's status flag.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belnoria.buzzle.db.entity.OnBoardingStatus;

import java.util.List;

@Dao
public interface OnBoardingStatusDao {

    /**
     * REPLACE removes a conflicting existing row and writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOnBoardingStatus(OnBoardingStatus onBoardingStatus);

    @Query("Select * from onBoarding where user_id=:userId")
    List<OnBoardingStatus> getOnBoardingStatusFromLocalDB(String userId);

    /**
     * Returns the number of rows deleted, which is 0 when the user has none.
     */
    @Query("delete from onBoarding where user_id=:userId")
    int deleteOnBoardingStatus(String userId);

    @Query("delete from onBoarding where user_id=:userId and screenName=:screenName")
    int deleteOnBoardingStatusScreen(String userId, String screenName);

    /**
     * Reads the status column of a matching row as a boolean.
     */
    @Query("Select status from onBoarding where user_id=:userId and screenName=:screenName")
    boolean activityOnBoardingStatus(String userId,String screenName);

}
