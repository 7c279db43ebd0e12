/*
 * Describes one activity result, parsed from an XML element named activity and stored as a row of
 * mypoints_table. The parser fills the activity, colour-wheel path, class, course, chapter, short
 * code, user, score, question-count and timestamp fields. The row id, the star count and the five
 * extra fields have no XML mapping and are set only through setters. Several XML names differ from
 * their column names, and the unique index is declared on the column names, so both must be kept
 * in step when either changes.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A row is unique per activity, class, subject, chapter, user, short code and lesson number. The
 * int columns in this index can never be null, but the string ones can. SQLite treats NULLs as
 * distinct, so records lacking a shortCode, for example, are never rejected as duplicates.
 */
@Entity(tableName = "mypoints_table", indices = {@Index(value = {"activity_id", "class_name","subject_name","chapter_name","user_id","shortCode","lessonno"}, unique = true)})
@Root(name = "activity", strict = false)
public class MyPoints_ActivityInfo implements Serializable {

    @Ignore
    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @ColumnInfo(name = "mypoints_id")
    private int mypointsID;

    // The value is stored in the activity_id column, which is the name the unique index uses.
    @Element(name = "activity_code", required = false)
    @ColumnInfo(name = "activity_id")
    private String activity_code;

    @Element(name = "activity_colorwheel", required = false)
    @ColumnInfo(name="colorwheel_image_path")
    private String activity_colorwheel;

    // The chapter number is parsed as an int. A missing element leaves 0, which then counts in the
    // unique key like any real lesson number.
    @Element(name = "chapter_no", required = false)
    @ColumnInfo(name="lessonno")
    private int chapter_no;

    // Unlike the string user id in LearningPortfolio, this user id is an int taken from the XML
    // itself, and a missing element leaves 0.
    @Element(name = "user_id", required = false)
    @ColumnInfo(name = "user_id")
    private int user_id;

    @Element(name = "highscore", required = false)
    @ColumnInfo(name="high_score")
    private int highscore;

    @Element(name = "questionsCount", required = false)
    @ColumnInfo(name="questionsCount")
    private int questionsCount;

    // Held as an int, so it can hold values only up to 2147483647. This class does not fix the
    // unit.
    @Element(name = "created_timestamp", required = false)
    @ColumnInfo(name = "created_timestamp")
    private int created_timestamp;

    // class_code and course_name are stored in class_name and subject_name, the columns the unique
    // index refers to.
    @Element(name = "class_code", required = false)
    @ColumnInfo(name="class_name")
    private String class_code;

    @Element(name = "course_name", required = false)
    @ColumnInfo(name="subject_name")
    private String course_name;

    @Element(name = "chapter_name", required = false)
    @ColumnInfo(name = "chapter_name")
    private String chapter_name;

    @Element(name = "shortCode", required = false)
    @ColumnInfo(name = "shortCode")
    private String shortCode;

    @ColumnInfo(name="extraField1")
    private String extraField1;

    @ColumnInfo(name="extraField2")
    private String extraField2;

    @ColumnInfo(name="extraField3")
    private String extraField3;

    @ColumnInfo(name="extraField4")
    private String extraField4;

    @ColumnInfo(name="extraField5")
    private String extraField5;

    // Starts at 0 for every new object, whether it is built directly or by the parser. It changes
    // only through setNumberOfStars, because no XML element maps to it.
    @ColumnInfo(name = "numberOfStars")
    private int numberOfStars = 0;

    public String getExtraField1() {
        return extraField1;
    }

    public void setExtraField1(String extraField1) {
        this.extraField1 = extraField1;
    }

    public String getExtraField2() {
        return extraField2;
    }

    public void setExtraField2(String extraField2) {
        this.extraField2 = extraField2;
    }

    public String getExtraField3() {
        return extraField3;
    }

    public void setExtraField3(String extraField3) {
        this.extraField3 = extraField3;
    }

    public String getExtraField4() {
        return extraField4;
    }

    public void setExtraField4(String extraField4) {
        this.extraField4 = extraField4;
    }

    public String getExtraField5() {
        return extraField5;
    }

    public void setExtraField5(String extraField5) {
        this.extraField5 = extraField5;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getActivity_code() {
        return activity_code;
    }

    public void setActivity_code(String activity_code) {
        this.activity_code = activity_code;
    }

    public String getActivity_colorwheel() {
        return activity_colorwheel;
    }

    public void setActivity_colorwheel(String activity_colorwheel) {
        this.activity_colorwheel = activity_colorwheel;
    }

    public int getChapter_no() {
        return chapter_no;
    }

    public void setChapter_no(int chapter_no) {
        this.chapter_no = chapter_no;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getHighscore() {
        return highscore;
    }

    public void setHighscore(int highscore) {
        this.highscore = highscore;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(int questionsCount) {
        this.questionsCount = questionsCount;
    }

    public int getCreated_timestamp() {
        return created_timestamp;
    }

    public void setCreated_timestamp(int created_timestamp) {
        this.created_timestamp = created_timestamp;
    }

    public String getClass_code() {
        return class_code;
    }

    public void setClass_code(String class_code) {
        this.class_code = class_code;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getNumberOfStars() {
        return numberOfStars;
    }

    public void setNumberOfStars(int numberOfStars) {
        this.numberOfStars = numberOfStars;
    }

    public int getMypointsID() {
        return mypointsID;
    }

    public void setMypointsID(int mypointsID) {
        this.mypointsID = mypointsID;
    }
}
