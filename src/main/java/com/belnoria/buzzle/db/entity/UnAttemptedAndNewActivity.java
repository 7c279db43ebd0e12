/*
 * Maps one activity entry both from an XML "activity" element (through Simple XML, with unknown
 * elements tolerated) and to a row of the Room table unAttemptedNewActivity, keyed by mypoints_id.
 * Some fields exist on only one side. mypointsId, numberOfStars, highScore, the extra fields and
 * flag have no XML element. highscore is read from XML but never stored. Display state such as
 * colours, image ids, result markers and download status is marked @Ignore, so it is not persisted
 * and returns to its defaults whenever Room loads a row.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.convertors.DataTypeConverter;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Two rows that agree on all nine indexed columns violate this unique index, and what an insert
 * then does depends on the conflict strategy of the DAO that writes it. Because SQLite treats
 * NULLs as distinct in a unique index, rows with a null in any of these columns never collide.
 */
@Entity(tableName = "unAttemptedNewActivity", indices = {@Index(value = {
        "activity_id", "class_name", "subject_name", "chapter_name", "user_id", "shortCode", "lessonno", "activityRowId", "sort_order_key"
}, unique = true)})
@Root(name = "activity", strict = false)
public class UnAttemptedAndNewActivity implements Serializable {

    // Static fields are not columns anyway. The fixed value 1 keeps serialized instances readable
    // until the class shape changes incompatibly.
    @Ignore
    private static final long serialVersionUID = 1L;

    // Every XML element here is optional, so an element missing from the input leaves the field
    // null, or 0 for int fields.
    @Element(name = "activityRowId", required = false)
    @ColumnInfo(name = "activityRowId")
    private String activityRowId;

    @Element(name = "shortCode", required = false)
    @ColumnInfo(name = "shortCode")
    private String shortCode;

    // The XML name activity_code and the column name activity_id differ, so queries must use
    // activity_id while XML input uses activity_code.
    @Element(name = "activity_code", required = false)
    @ColumnInfo(name = "activity_id")
    private String activity_code;

    @Element(name = "activityType", required = false)
    @ColumnInfo(name = "activity_type")
    private String activityType;

    // The primary key is filled by neither the XML parser nor auto-generation. An instance built
    // from XML keeps 0 here until setMypointsId is called, and each stored row needs its own
    // value.
    @ColumnInfo(name = "mypoints_id")
    @PrimaryKey
    private int mypointsId;

    // A missing sort_order_key element leaves 0, which is also part of the unique index.
    @Element(name = "sort_order_key", required = false)
    @ColumnInfo(name = "sort_order_key")
    private int listSortOrder;

    // The XML element class_code is stored in the class_name column.
    @Element(name = "class_code", required = false)
    @ColumnInfo(name = "class_name")
    private String class_code;

    // The XML element course_name is stored in the subject_name column.
    @Element(name = "course_name", required = false)
    @ColumnInfo(name = "subject_name")
    private String course_name;

    @Element(name = "chapter_name", required = false)
    @ColumnInfo(name = "chapter_name")
    private String chapter_name;

    // The XML element chapter_no is stored in the lessonno column as an int, so a missing element
    // yields chapter 0.
    @Element(name = "chapter_no", required = false)
    @ColumnInfo(name = "lessonno")
    private int chapter_no;

    @Element(name = "user_id", required = false)
    @ColumnInfo(name = "user_id")
    private String user_id;

    @Element(name = "created_timestamp", required = false)
    @ColumnInfo(name = "created_timestamp")
    private String created_timestamp;

    // The count stays a string on both sides. Numeric use needs parsing by the caller.
    @Element(name = "questionsCount", required = false)
    @ColumnInfo(name = "questionsCount")
    private String questionsCount;

    // The XML element activity_colorwheel is stored in the colorwheel_image_path column.
    @Element(name = "activity_colorwheel", required = false)
    @ColumnInfo(name = "colorwheel_image_path")
    private String activity_colorwheel;

    // The int is written through DataTypeConverter into a column with TEXT affinity. It has no XML
    // element, so parsed instances start at 0.
    @ColumnInfo(name = "numberOfStars", typeAffinity = ColumnInfo.TEXT)
    @TypeConverters(DataTypeConverter.class)
    private int numberOfStars = 0;

    // This XML-only value is never written to the database, and loaded rows have it null. Only
    // highScore below is persisted.
    @Ignore
    @Element(name = "highscore", required = false)
    private String highscore;

    // This is the stored high score column, with no XML element. It differs from highscore only in
    // letter case.
    @ColumnInfo(name = "high_score")
    private String highScore;

    @ColumnInfo(name = "extraField2")
    private String extraField2;

    @ColumnInfo(name = "extraField3")
    private String extraField3;

    @ColumnInfo(name = "extraField4")
    private String extraField4;

    // Like numberOfStars, this int goes through DataTypeConverter into a TEXT-affinity column.
    @ColumnInfo(name = "extraField5", typeAffinity = ColumnInfo.TEXT)
    @TypeConverters(DataTypeConverter.class)
    private int extraField5;

    // The column is named unAttemptedOrNew, and the string stored in it is whatever the caller
    // sets.
    @ColumnInfo(name = "unAttemptedOrNew")
    private String flag;

    // Rendering values set at runtime. They are not stored and are 0 on every loaded row.
    @Ignore
    private int bgColor;

    @Ignore
    private int imageId;

    // List-state markers that are not persisted. They start false on each new or loaded instance.
    @Ignore
    private boolean isResultData = false;

    @Ignore
    private boolean isLastEntryOfAttempted = false;

    @Ignore
    private boolean isAllActivitiesAttempted = false;
    // Starts as not available on every new or loaded instance, because the field is ignored by Room.
    @Ignore
    private int downloadingStatus = Constants.NOT_AVAILABLE;

    public int getDownloadingStatus() {
        return downloadingStatus;
    }

    public void setDownloadingStatus(int downloadingStatus) {
        this.downloadingStatus = downloadingStatus;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getNumberOfStars() {
        return numberOfStars;
    }

    public void setNumberOfStars(int numberOfStars) {
        this.numberOfStars = numberOfStars;
    }

    public String getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(String questionsCount) {
        this.questionsCount = questionsCount;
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

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    // Returns the XML-parsed value, which is null after a database load. Use getHighScore for the
    // stored column.
    public String getHighscore() {
        return highscore;
    }

    public void setHighscore(String highscore) {
        this.highscore = highscore;
    }

    public String getActivity_colorwheel() {
        return activity_colorwheel;
    }

    public void setActivity_colorwheel(String activity_colorwheel) {
        this.activity_colorwheel = activity_colorwheel;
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


    public int getMypointsId() {
        return mypointsId;
    }

    public void setMypointsId(int mypointsId) {
        this.mypointsId = mypointsId;
    }

    public String getActivityRowId() {
        return activityRowId;
    }

    public void setActivityRowId(String activityRowId) {
        this.activityRowId = activityRowId;
    }

    public String getCreated_timestamp() {
        return created_timestamp;
    }

    public void setCreated_timestamp(String created_timestamp) {
        this.created_timestamp = created_timestamp;
    }

    public int getChapter_no() {
        return chapter_no;
    }

    public void setChapter_no(int chapter_no) {
        this.chapter_no = chapter_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    // Returns the high_score column value, which is independent of getHighscore.
    public String getHighScore() {
        return highScore;
    }

    public void setHighScore(String highScore) {
        this.highScore = highScore;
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

    public int getExtraField5() {
        return extraField5;
    }

    public void setExtraField5(int extraField5) {
        this.extraField5 = extraField5;
    }

    // This flag is not persisted, so it reads false on every freshly loaded row.
    public boolean isResultData() {
        return isResultData;
    }

    public void setResultData(boolean resultData) {
        isResultData = resultData;
    }

    public boolean isLastEntryOfAttempted() {
        return isLastEntryOfAttempted;
    }

    public void setLastEntryOfAttempted(boolean lastEntryOfAttempted) {
        isLastEntryOfAttempted = lastEntryOfAttempted;
    }

    public boolean isAllActivitiesAttempted() {
        return isAllActivitiesAttempted;
    }

    public void setAllActivitiesAttempted(boolean allActivitiesAttempted) {
        isAllActivitiesAttempted = allActivitiesAttempted;
    }

    // Returns the value stored as sort_order_key, or 0 if the XML lacked it.
    public int getListSortOrder() {
        return listSortOrder;
    }

    public void setListSortOrder(int listSortOrder) {
        this.listSortOrder = listSortOrder;
    }
}
