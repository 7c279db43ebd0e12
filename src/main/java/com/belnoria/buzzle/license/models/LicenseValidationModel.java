package com.belnoria.buzzle.license.models;

import com.belnoria.buzzle.model.ResponseStatus;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the response carry XML elements that have no field here without parsing
 * failing. Every field is optional, so any of them may be null.
 */
@Root(strict = false)
public class LicenseValidationModel extends ResponseStatus implements Serializable {

    /**
     * Kept fixed so that instances passed through an Intent extra deserialize consistently.
     */
    private static final long serialVersionUID = 1L;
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
     * The "classes" element. The license screen treats a non-null list here as a successful
     * validation.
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
