/*
 * Gson fills the flat fields and three nested records (class_management, language, phone) from one
 * student JSON object. Room stores only the fields without @Ignore, as one user_management row per
 * user id. The phone and language columns have no matching JSON key, so they stay null unless set
 * through setPhoneNo and setSelectedLanguage before storing. On objects read back from the table,
 * the ignored fields are null or false.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.belnoria.buzzle.ar.registration.models.PhoneNumberRegisterResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One student of a phone number, as sent by the student list service (JSON) and kept in
 * user_management. The service nests the student's class, language and phone records; the table
 * keeps only the language name and the phone number of those.
 */
@Entity(tableName = "user_management")
public class StudentList implements Serializable {

    @Ignore
    private static final long serialVersionUID = 1L;

    /**
     * The user id comes from the service and is not generated. A second insert of the same student
     * clashes with the row already stored.
     */
    @SerializedName("user_id")
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    private Integer userId;

    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;

    @SerializedName("gender")
    @ColumnInfo(name = "gender")
    private String gender;

    @SerializedName("product_id")
    @ColumnInfo(name = "product_id")
    private Integer productId;

    /**
     * Three names for one value: the JSON key phone_number_id, the field phoneId and the column
     * phoneNumberId. Queries must use the column name.
     */
    @SerializedName("phone_number_id")
    @ColumnInfo(name = "phoneNumberId")
    private Integer phoneId;

    @SerializedName("dob")
    @ColumnInfo(name = "dob")
    private String dob;

    @SerializedName("language_id")
    @ColumnInfo(name = "language_id")
    private Integer languageId;

    @SerializedName("profile_image")
    @ColumnInfo(name = "profile_image")
    private String profileImage;

    @SerializedName("created_timestamp")
    @ColumnInfo(name = "created_timestamp")
    private String createdTimestamp;

    @SerializedName("updated_timestamp")
    @ColumnInfo(name = "updated_timestamp")
    private String updatedTimestamp;

    @ColumnInfo(name = "phone")
    private String phoneNo;

    /**
     * The JSON key language fills the nested Language object, not this field. The language column
     * holds only the string set through setSelectedLanguage.
     */
    @ColumnInfo(name = "language")
    private String selectedLanguage;

    /**
     * Java serialization of a StudentList also writes these nested records. Each non-null one must
     * therefore be Serializable; ClassManagement and Language are.
     */
    @SerializedName("class_management")
    @Ignore
    private ClassManagement classManagement;

    @SerializedName("language")
    @Ignore
    private Language language;

    @SerializedName("phone")
    @Ignore
    private PhoneNumberRegisterResponse phone;

    /**
     * Marks the placeholder item that the student list shows as its add-student tile.
     */
    @Ignore
    private boolean addUserView;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(Integer phoneId) {
        this.phoneId = phoneId;
    }

    /**
     * Same value as getPhoneId, under the name the screens use.
     */
    public Integer getPhoneNumberId() {
        return phoneId;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    public ClassManagement getClassManagement() {
        return classManagement;
    }

    public void setClassManagement(ClassManagement classManagement) {
        this.classManagement = classManagement;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public PhoneNumberRegisterResponse getPhone() {
        return phone;
    }

    public void setPhone(PhoneNumberRegisterResponse phone) {
        this.phone = phone;
    }

    /**
     * False for every student built by Gson or read from Room, since the field is neither a JSON
     * key nor a column. Only an explicit setAddUserView(true) marks the placeholder.
     */
    public boolean isAddUserView() {
        return addUserView;
    }

    public void setAddUserView(boolean addUserView) {
        this.addUserView = addUserView;
    }
}
