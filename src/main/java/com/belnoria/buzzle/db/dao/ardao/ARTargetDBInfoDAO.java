/*
 * Declares the queries and writes for ar_overall_image_target_files rows, keyed by
 * ar_overall_image_target_file_id. It includes a single-column lookup of a target file's version.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.arentity.TargetDBInfo;

import java.util.List;

@Dao
public interface ARTargetDBInfoDAO {

    @Query("select * from  ar_overall_image_target_files where ar_overall_image_target_file_id = :arOverallImageTargetFileId")
    List<TargetDBInfo> getTargetDBInfoList(String arOverallImageTargetFileId);

    /**
     * IGNORE means inserting a row whose key already exists is skipped silently, leaving the
     * stored row unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertArTargetDbInfo(TargetDBInfo targetDBInfo);

    @Delete
    void deleteArTargetDbInfo(TargetDBInfo targetDBInfo);

    @Update
    void updateArTargetDbInfo(TargetDBInfo targetDBInfo);

    /**
     * Returns the stored version for one target file id. The implementation returns 0 when no row
     * matches.
     */
    @Query("select ar_image_target_file_version from ar_overall_image_target_files where ar_overall_image_target_file_id = :targetFileID")
    int getTargetDBVersionCursor(int targetFileID);
}
