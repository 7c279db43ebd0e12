/*
 * XML response that gives a user's profile image, first and last name, school name and class list,
 * on top of the inherited status fields. Each element is optional, so any of them may be null
 * after parsing. strict = false lets Simple XML ignore elements it does not map.
 */
package com.belnoria.buzzle.profile.models;

import com.belnoria.buzzle.license.models.LicenseValidation_ClassList;
import com.belnoria.buzzle.model.ResponseStatus;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetUserInfoResponseModel extends ResponseStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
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

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public LicenseValidation_ClassList getClasssList() {
        return classsList;
    }

    public void setClasssList(LicenseValidation_ClassList classsList) {
        this.classsList = classsList;
    }

    /**
     * Element names are matched exactly: profileimage is lower case, while schoolName below keeps
     * its capital N.
     */
    @Element(name = "profileimage", required = false)
    private String profileImage;
    @Element(name = "userfirstname", required = false)
    private String userfirstname;
    @Element(name = "userlastname", required = false)
    private String userlastname;
    @Element(name = "schoolName", required = false)
    private String schoolName;
    /**
     * The XML element is named classes, and its content is parsed as a
     * LicenseValidation_ClassList.
     */
    @Element(name = "classes", required = false)
    private LicenseValidation_ClassList classsList;


}
