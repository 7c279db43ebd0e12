/*
 * User profile that serves three roles: a Room entity stored in profile_table, a Gson target for
 * JSON and a Simple XML root named profile. Only fields without @Ignore are written to the table:
 * userid, gender, class_ref_id, user_type, names, selected_class, section, displayAnswers and
 * expired. The other fields, including the subscription and class list, exist only in memory after
 * parsing. The object is Serializable so it can be passed as a whole.
 */
package com.belnoria.buzzle.profile.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Root;

@Entity(tableName = "profile_table")
@Root(name = "profile", strict = false)
public class ProfileModel implements Serializable {

    /**
     * Primary key, so the table holds at most one row per userid; Room needs it to be non-null.
     */
    @ColumnInfo(name = "userid")
    @PrimaryKey
    @SerializedName("userid")
    @NonNull
    private String userId;

    @ColumnInfo(name = "gender")
    @SerializedName("gender")
    private String gender;

    @ColumnInfo(name = "class_ref_id")
    @SerializedName("class_ref_id")
    private String classRefId;

    @ColumnInfo(name = "user_type")
    @SerializedName("usertype")
    private String userType;

    @Ignore
    @SerializedName("parentpin")
    private String parentPin;

    @ColumnInfo(name = "userfirstname")
    @SerializedName("userfirstname")
    private String firstName;

    @ColumnInfo(name = "userlastname")
    @SerializedName("userlastname")
    private String lastName;

    @Ignore
    @SerializedName("username")
    private String userName;

    @Ignore
    @SerializedName("mailid")
    private String mailId;

    @Ignore
    @SerializedName("phonenumber")
    private String phoneNumber;

    @ColumnInfo(name = "selected_class")
    private String grade;

    @ColumnInfo(name = "section")
    private String section;

    @Ignore
    @SerializedName("expirydate")
    private String expiryDate;

    @Ignore
    @SerializedName("buzzleid")
    private String buzzleId;

    @Ignore
    @SerializedName("groupcode")
    @ColumnInfo(name = "group_code")
    private String groupCode;

    @Ignore
    @SerializedName("profileimage")
    private String profileImage;

    @Ignore
    @SerializedName("school_name")
    private String schoolName;

    /**
     * The subscription flags are kept as a separate object and are not stored in profile_table.
     */
    public Subscriptions getSchoolSubscription() {
        return schoolSubscription;
    }

    public void setSchoolSubscription(Subscriptions schoolSubscription) {
        this.schoolSubscription = schoolSubscription;
    }

    public ArrayList<LicenseValidation_Class> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<LicenseValidation_Class> classList) {
        this.classList = classList;
    }

    @ColumnInfo(name = "displayAnswers")
    private String displayAnswers;

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getGender() {
        return gender;
    }

    public String getClassRefId() {
        return classRefId;
    }

    public void setClassRefId(String classRefId) {
        this.classRefId = classRefId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getParentPin() {
        return parentPin;
    }

    public void setParentPin(String parentPin) {
        this.parentPin = parentPin;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getBuzzleId() {
        return buzzleId;
    }

    public void setBuzzleId(String buzzleId) {
        this.buzzleId = buzzleId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getDisplayAnswers() {
        return displayAnswers;
    }

    public void setDisplayAnswers(String displayAnswers) {
        this.displayAnswers = displayAnswers;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    /**
     * Stored in the expired column; a primitive boolean, so it is false until it is set.
     */
    @ColumnInfo(name = "expired")
    private boolean isExpired;

    @Ignore
    private Subscriptions schoolSubscription;

    @Ignore
    private ArrayList<LicenseValidation_Class> classList;

}
