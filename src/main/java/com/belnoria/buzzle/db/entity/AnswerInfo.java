/*
 * Room entity for answers_table. Each private field is one column, and Room reads and fills it
 * through the matching getter and setter. Column names differ from the Java field names, so
 * queries must use the column names. The answer id is never generated and has to be set by the
 * caller before insert.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One answered question of an activity attempt, collected by the game screens and written to
 * answers_table when the activity ends.
 */
@Entity(tableName = "answers_table")
public class AnswerInfo {

    @PrimaryKey
    @ColumnInfo(name = "answer_id")
    private int answerId;

    @ColumnInfo(name = "questions_id")
    private String questionId;

    @ColumnInfo(name = "mark_scored")
    private int markScored;

    @ColumnInfo(name = "user_id")
    private int userId;

    @ColumnInfo(name = "activity_id")
    private String activityId;

    /**
     * No screen sets speed points per answer; they start at "0" so the answer row can be bound.
     */
    @ColumnInfo(name = "timer_speed_points")
    private String timerSpeedPoints = "0";

    /**
     * The Java field activityAttempts is held in the column named attempts.
     */
    @ColumnInfo(name = "attempts")
    private int activityAttempts;

    /**
     * Kept as text, so sorting or comparing on this column compares strings, not points in time.
     */
    @ColumnInfo(name = "created_timestamp")
    private String createdTimeStamp;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getMarkScored() {
        return markScored;
    }

    public void setMarkScored(int markScored) {
        this.markScored = markScored;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTimerSpeedPoints() {
        return timerSpeedPoints;
    }

    public void setTimerSpeedPoints(String timerSpeedPoints) {
        this.timerSpeedPoints = timerSpeedPoints;
    }

    public int getActivityAttempts() {
        return activityAttempts;
    }

    public void setActivityAttempts(int activityAttempts) {
        this.activityAttempts = activityAttempts;
    }

    public String getCreatedTimeStamp() {
        return createdTimeStamp;
    }

    public void setCreatedTimeStamp(String createdTimeStamp) {
        this.createdTimeStamp = createdTimeStamp;
    }
}
