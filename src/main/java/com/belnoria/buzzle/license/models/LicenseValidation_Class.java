/*
 * Serializable record for one class entry, read from a class XML element by Simple XML or from
 * JSON by Gson, with every field optional. With strict set to false, unknown XML elements are
 * ignored instead of failing the parse, and any absent element leaves its field null.
 */
package com.belnoria.buzzle.license.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "class", strict = false)
public class LicenseValidation_Class implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The XML and JSON key names differ here: XML fills classname from classname, while Gson fills
     * it from class_code; the same holds for section_code and group_code below.
     */
    @Element(name = "classname", required = false)
    @SerializedName(value="class_code")

    private String classname;
    @Element(name = "sectionname", required = false)
    @SerializedName(value="section_code")

    private String sectionname;

    @Element(name = "groupcode", required = false)
    @SerializedName(value="group_code")
    private String groupcode;

    /**
     * Only classRefId uses one key name in both formats.
     */
    @Element(name = "class_ref_id", required = false)
    @SerializedName(value="class_ref_id")
    private String classRefId;

    /**
     * @return the classname
     */
    public String getClassname() {
        return classname;
    }

    /**
     * @param classname the classname to set
     */
    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * @return the sectionname
     */
    public String getSectionname() {
        return sectionname;
    }

    /**
     * @param sectionname the sectionname to set
     */
    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    /**
     * @return the groupcode
     */
    public String getGroupcode() {
        return groupcode;
    }

    /**
     * @param groupcode the groupcode to set
     */
    public void setGroupcode(String groupcode) {
        this.groupcode = groupcode;
    }

    public String getClassRefId(){
        return classRefId;
    }

    public void setClassRefId(String classRefId){
        this.classRefId=classRefId;
    }

}
