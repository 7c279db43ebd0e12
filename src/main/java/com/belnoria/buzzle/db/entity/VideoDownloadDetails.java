/*
 * Records a downloaded video as one Room row per file name, holding where the file was saved and a
 * numeric download timestamp. Room builds instances through the only constructor, matching its
 * parameters to the fields by name.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "video_download_details_table")
public class VideoDownloadDetails {
    /**
     * The file name is the non-null primary key, so a second record with the same name conflicts
     * with the first.
     */
    @PrimaryKey
    @ColumnInfo(name = "videofileName")
    @NonNull
    String videoFileName;

    @ColumnInfo(name = "videoFilePath")
    String videoFilePath;

    @ColumnInfo(name = "videoDownloadedTimeStamp")
    long videoDownloadedTimeStamp;

    /**
     * Room needs parameter names that match the field names. Renaming either side breaks row
     * mapping.
     */
    public VideoDownloadDetails(String videoFileName, String videoFilePath, long videoDownloadedTimeStamp) {
        this.videoFileName = videoFileName;
        this.videoFilePath = videoFilePath;
        this.videoDownloadedTimeStamp = videoDownloadedTimeStamp;
    }

    @NonNull
    public String getVideoFileName() {
        return videoFileName;
    }

    public void setVideoFileName(@NonNull String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public long getVideoDownloadedTimeStamp() {
        return videoDownloadedTimeStamp;
    }

    public void setVideoDownloadedTimeStamp(long videoDownloadedTimeStamp) {
        this.videoDownloadedTimeStamp = videoDownloadedTimeStamp;
    }
}
