/*
 * Simple XML maps each child element of the response root onto a field, and Room stores the same
 * object as one row per user id in newBusinessLogic. With strict = false, the reply may carry
 * elements that match no field. Every element is optional, so a missing one leaves its field at
 * the Java default: null for strings, false for booleans.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of the business logic service (XML) and the row kept for the user in newBusinessLogic.
 * errorcode "1" means the reply carries valid data. The onboarding flag is only read from the
 * reply and never stored.
 */
@Root(name = "response", strict = false)
@Entity(tableName = "newBusinessLogic")
public class BusinessLogicWSModel implements Serializable {

    @Ignore
    private static final long serialVersionUID = 1L;

    /**
     * The user id is the key and is NonNull for Room, yet required = false lets a reply without
     * userid parse with a null id. Inserting such an object fails the NOT NULL key.
     */
    @Element(name = "userid", required = false)
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    private String userId;

    @Element(name = "isictuser", required = false)
    @ColumnInfo(name = "is_ict_user")
    private boolean ICTstudent;

    @Element(name = "isfirstactivity", required = false)
    @ColumnInfo(name = "is_first_activity")
    private boolean firstActivity;

    /**
     * Has no column and no setter. On an object read back from Room it is always false, so only a
     * freshly parsed reply carries the service's value.
     */
    @Element(name = "istoshowonboarding", required = false)
    @Ignore
    private boolean toShowOnboarding;

    /**
     * The user's chapters as one string, stored in the chapters column.
     */
    @Element(name = "chapters", required = false)
    @ColumnInfo(name = "chapters")
    private String courses;

    @Element(name = "isdcode", required = false)
    @ColumnInfo(name = "isd_code")
    private String isdCode;

    /**
     * The error code and message are stored with the row. A cached row therefore still holds the
     * status of the reply it came from.
     */
    @Element(name = "errorcode", required = false)
    @ColumnInfo(name = "errorcode")
    private String errorcode;

    @Element(name = "errormsg", required = false)
    @ColumnInfo(name = "errormsg")
    private String errormsg;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isICTstudent() {
        return ICTstudent;
    }

    public void setICTstudent(boolean ICTstudent) {
        this.ICTstudent = ICTstudent;
    }

    public boolean isFirstActivity() {
        return firstActivity;
    }

    public void setFirstActivity(boolean firstActivity) {
        this.firstActivity = firstActivity;
    }

    public boolean isToShowOnboarding() {
        return toShowOnboarding;
    }

    public String getCourses() {
        return courses;
    }

    public void setCourses(String courses) {
        this.courses = courses;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(String isdCode) {
        this.isdCode = isdCode;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
}
