/*
 * Holds one skill's progress figures, read from a <skill> XML element and stored by Room in
 * skill_portfolio_details. XML fills the class name, subject, skill name, skilldesc and the
 * attempted and answered counts, which are kept as strings. The primary key, user id and
 * description have no XML mapping, so they come only from setters or from loaded rows.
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
 * The unique index allows at most one row for each combination of class, subject, skill_name and
 * user_id, so inserting a second row with the same four values breaks it. SQLite treats nulls as
 * distinct in a unique index, so rows with any of the four left null never clash on it.
 */
@Root(name = "skill", strict = false)
@Entity(tableName = "skill_portfolio_details", indices = {@Index(value = {"class", "subject", "skill_name", "user_id"}, unique = true)})
public class SkillPortfolio implements Serializable {
    @Ignore
    private static final long serialVersionUID = 1l;

    @ColumnInfo(name = "skill_portfolio_id")
    @PrimaryKey
    private int skillPortfolioId;
    @ColumnInfo(name = "user_id")
    private String skillPortfolioUserId;
    @ColumnInfo(name = "class")
    @Element(name = "classname", required = false)
    private String  classname;
    @ColumnInfo(name = "subject")
    @Element(name = "subject", required = false)
    private String subject;

    @ColumnInfo(name = "attempted_questions")
    @Element(name = "attemptedQuestions", required = false)
    private String attemptedQuestions;
    @ColumnInfo(name = "answered_questions")
    @Element(name = "answeredQuestions", required = false)
    private String answeredQuestions;

    @ColumnInfo(name = "skill_name")
    @Element(name = "skillname", required = false)
    private String skillname;

    // Not ignored, so Room also stores it, in a column named skilldesc. It is separate from
    // description, which fills skill_desc and has no XML mapping.
    @Element(name = "skilldesc", required = false)
    private String skilldesc;

    @ColumnInfo(name = "skill_desc")
    private String description;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSkillname() {
        return skillname;
    }

    public void setSkillname(String skillname) {
        this.skillname = skillname;
    }

    public String getSkilldesc() {
        return skilldesc;
    }

    public void setSkilldesc(String skilldesc) {
        this.skilldesc = skilldesc;
    }

    public String getAttemptedQuestions() {
        return attemptedQuestions;
    }

    public void setAttemptedQuestions(String attemptedQuestions) {
        this.attemptedQuestions = attemptedQuestions;
    }

    public String getAnsweredQuestions() {
        return answeredQuestions;
    }

    public void setAnsweredQuestions(String answeredQuestions) {
        this.answeredQuestions = answeredQuestions;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSkillPortfolioUserId() {
        return skillPortfolioUserId;
    }

    public void setSkillPortfolioUserId(String skillPortfolioUserId) {
        this.skillPortfolioUserId = skillPortfolioUserId;
    }

    public int getSkillPortfolioId() {
        return skillPortfolioId;
    }

    public void setSkillPortfolioId(int skillPortfolioId) {
        this.skillPortfolioId = skillPortfolioId;
    }
}
