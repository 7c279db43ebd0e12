/*
 * Reads a class-to-resource-bundle mapping from JSON through Gson and stores its flat fields in
 * the Room table ar_class_resourcebundle_mapping. The nested target list and class object are
 * deserialized but marked @Ignore, so they are never saved with the row and are null on every
 * loaded instance. ClassInfo is itself an entity, so its data can live in its own table, linked
 * through the shared class_ref_id column name. Boxed Integer fields let absent JSON keys stay
 * null.
 */
package com.belnoria.buzzle.db.entity.arentity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Entity(tableName = "ar_class_resourcebundle_mapping")
public class ClassAndTargetDB implements Serializable {

    /**
     * The JSON key and the column share the name ar_class_res_map_id, and one row is kept per
     * value.
     */
    @SerializedName("ar_class_res_map_id")
    @PrimaryKey
    @ColumnInfo(name = "ar_class_res_map_id")
    private Integer arClassResMapId;
    /**
     * This column has the same name as ClassInfo's primary key column. No foreign key is declared,
     * so the link is kept only by callers.
     */
    @SerializedName("class_ref_id")
    @ColumnInfo(name = "class_ref_id")
    private Integer classRefId;
    @SerializedName("ar_overall_image_target_file_id")
    @ColumnInfo(name = "ar_overall_image_target_file_id")
    private Integer arOverallImageTargetFileId;
    /**
     * The bundle path string is stored exactly as received.
     */
    @SerializedName("resource_bundle_path")
    @ColumnInfo(name = "resource_bundle_path")
    private String resourceBundlePath;
    @SerializedName("class_version")
    @ColumnInfo(name = "class_version")
    private Integer classVersion;
    @SerializedName("created_timestamp")
    @ColumnInfo(name = "created_timestamp")
    private String createdTimestamp;
    @SerializedName("updated_timestamp")
    @ColumnInfo(name = "updated_timestamp")
    private String updatedTimestamp;
    /**
     * This list is filled only by Gson. Room ignores it, so reading the row back yields null.
     */
    @SerializedName("targetdb_info")
    @Ignore
    private List<TargetDBInfo> targetdbInfo = null;

    /**
     * Gson fills this from class_info. Room ignores it, so loaded rows have it null.
     */
    @SerializedName("class_info")
    @Ignore
    private ClassInfo classInfo;


    public Integer getArClassResMapId() {
        return arClassResMapId;
    }

    public void setArClassResMapId(Integer arClassResMapId) {
        this.arClassResMapId = arClassResMapId;
    }

    public Integer getClassRefId() {
        return classRefId;
    }

    public void setClassRefId(Integer classRefId) {
        this.classRefId = classRefId;
    }

    public Integer getArOverallImageTargetFileId() {
        return arOverallImageTargetFileId;
    }

    public void setArOverallImageTargetFileId(Integer arOverallImageTargetFileId) {
        this.arOverallImageTargetFileId = arOverallImageTargetFileId;
    }

    public String getResourceBundlePath() {
        return resourceBundlePath;
    }

    public void setResourceBundlePath(String resourceBundlePath) {
        this.resourceBundlePath = resourceBundlePath;
    }

    public Integer getClassVersion() {
        return classVersion;
    }

    public void setClassVersion(Integer classVersion) {
        this.classVersion = classVersion;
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
     * May return null either because the JSON lacked targetdb_info or because the object came from
     * Room.
     */
    public List<TargetDBInfo> getTargetdbInfo() {
        return targetdbInfo;
    }

    public void setTargetdbInfo(List<TargetDBInfo> targetdbInfo) {
        this.targetdbInfo = targetdbInfo;
    }

    /**
     * Returns null for instances loaded from the database, since the field is not stored.
     */
    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }
}
