/*
 * Declares Room insert, update and delete for VideoDownloadDetails entities, each matched by the
 * entity's primary key.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.VideoDownloadDetails;

@Dao
public interface VideoDownloadDetailsDao {
    /**
     * With no conflict strategy given, Room uses ABORT, so inserting a duplicate key throws.
     */
    @Insert
    void insertVideoDetails(VideoDownloadDetails videoDownloadDetails);

    @Update
    void updateVideoDetails(VideoDownloadDetails videoDownloadDetails);

    @Delete
    void deleteVideoDetails(VideoDownloadDetails videoDownloadDetails);

}
