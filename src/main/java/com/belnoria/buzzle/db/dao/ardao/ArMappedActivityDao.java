/*
 * Declares the Room data-access contract for rows of ar_image_target_activity_mapping. It covers
 * single-row insert, delete and update of a MappedActivity, and a lookup of every row whose
 * ar_image_target_id matches a given string.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.arentity.MappedActivity;

import java.util.List;

@Dao
public interface ArMappedActivityDao {

    /**
     * If a row with the same key already exists, it is left as it is and the new object is dropped
     * without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertActivityMappingInfo(MappedActivity mappedActivity);

    @Delete
    void deleteMappedActivityInfo(MappedActivity MappedActivity);

    @Update
    void updateActivityMappingInfo(MappedActivity mappedActivity);

    @Query("select * from ar_image_target_activity_mapping where ar_image_target_id = :ar_image_target_id")
    List<MappedActivity> getMappedActivityFromLocalDB(String ar_image_target_id);




}
