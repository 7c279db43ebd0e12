/*
 * Gson model for one activity score entry, mapping snake_case JSON keys to fields through
 * SerializedName. It is Serializable, so it can also be put into an Intent or Bundle. Every field
 * is a boxed or object type, so any key missing from the JSON stays null instead of defaulting to
 * zero.
 */
package com.belnoria.buzzle.ar.model;

import com.belnoria.buzzle.ar.utility.BuzzleActivityReference;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PullUpCardScore implements Serializable {
    @SerializedName("activity_ref_id")
    private Integer activityRefId;
    @SerializedName("activity_code")
    private String activityCode;
    @SerializedName("activity_shortcode")
    private String activityShortcode;
    @SerializedName("activity_description")
    private String activityDescription;
    @SerializedName("activity_version")
    private Integer activityVersion;
    /**
     * Declared as Object, so Gson keeps whatever JSON value appears here: a map for an object, a
     * Double for a number, a String for text, or null.
     */
    @SerializedName("created_by")
    private Object createdBy;
    /**
     * Timestamps stay as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("created_timestamp")
    private String createdTimestamp;
    @SerializedName("updated_timestamp")
    private String updatedTimestamp;
    @SerializedName("score")
    private Integer score;

    /**
     * Unlike the other keys, this one is camel-case, and the value is held as a String, so callers
     * must parse it to get a number.
     */
    @SerializedName("questionsCount")
    private String questionsCount;

    /**
     * This nested object must also be Serializable for an instance to be serialized; otherwise
     * writing it throws NotSerializableException.
     */
    @SerializedName("pivot")
    private BuzzleActivityReference pivot;

    public Integer getActivityRefId() {
        return activityRefId;
    }

    public void setActivityRefId(Integer activityRefId) {
        this.activityRefId = activityRefId;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getActivityShortcode() {
        return activityShortcode;
    }

    public void setActivityShortcode(String activityShortcode) {
        this.activityShortcode = activityShortcode;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public Integer getActivityVersion() {
        return activityVersion;
    }

    public void setActivityVersion(Integer activityVersion) {
        this.activityVersion = activityVersion;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(String createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public String getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    public void setUpdatedTimestamp(String updatedTimestamp) {
        this.updatedTimestamp = updatedTimestamp;
    }

    /**
     * Returns null when the score key was absent, so unboxing the result straight into an int
     * throws.
     */
    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(String questionsCount) {
        this.questionsCount = questionsCount;
    }

    public BuzzleActivityReference getPivot() {
        return pivot;
    }

    public void setPivot(BuzzleActivityReference pivot) {
        this.pivot = pivot;
    }
}
