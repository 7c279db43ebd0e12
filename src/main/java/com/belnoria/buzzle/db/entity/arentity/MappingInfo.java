/*
 * Holds one image-target record that Room stores as a row of ar_image_targets and Gson fills from
 * JSON, using the same string for each column name and its JSON key. The two nested lists are
 * marked @Ignore, so Room neither stores nor reloads them. They are set only by Gson or the
 * setters, and they are null on objects Room reads back from the database. Because the class is
 * Serializable, the whole object, lists included, can be written with Java serialization.
 */
package com.belnoria.buzzle.db.entity.arentity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Entity(tableName = "ar_image_targets")
public class MappingInfo implements Serializable {

    /**
     * The key has no autoGenerate, so each row needs an id from the JSON or the setter before
     * insert; what a repeated id does depends on the DAO's insert conflict strategy.
     */
    @PrimaryKey()
    @ColumnInfo(name = "ar_image_target_id")
    @SerializedName("ar_image_target_id")
    private Integer arImageTargetId;

    /**
     * Holds the primary key of a TargetDBInfo row under the same column name, which ties this
     * target to its overall target file; no foreign key is declared, so Room never checks that the
     * row exists.
     */
    @ColumnInfo(name = "ar_overall_image_target_file_id")
    @SerializedName("ar_overall_image_target_file_id")
    private Integer arOverallImageTargetFileId;

    @ColumnInfo(name = "ar_image_target_name")
    @SerializedName("ar_image_target_name")
    private String arImageTargetName;

    /**
     * Timestamps stay raw strings, which Room and Gson copy without parsing, so any ordering on
     * them is textual.
     */
    @ColumnInfo(name = "created_timestamp")
    @SerializedName("created_timestamp")
    private String createdTimestamp;

    @ColumnInfo(name = "updated_timestamp")
    @SerializedName("updated_timestamp")
    private String updatedTimestamp;

    /**
     * Room reaches this private field through getArImageTargetPathh and setArImageTargetPathh,
     * matched by field name, so renaming the field means renaming both accessors; the column and
     * JSON key stay ar_image_target_path.
     */
    @ColumnInfo(name = "ar_image_target_path")
    @SerializedName("ar_image_target_path")
    private String arImageTargetPathh;

    /**
     * Filled only from the JSON key mapped_resources; Java serialization of an object holding this
     * list needs every MappedResource element to be Serializable.
     */
    @Ignore
    @SerializedName("mapped_resources")
    private List<MappedResource> mappedResources = null;

    /**
     * Same rule as mappedResources: set only from mapped_activities or the setter, never from the
     * database.
     */
    @Ignore
    @SerializedName("mapped_activities")
    private List<MappedActivity> mappedActivities = null;

    public String getArImageTargetPathh() {
        return arImageTargetPathh;
    }

    public void setArImageTargetPathh(String arImageTargetPathh) {
        this.arImageTargetPathh = arImageTargetPathh;
    }

    public Integer getArImageTargetId() {
        return arImageTargetId;
    }

    public void setArImageTargetId(Integer arImageTargetId) {
        this.arImageTargetId = arImageTargetId;
    }

    public Integer getArOverallImageTargetFileId() {
        return arOverallImageTargetFileId;
    }

    public void setArOverallImageTargetFileId(Integer arOverallImageTargetFileId) {
        this.arOverallImageTargetFileId = arOverallImageTargetFileId;
    }

    public String getArImageTargetName() {
        return arImageTargetName;
    }

    public void setArImageTargetName(String arImageTargetName) {
        this.arImageTargetName = arImageTargetName;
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

    @Ignore
    public List<MappedResource> getMappedResources() {
        return mappedResources;
    }

    public void setMappedResources(List<MappedResource> mappedResources) {
        this.mappedResources = mappedResources;
    }

    public List<MappedActivity> getMappedActivities() {
        return mappedActivities;
    }

    public void setMappedActivities(List<MappedActivity> mappedActivities) {
        this.mappedActivities = mappedActivities;
    }
}
