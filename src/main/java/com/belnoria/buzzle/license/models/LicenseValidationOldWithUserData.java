package com.belnoria.buzzle.license.models;

import com.belnoria.buzzle.model.ResponseStatus;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Response to the validation call made for an existing user. It holds the same license fields as
 * LicenseValidationModel plus profile data. The two classes are not related, so a cast from one to
 * the other fails. strict = false ignores elements not mapped here.
 */
@Root(strict = false)
public class LicenseValidationOldWithUserData extends ResponseStatus implements Serializable {

    /**
     * Kept fixed because instances are sent to the profile screen as an Intent extra.
     */
    private static final long serialVersionUID = 1L;
    @Element(name = "gender", required = false)
    private String gender;

    @Element(name = "profileimage", required = false)
    private String profileimage;

    @Element(name = "userfirstname", required = false)
    private String userfirstname;

    @Element(name = "phonenumber", required = false)
    private String phoneNumber;

    @Element(name = "emailid", required = false)
    private String emailid;

    /**
     * @return the gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @param gender the gender to set
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * @return the profileimage
     */
    public String getProfileimage() {
        return profileimage;
    }

    /**
     * @param profileimage the profileimage to set
     */
    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    /**
     * @return the userfirstname
     */
    public String getUserfirstname() {
        return userfirstname;
    }

    /**
     * @param userfirstname the userfirstname to set
     */
    public void setUserfirstname(String userfirstname) {
        this.userfirstname = userfirstname;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return the emailid
     */
    public String getEmailid() {
        return emailid;
    }

    /**
     * @param emailid the emailid to set
     */
    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    /**
     * The fields from here on mirror LicenseValidationModel. They are declared again because the
     * classes share no base besides ResponseStatus.
     */
    @Element(name = "isdcode", required = false)
    private String isdcode;
    @Element(name = "license", required = false)
    private String license;
    @Element(name = "schoolid", required = false)
    private String schoolid;
    @Element(name = "usertype", required = false)
    private String usertype;

    /**
     * @return the schoolname
     */
    public String getSchoolname() {
        return schoolname;
    }

    /**
     * @param schoolname the schoolname to set
     */
    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    @Element(name = "schoolname", required = false)
    private String schoolname;

    /**
     * A non-null value is what the license screen takes as a successful validation.
     */
    @Element(name = "classes", required = false)
    private LicenseValidation_ClassList classsList;

    /**
     * @return the classsList
     */
    public LicenseValidation_ClassList getClasssList() {
        return classsList;
    }


    /**
     * @param classsList the classsList to set
     */
    public void setClasssList(LicenseValidation_ClassList classsList) {
        this.classsList = classsList;
    }

    /**
     * @return the isdcode
     */
    public String getIsdcode() {
        return isdcode;
    }

    /**
     * @param isdcode the isdcode to set
     */
    public void setIsdcode(String isdcode) {
        this.isdcode = isdcode;
    }

    /**
     * @return the license
     */
    public String getLicense() {
        return license;
    }

    /**
     * @param license the license to set
     */
    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * @return the schoolid
     */
    public String getSchoolid() {
        return schoolid;
    }

    /**
     * @param schoolid the schoolid to set
     */
    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    /**
     * @return the usertype
     */
    public String getUsertype() {
        return usertype;
    }

    /**
     * @param usertype the usertype to set
     */
    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }


}
