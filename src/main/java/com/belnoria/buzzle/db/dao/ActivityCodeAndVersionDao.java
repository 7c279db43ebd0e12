/*
 * Room DAO for short_codes_table. It looks up one row by shortCode or by fullCode, returning the
 * row or null, and it can empty the table.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.belnoria.buzzle.db.entity.ActivityCodeAndVersion;

@Dao
public interface ActivityCodeAndVersionDao {

    /**
     * A null argument compares with NULL, which matches no row, so the result is null.
     */
    @Query("Select * from short_codes_table where shortCode=:shortCode")
    public ActivityCodeAndVersion getCompleateDetailsFromShortCode(String shortCode);


    @Query("Select  * from short_codes_table where fullCode=:fullCode")
    public ActivityCodeAndVersion getCompleteDetailsFromFullCode(String fullCode);

    @Query("Delete from short_codes_table")
    public void clearShortCodeTable();

}
