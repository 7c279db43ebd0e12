/*
 * Holds one learning-progress record, parsed from an XML element named elo and stored as one row
 * of the learning_portfolio_details table. The XML parser fills the class, subject, elo name,
 * lesson, lesson number and question-count fields. The row id, the user id and the five extra
 * fields have no XML mapping and get values only through their setters. Because the unique index
 * covers the user id, rows for the same class, subject, chapter and elo name are told apart only
 * by that id, which the caller sets after parsing.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.belnoria.buzzle.db.convertors.DataTypeConverter;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A second insert with the same five indexed values conflicts with the first. SQLite treats NULLs
 * as distinct in a unique index, so a row with a null user id, or with another null indexed
 * column, is never rejected as a duplicate. Setting strict = false lets the parser skip XML
 * children that have no matching field.
 */
@Entity(tableName = "learning_portfolio_details", indices = {@Index(value = {"classname", "subject", "chapter", "elo_name", "user_id"}, unique = true)})
@Root(name = "elo", strict = false)
public class LearningPortfolio implements Serializable {

    @Ignore
    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @ColumnInfo(name = "learning_portfolio_id")
    private int learningPortfolioID;

    @Element(name = "classname", required = false)
    @ColumnInfo(name = "classname")
    private String lpclassname;

    @Element(name = "subject", required = false)
    @ColumnInfo(name = "subject")
    private String lpsubject;

    @Element(name = "eloname", required = false)
    @ColumnInfo(name = "elo_name")
    private String eloname;

    @Element(name = "lesson",required = false)
    @ColumnInfo(name="chapter")
    private  String lesson;

    @Element(name = "lessonno",required = false)
    @ColumnInfo(name="chapterno")
    private  String lessonno;

    // Both question counts are kept as text, exactly as they appear in the XML. Callers must parse
    // them before doing arithmetic, and a missing element leaves null.
    @Element(name = "totalQuestions", required = false)
    @ColumnInfo(name="total_questions")
    private String totalQuestions;

    @Element(name = "answeredQuestions", required = false)
    @ColumnInfo(name="answered_questions")
    private String answeredQuestions;

    // This field is not filled from the XML, yet it is the user column of the unique index.
    @ColumnInfo(name = "user_id")
    private String skillPortfolioUserId;

    @ColumnInfo(name = "extraField1")
    private String extrafield1;

    @ColumnInfo(name="extraField2")
    private String extrafield2;

    @ColumnInfo(name = "extraField3")
    private String extrafield3;

    @ColumnInfo(name = "extraField4")
    private String extrafield4;

    // An int stored in a column declared with TEXT affinity. Room applies DataTypeConverter to
    // this field, so that converter must handle this field's type.
    @ColumnInfo(name = "extraField5", typeAffinity = ColumnInfo.TEXT)
    @TypeConverters(DataTypeConverter.class)
    private int extrafield5;

    // getClassname/setClassname and getLpclassname/setLpclassname read and write the same
    // lpclassname field, so a value set through one pair is seen through the other.
    public String getClassname() {
        return lpclassname;
    }

    public void setClassname(String lpclassname) {
        this.lpclassname = lpclassname;
    }

    public String getEloname() {
        return eloname;
    }

    public void setEloname(String eloname) {
        this.eloname = eloname;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(String totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    // Like the class-name accessors, this pair and getLpsubject/setLpsubject share the lpsubject
    // field.
    public String getSubject() {
        return lpsubject;
    }

    public void setSubject(String lpsubject) {
        this.lpsubject = lpsubject;
    }

    public String getLessonno() {
        return lessonno;
    }

    public void setLessonno(String lessonno) {
        this.lessonno = lessonno;
    }

    public String getAnsweredQuestions() {
        return answeredQuestions;
    }

    public void setAnsweredQuestions(String answeredQuestions) {
        this.answeredQuestions = answeredQuestions;
    }

    public int getLearningPortfolioID() {
        return learningPortfolioID;
    }

    public void setLearningPortfolioID(int learningPortfolioID) {
        this.learningPortfolioID = learningPortfolioID;
    }

    public String getSkillPortfolioUserId() {
        return skillPortfolioUserId;
    }

    public void setSkillPortfolioUserId(String skillPortfolioUserId) {
        this.skillPortfolioUserId = skillPortfolioUserId;
    }

    public String getExtrafield1() {
        return extrafield1;
    }

    public void setExtrafield1(String extrafield1) {
        this.extrafield1 = extrafield1;
    }

    public String getExtrafield2() {
        return extrafield2;
    }

    public void setExtrafield2(String extrafield2) {
        this.extrafield2 = extrafield2;
    }

    public String getExtrafield3() {
        return extrafield3;
    }

    public void setExtrafield3(String extrafield3) {
        this.extrafield3 = extrafield3;
    }

    public String getExtrafield4() {
        return extrafield4;
    }

    public void setExtrafield4(String extrafield4) {
        this.extrafield4 = extrafield4;
    }

    public int getExtrafield5() {
        return extrafield5;
    }

    public void setExtrafield5(int extrafield5) {
        this.extrafield5 = extrafield5;
    }

    public String getLpclassname() {
        return lpclassname;
    }

    public void setLpclassname(String lpclassname) {
        this.lpclassname = lpclassname;
    }

    public String getLpsubject() {
        return lpsubject;
    }

    public void setLpsubject(String lpsubject) {
        this.lpsubject = lpsubject;
    }
    
    
}
