/*
 * Holds an AR resource read from JSON through Gson and stored in the Room table ar_resources,
 * keyed by ar_resource_id. The "pivot" object is embedded, adding an ar_image_target_id column to
 * the same row. Since the key is the resource id alone, each stored resource keeps one image
 * target id. The other fields are stored exactly as received, with absent JSON keys left null.
 */
package com.belnoria.buzzle.db.entity.arentity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Entity(tableName = "ar_resources")
public class MappedResource implements Serializable{

    /**
     * There is one row per resource id. Inserting the same id again conflicts with the first row.
     */
    @PrimaryKey
    @SerializedName("ar_resource_id")
    @ColumnInfo(name = "ar_resource_id")
    private Integer arResourceId;
    @SerializedName("ar_resource_name")
    @ColumnInfo(name = "ar_resource_name")
    private String arResourceName;
    @SerializedName("ar_resource_type")
    @ColumnInfo(name = "ar_resource_type")
    private String arResourceType;
    /**
     * The path string is stored as received and is not checked against any file.
     */
    @SerializedName("ar_resource_path")
    @ColumnInfo(name = "ar_resource_path")
    private String arResourcePath;
    /**
     * The version is nullable, so a resource without ar_resource_version stores NULL.
     */
    @SerializedName("ar_resource_version")
    @ColumnInfo(name = "ar_resource_version")
    private Integer arResourceVersion;
    @SerializedName("created_timestamp")
    @ColumnInfo(name = "created_timestamp")
    private String createdTimestamp;
    @SerializedName("updated_timestamp")
    @ColumnInfo(name = "updated_timestamp")
    private String updatedTimestamp;
    /**
     * The embedded pivot contributes only ar_image_target_id as a column. If the whole pivot is
     * null, Room stores NULL there and loads the pivot as null.
     */
    @SerializedName("pivot")
    @Embedded
    private MappedResourceID mappedResourceID ;

    public Integer getArResourceId() {
        return arResourceId;
    }

    public void setArResourceId(Integer arResourceId) {
        this.arResourceId = arResourceId;
    }

    public String getArResourceName() {
        return arResourceName;
    }

    public void setArResourceName(String arResourceName) {
        this.arResourceName = arResourceName;
    }

    public String getArResourceType() {
        return arResourceType;
    }

    public void setArResourceType(String arResourceType) {
        this.arResourceType = arResourceType;
    }

    public String getArResourcePath() {
        return arResourcePath;
    }

    public void setArResourcePath(String arResourcePath) {
        this.arResourcePath = arResourcePath;
    }

    public Integer getArResourceVersion() {
        return arResourceVersion;
    }

    public void setArResourceVersion(Integer arResourceVersion) {
        this.arResourceVersion = arResourceVersion;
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
     * Returns the embedded pivot. After a load, only its image target id is filled.
     */
    public MappedResourceID getMappedResourceID() {
        return mappedResourceID;
    }

    public void setMappedResourceID(MappedResourceID mappedResourceID) {
        this.mappedResourceID = mappedResourceID;
    }
}
