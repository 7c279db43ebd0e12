/*
 * Gson maps the JSON keys onto the fields, and Room stores each object as a row of onBoarding with
 * its own generated row id.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a user has seen the onboarding of one screen. The same objects are sent to and received
 * from the onboarding service (JSON).
 */
@Entity(tableName = "onBoarding")
public class OnBoardingStatus {

    /**
     * With autoGenerate, an insert whose rowID is 0 gets a new id from SQLite. Rows are therefore
     * not unique by user and screen, and nothing in the entity stops two rows for the same pair.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    private int rowID;

    @SerializedName("user_id")
    @ColumnInfo(name = "user_id")
    private String userId;

    @SerializedName("screenName")
    @ColumnInfo(name = "screenName")
    private String screenName;

    @SerializedName("status")
    @ColumnInfo(name = "status")
    private boolean status;

    public int getRowID() {
        return rowID;
    }

    public void setRowID(int rowID) {
        this.rowID = rowID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
