/*
 * Gson fills the fields from the JSON keys named in @SerializedName, and Room stores the same
 * object in class_management. Ids are boxed Integer, so a key absent from the JSON leaves the
 * field null rather than 0. A row is identified only by its product id.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class and section a student's product belongs to, as sent inside each student of the
 * student list (JSON), keyed by product id.
 */
@Entity(tableName = "class_management")
public class ClassManagement implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The product id is the only key and is not generated. Two students of the same product
     * therefore map to one class_management row, and the later insert clashes with or replaces the
     * earlier, depending on how it is inserted.
     */
    @SerializedName("product_id")
    @ColumnInfo(name = "product_id")
    @PrimaryKey
    private Integer productId;

    @SerializedName("school_id")
    @ColumnInfo(name = "school_id")
    private Integer schoolId;

    /**
     * The JSON key class_reference_id is stored in column class_ref_id. This is the one field
     * whose key and column differ, so queries must use class_ref_id.
     */
    @SerializedName("class_reference_id")
    @ColumnInfo(name = "class_ref_id")
    private Integer classReferenceId;

    @SerializedName("section_code")
    @ColumnInfo(name = "section_code")
    private String sectionCode;

    @SerializedName("product_code")
    @ColumnInfo(name = "product_code")
    private String productCode;

    @SerializedName("created_by")
    @ColumnInfo(name = "created_by")
    private String createdBy;

    /**
     * Both timestamps are kept as the strings the service sends. They are never parsed, so their
     * format is whatever the JSON carries.
     */
    @SerializedName("created_timestamp")
    @ColumnInfo(name = "created_timestamp")
    private String createdTimestamp;

    @SerializedName("updated_timestamp")
    @ColumnInfo(name = "updated_timestamp")
    private String updatedTimestamp;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public Integer getClassReferenceId() {
        return classReferenceId;
    }

    public void setClassReferenceId(Integer classReferenceId) {
        this.classReferenceId = classReferenceId;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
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
