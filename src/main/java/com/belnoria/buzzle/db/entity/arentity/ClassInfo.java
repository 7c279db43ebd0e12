/*
 * Holds one class record read from JSON through Gson and stored in the Room table class_info,
 * keyed by class_ref_id. All numeric fields are boxed Integers, so keys missing from the JSON are
 * stored as NULL. The mapped courses arrive as one string and are kept unparsed.
 */
package com.belnoria.buzzle.db.entity.arentity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Entity(tableName = "class_info")
public class ClassInfo implements Serializable {

    /**
     * The JSON key class_reference_id is stored in the column class_ref_id. That column name also
     * appears in ClassAndTargetDB, which lets the two tables be joined on it.
     */
    @SerializedName("class_reference_id")
    @ColumnInfo(name = "class_ref_id")
    @PrimaryKey
    private Integer classReferenceId;
    @SerializedName("class_code")
    @ColumnInfo(name = "class_code")
    private String classCode;
    /**
     * The JSON key sortorder maps to the sort_order column. It is nullable, so ordering queries
     * must allow for missing values.
     */
    @SerializedName("sortorder")
    @ColumnInfo(name = "sort_order")
    private Integer sortorder;
    /**
     * The JSON key colorvalue is stored as an Integer in color_value.
     */
    @SerializedName("colorvalue")
    @ColumnInfo(name = "color_value")
    private Integer colorvalue;
    /**
     * The JSON key mapped_courses is stored in the column mapped_cources as one string, with no
     * splitting.
     */
    @SerializedName("mapped_courses")
    @ColumnInfo(name = "mapped_cources")
    private String mappedCources;
    @SerializedName("created_by")
    @ColumnInfo(name = "created_by")
    private String createdBy;
    @SerializedName("created_timestamp")
    @ColumnInfo(name = "created_timestamp")
    private String createdTimestamp;
    @SerializedName("updated_timestamp")
    @ColumnInfo(name = "updated_timestamp")
    private String updatedTimestamp;

    /**
     * The accessor names follow the field spelling mappedCources, not the JSON key.
     */
    public String getMappedCources() {
        return mappedCources;
    }

    public void setMappedCources(String mappedCources) {
        this.mappedCources = mappedCources;
    }

    public Integer getClassReferenceId() {
        return classReferenceId;
    }

    public void setClassReferenceId(Integer classReferenceId) {
        this.classReferenceId = classReferenceId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public Integer getSortorder() {
        return sortorder;
    }

    public void setSortorder(Integer sortorder) {
        this.sortorder = sortorder;
    }

    public Integer getColorvalue() {
        return colorvalue;
    }

    public void setColorvalue(Integer colorvalue) {
        this.colorvalue = colorvalue;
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

}
