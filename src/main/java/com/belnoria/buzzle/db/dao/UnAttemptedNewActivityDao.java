/*
 * Declares a lookup of activity_type in unAttemptedNewActivity by shortCode.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

@Dao
public interface UnAttemptedNewActivityDao {
    @Query("select activity_type from unAttemptedNewActivity where shortCode = :shortCode")
    String getActivityType(String shortCode);
}
