/*
 * Holds one user's profile details as parsed from a server reply, on top of the status fields
 * inherited from ResponseStatus. It can be filled from XML through Simple XML or from JSON through
 * Gson. Most fields carry both a Gson name and an XML element name, so either format maps onto the
 * same object without extra code. The getters and setters are plain and do no checks, so any
 * value, including null, is stored as given.
 */
package com.belnoria.buzzle.registration.models;

import com.belnoria.buzzle.license.models.LicenseValidation_ClassList;
import com.belnoria.buzzle.model.ResponseStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the XML parser skip elements that have no matching field here instead of
 * failing, so extra tags in a reply are ignored.
 */
@Root(strict = false)
public class ProfileResponseModel extends ResponseStatus implements Serializable {
    /**
     * Fixed serialization version id, so serialized copies stay readable after compatible field
     * changes rather than failing on an id mismatch.
     */
    private static final long serialVersionUID = 1L;

    @Element(name = "groupcode", required = false)
    private String groupcode;

    @Element(name = "profileimage", required = false)
    private String profileimage;

    /**
     * The wire name is grade, while the Java field and its accessors use standard. Because the
     * element is optional, a mismatch in either annotation leaves the value null with no parse
     * error.
     */
    @SerializedName("grade")
    @Element(name = "grade", required = false)
    private String standard;

    @SerializedName("buzzleid")
    @Element(name = "buzzleid", required = false)
    private String buzzleid;

    @SerializedName("section")
    @Element(name = "section", required = false)
    private String section;

    @SerializedName("userid")
    @Element(name = "userid", required = false)
    private String userid;

    @SerializedName("parentpin")
    @Element(name = "parentpin", required = false)
    private String parentpin;

    @SerializedName("userfirstname")
    @Element(name = "userfirstname", required = false)
    private String userfirstname;

    @SerializedName("userlastname")
    @Element(name = "userlastname", required = false)
    private String userlastname;

    @SerializedName("username")
    @Element(name = "username", required = false)
    private String username;

    @SerializedName("mailid")
    @Element(name = "mailid", required = false)
    private String mailid;

    @SerializedName("schoolname")
    @Element(name = "schoolname", required = false)
    private String schoolname;

    @SerializedName("phonenumber")
    @Element(name = "phonenumber", required = false)
    private String phonenumber;

    @SerializedName("expirydate")
    @Element(name = "expirydate", required = false)
    private String expirydate;

    /**
     * The class list is mapped only for XML, under the classes element. Under Gson's default
     * naming it would be read from a JSON key named classsList.
     */
    @Element(name = "classes", required = false)
    private LicenseValidation_ClassList classsList;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public LicenseValidation_ClassList getClasssList() {
        return classsList;
    }

    public void setClasssList(LicenseValidation_ClassList classsList) {
        this.classsList = classsList;
    }

    public String getGroupcode() {
        return groupcode;
    }

    public void setGroupcode(String groupcode) {
        this.groupcode = groupcode;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public String getBuzzleid() {
        return buzzleid;
    }

    public void setBuzzleid(String buzzleid) {
        this.buzzleid = buzzleid;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getParentpin() {
        return parentpin;
    }

    public void setParentpin(String parentpin) {
        this.parentpin = parentpin;
    }

    public String getUserfirstname() {
        return userfirstname;
    }

    public void setUserfirstname(String userfirstname) {
        this.userfirstname = userfirstname;
    }

    public String getUserlastname() {
        return userlastname;
    }

    public void setUserlastname(String userlastname) {
        this.userlastname = userlastname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMailid() {
        return mailid;
    }

    public void setMailid(String mailid) {
        this.mailid = mailid;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
