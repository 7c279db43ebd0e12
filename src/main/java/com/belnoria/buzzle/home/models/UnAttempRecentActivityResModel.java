/*
 * Parses a reply carrying a class code, a section code and two activity lists, the unattempted
 * ones and the recently attempted ones, on top of the ResponseStatus fields. Every element is
 * optional, so each field may be null after parsing. The recent list is the exception on a newly
 * built object, since the constructor gives it a default.
 */
package com.belnoria.buzzle.home.models;

import com.belnoria.buzzle.model.ResponseStatus;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UnAttempRecentActivityResModel extends ResponseStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    @Element(name = "class_code", required = false)

    private String classCode;

    @Element(name = "section_code", required = false)

    private String sectionCode;

    /**
     * Wrapper for the unattempted list; it has no default, so it is null unless the element is
     * present or the setter is called.
     */
    @Element(name = "unattempted_activities", required = false)

    private UnAttemptedActivityList unAttemptedActivityInfoList;

    @Element(name = "recently_attempted_activities", required = false)

    private RecentActivityList recentlyAttemptedActivityInfoList;

    /**
     * Starts the recent list as an empty RecentActivityList, so a new object returns a wrapper,
     * not null, from getRecentActivityInfoList; the wrapper's own inner list is still null.
     */
    public UnAttempRecentActivityResModel() {
        this.recentlyAttemptedActivityInfoList = new RecentActivityList();
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public UnAttemptedActivityList getUnAttepmtedActivityInfoList() {
        return unAttemptedActivityInfoList;
    }

    public void setUnAttepmtedActivityInfoList(UnAttemptedActivityList unAttemptedCatagoryActivityInfoList) {
        this.unAttemptedActivityInfoList = unAttemptedCatagoryActivityInfoList;
    }

    public RecentActivityList getRecentActivityInfoList() {
        return recentlyAttemptedActivityInfoList;
    }

    public void setRecentActivityInfoList(RecentActivityList recentlyAttemptedCatagoryActivityInfoList) {
        this.recentlyAttemptedActivityInfoList = recentlyAttemptedCatagoryActivityInfoList;
    }

}
