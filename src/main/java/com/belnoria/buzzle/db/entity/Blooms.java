/*
 * Serves as both a Simple XML binding and a Room entity. The parser fills the six level
 * attributes, a caller then sets the question id, and the same object is stored in blooms_table.
 * Because strict is false, unknown attributes or child elements of blooms are skipped rather than
 * failing the parse. Being Serializable lets a parsed object be passed whole between components.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Bloom's taxonomy levels of a question, read from the attributes of a blooms element, e.g.
 * <blooms knowledge="1" comprehension="0" .../>. The question id has no XML attribute and is
 * assigned before the row is stored.
 */
@Root(name = "blooms", strict = false)
@Entity(tableName = "blooms_table")
public class Blooms implements Serializable {

    /**
     * A fixed serial version keeps serialized Blooms readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With required = false, a missing attribute leaves the field null, and the column is then
     * stored as NULL. Values are kept as the raw attribute strings, e.g. "1" or "0", not as
     * numbers.
     */
    @Attribute(name = "knowledge", required = false)
    @ColumnInfo(name = "bloom_knowledge")
    private String knowledge;

    @Attribute(name = "comprehension", required = false)
    @ColumnInfo(name = "bloom_comprehension")
    private String comprehension;

    @Attribute(name = "application", required = false)
    @ColumnInfo(name = "bloom_application")
    private String application;

    @Attribute(name = "analysis", required = false)
    @ColumnInfo(name = "bloom_analysis")
    private String analysis;

    @Attribute(name = "synthesis", required = false)
    @ColumnInfo(name = "bloom_synthesis")
    private String synthesis;

    @Attribute(name = "evaluation", required = false)
    @ColumnInfo(name = "bloom_evaluation")
    private String evaluation;

    /**
     * The question id is the key and is NonNull. It must be set before insert, since no attribute
     * fills it. A second Blooms for the same question id clashes with the row already stored.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "bloom_ques_id")
    private String bloomsColQuestionId;

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public String getComprehension() {
        return comprehension;
    }

    public void setComprehension(String comprehension) {
        this.comprehension = comprehension;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getSynthesis() {
        return synthesis;
    }

    public void setSynthesis(String synthesis) {
        this.synthesis = synthesis;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getBloomsColQuestionId() {
        return bloomsColQuestionId;
    }

    public void setBloomsColQuestionId(String bloomsColQuestionId) {
        this.bloomsColQuestionId = bloomsColQuestionId;
    }
}
