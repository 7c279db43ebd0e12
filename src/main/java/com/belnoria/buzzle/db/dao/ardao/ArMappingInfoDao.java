/*
 * Declares the Room data-access contract for ar_image_targets rows. It covers single-row writes of
 * a MappingInfo and a lookup of all rows with a given ar_image_target_name.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.arentity.MappingInfo;

import java.util.List;

@Dao
public interface ArMappingInfoDao {

    /**
     * Unlike the activity and resource DAOs, an insert whose key already exists replaces the
     * stored row with the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertArImageTargetDatas(MappingInfo arImageTarget);

    @Delete
    void deleteArImageTargetDatas(MappingInfo arImageTarget);

    @Update
    void updateArImageTargetDatas(MappingInfo arImageTarget);

    @Query("select * from ar_image_targets WHERE ar_image_target_name = :targetName")
    List<MappingInfo> getMappingInfoFromLocalDB(String targetName);
}
