package com.belnoria.buzzle.home.models;

import com.belnoria.buzzle.model.ResponseStatus;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * XML reply of getMyPointsBasedOnHighScore: the user's class and section and the high score of
 * every activity played. Non-strict, so other elements are skipped.
 */
@Root(strict = false)
public class MyPointsResponseModel extends ResponseStatus implements Serializable {

    /**
     * Stays at 1 while the fields stay compatible, so a serialized reply reads back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All elements are optional, so a reply missing any of them still parses, with that field left
     * null.
     */
    @Element(name = "class_code", required = false)
    private String classCode;

    @Element(name = "section_code", required = false)
    private String sectionCode;

    /**
     * Optional, so a user without points leaves this null.
     */
    @Element(name = "activities", required = false)
    private MyPointsActivityInfoList activityInfoList;

    public String getClassCode() {
        return classCode;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public MyPointsActivityInfoList getActivityInfoList() {
        return activityInfoList;
    }
}
