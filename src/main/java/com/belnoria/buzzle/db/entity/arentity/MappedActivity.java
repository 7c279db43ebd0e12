/*
 * Holds an activity read from JSON through Gson and stored in the Room table
 * ar_image_target_activity_mapping, one row per activity_ref_id. The nested "pivot" object is
 * embedded, so its ar_image_target_id becomes a column of this same row, and each activity stores
 * one image target id. The score field is excluded from Gson, Room and Java serialization, so it
 * exists only in memory. The pivot can be read and written through two equivalent accessor pairs.
 */
package com.belnoria.buzzle.db.entity.arentity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Entity(tableName = "ar_image_target_activity_mapping")
public class MappedActivity implements Serializable{

    /**
     * The primary key comes from the JSON key activity_ref_id. A second activity with the same id
     * conflicts with the first.
     */
    @SerializedName("activity_ref_id")
    @ColumnInfo(name = "activity_ref_id")
    @PrimaryKey
    private Integer activityRefId;

    @ColumnInfo(name = "ar_image_target_activity_map_id")
    private String ar_image_target_activity_map_id;

    @SerializedName("activity_code")
    @ColumnInfo(name = "activity_code")
    private String activityCode;

    @SerializedName("activity_shortcode")
    @ColumnInfo(name = "activity_short_code")
    private String activityShortcode;

    @SerializedName("activity_description")
    @ColumnInfo(name = "activity_description")
    private String activityDescription;

    @SerializedName("activity_version")
    @ColumnInfo(name = "activity_version")
    private Integer activityVersion;

    @SerializedName("created_by")
    @ColumnInfo(name = "created_by")
    private String createdBy;

    @SerializedName("created_timestamp")
    @ColumnInfo(name = "created_timestamp")
    private String createdTimestamp;

    @SerializedName("updated_timestamp")
    @ColumnInfo(name = "updated_timestamp")
    private String updatedTimestamp;

    @SerializedName("pivot")
    @Embedded
    private MappedActivityID mappedActivityID ;

    @Ignore
    private transient int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Integer getActivityRefId() {
        return activityRefId;
    }

    public void setActivityRefId(Integer activityRefId) {
        this.activityRefId = activityRefId;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getActivityShortcode() {
        return activityShortcode;
    }

    public void setActivityShortcode(String activityShortcode) {
        this.activityShortcode = activityShortcode;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public Integer getActivityVersion() {
        return activityVersion;
    }

    public void setActivityVersion(Integer activityVersion) {
        this.activityVersion = activityVersion;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(String createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public String getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    public void setUpdatedTimestamp(String updatedTimestamp) {
        this.updatedTimestamp = updatedTimestamp;
    }

    /**
     * Reads the same field as getMappedActivityID, under the JSON key's name.
     */
    public MappedActivityID getPivot() {
        return mappedActivityID;
    }

    public void setPivot(MappedActivityID mappedActivityID) {
        this.mappedActivityID = mappedActivityID;
    }

    public String getAr_image_target_activity_map_id() {
        return ar_image_target_activity_map_id;
    }

    public void setAr_image_target_activity_map_id(String ar_image_target_activity_map_id) {
        this.ar_image_target_activity_map_id = ar_image_target_activity_map_id;
    }

    /**
     * Same field as getPivot and setPivot. Setting through either pair replaces the single
     * embedded object.
     */
    public MappedActivityID getMappedActivityID() {
        return mappedActivityID;
    }

    public void setMappedActivityID(MappedActivityID mappedActivityID) {
        this.mappedActivityID = mappedActivityID;
    }
}
