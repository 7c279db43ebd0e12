/*
 * Describes one overall image-target file record, which Room stores as a row of
 * ar_overall_image_target_files and Gson fills from JSON. Its key is the value that MappingInfo
 * rows keep in ar_overall_image_target_file_id, so many image targets can point at one file
 * record. Room reads and writes the private fields through the getters and setters, matching them
 * by field name.
 */
package com.belnoria.buzzle.db.entity.arentity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Entity(tableName = "ar_overall_image_target_files")
public class TargetDBInfo implements Serializable {

    /**
     * No autoGenerate is set, so the id must come from the JSON or the setter before the row is
     * inserted.
     */
    @PrimaryKey()
    @ColumnInfo(name = "ar_overall_image_target_file_id")
    @SerializedName("ar_overall_image_target_file_id")
    private Integer arOverallImageTargetFileId;

    @ColumnInfo(name = "ar_image_target_file_name")
    @SerializedName("ar_image_target_file_name")
    private String arImageTargetFileName;

    /**
     * The column name and JSON key differ only in letter case; SQLite matches column names without
     * regard to case, but Gson matches the key exactly.
     */
    @ColumnInfo(name = "ar_image_target_dB_file_path")
    @SerializedName("ar_image_target_db_file_path")
    private String arImageTargetDbFilePath;

    @ColumnInfo(name = "ar_image_target_xml_file_path")
    @SerializedName("ar_image_target_xml_file_path")
    private String arImageTargetXmlFilePath;

    /**
     * A nullable Integer, so a JSON object without this key gives a NULL version rather than zero.
     */
    @ColumnInfo(name = "ar_image_target_file_version")
    @SerializedName("ar_image_target_file_version")
    private Integer arImageTargetFileVersion;

    @ColumnInfo(name = "created_timestamp")
    @SerializedName("created_timestamp")
    private String createdTimestamp;

    /**
     * Gson fills this field only from the JSON key updated_tinmestamp, while Room reads and writes
     * it as updated_timestamp; JSON that spells the key any other way leaves it null.
     */
    @ColumnInfo(name = "updated_timestamp")
    @SerializedName("updated_tinmestamp")
    private String updatedTinmestamp;

    public Integer getArOverallImageTargetFileId() {
        return arOverallImageTargetFileId;
    }

    public void setArOverallImageTargetFileId(Integer arOverallImageTargetFileId) {
        this.arOverallImageTargetFileId = arOverallImageTargetFileId;
    }

    public String getArImageTargetFileName() {
        return arImageTargetFileName;
    }

    public void setArImageTargetFileName(String arImageTargetFileName) {
        this.arImageTargetFileName = arImageTargetFileName;
    }

    public String getArImageTargetDbFilePath() {
        return arImageTargetDbFilePath;
    }

    public void setArImageTargetDbFilePath(String arImageTargetDbFilePath) {
        this.arImageTargetDbFilePath = arImageTargetDbFilePath;
    }

    public String getArImageTargetXmlFilePath() {
        return arImageTargetXmlFilePath;
    }

    public void setArImageTargetXmlFilePath(String arImageTargetXmlFilePath) {
        this.arImageTargetXmlFilePath = arImageTargetXmlFilePath;
    }

    public Integer getArImageTargetFileVersion() {
        return arImageTargetFileVersion;
    }

    public void setArImageTargetFileVersion(Integer arImageTargetFileVersion) {
        this.arImageTargetFileVersion = arImageTargetFileVersion;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(String createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    /**
     * The accessor names carry the field name's spelling, which Room relies on to pair them with
     * the field.
     */
    public String getUpdatedTinmestamp() {
        return updatedTinmestamp;
    }

    public void setUpdatedTinmestamp(String updatedTinmestamp) {
        this.updatedTinmestamp = updatedTinmestamp;
    }
}
