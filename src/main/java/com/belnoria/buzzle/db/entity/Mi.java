/*
 * Maps the attributes of one XML element, one attribute per category, onto a row of mi_table. Each
 * category value is a string copied from its attribute, and a missing attribute leaves the field
 * null. The question id is the primary key but has no XML mapping. It must therefore be set with
 * setMiQuestionId after parsing and before the row is inserted.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Entity(tableName = "mi_table")
public class Mi implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Room requires a non-null value here: inserting a row with a null id fails, and two rows with
     * the same id conflict on the primary key.
     */
    @PrimaryKey
    @ColumnInfo(name = "mi_ques_id")
    @NonNull
    private String miQuestionId;

    /**
     * These values are read from XML attributes, not child elements. Some attribute names differ
     * from their column names, such as logicsmart stored in mi_logic and musicsmart in
     * mi_musismart. Renaming one side therefore does not rename the other.
     */
    @Attribute(name = "wordsmart", required = false)
    @ColumnInfo(name = "mi_wordsmart")
    private String wordsmart;

    @Attribute(name = "logicsmart", required = false)
    @ColumnInfo(name = "mi_logic")
    private String logic;

    @Attribute(name = "musicsmart", required = false)
    @ColumnInfo(name = "mi_musismart")
    private String musicsmart;

    @Attribute(name = "picturesmart", required = false)
    @ColumnInfo(name = "mi_picturesmart")
    private String picturesmart;

    @Attribute(name = "bodysmart", required = false)
    @ColumnInfo(name = "mi_bodysmart")
    private String bodysmart;

    @Attribute(name = "naturesmart", required = false)
    @ColumnInfo(name = "mi_naturesmart")
    private String naturesmart;

    @Attribute(name = "peoplesmart", required = false)
    @ColumnInfo(name = "mi_peoplesmart")
    private String peoplesmart;

    @Attribute(name = "selfsmart", required = false)
    @ColumnInfo(name = "mi_selfsmart")
    private String selfsmart;

    @Attribute(name = "linguistic", required = false)
    @ColumnInfo(name = "mi_linguistic")
    private String linguistic;

    public String getMiQuestionId() {
        return miQuestionId;
    }

    public void setMiQuestionId(String miQuestionId) {
        this.miQuestionId = miQuestionId;
    }

    public String getWordsmart() {
        return wordsmart;
    }

    public void setWordsmart(String wordsmart) {
        this.wordsmart = wordsmart;
    }

    /**
     * Returns the value parsed from the logicsmart attribute, which is stored in the mi_logic
     * column.
     */
    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    /**
     * Returns the value parsed from the musicsmart attribute, which is stored in the mi_musismart
     * column.
     */
    public String getMusicsmart() {
        return musicsmart;
    }

    public void setMusicsmart(String musicsmart) {
        this.musicsmart = musicsmart;
    }

    public String getPicturesmart() {
        return picturesmart;
    }

    public void setPicturesmart(String picturesmart) {
        this.picturesmart = picturesmart;
    }

    public String getBodysmart() {
        return bodysmart;
    }

    public void setBodysmart(String bodysmart) {
        this.bodysmart = bodysmart;
    }

    public String getNaturesmart() {
        return naturesmart;
    }

    public void setNaturesmart(String naturesmart) {
        this.naturesmart = naturesmart;
    }

    public String getPeoplesmart() {
        return peoplesmart;
    }

    public void setPeoplesmart(String peoplesmart) {
        this.peoplesmart = peoplesmart;
    }

    public String getSelfsmart() {
        return selfsmart;
    }

    public void setSelfsmart(String selfsmart) {
        this.selfsmart = selfsmart;
    }

    public String getLinguistic() {
        return linguistic;
    }

    public void setLinguistic(String linguistic) {
        this.linguistic = linguistic;
    }
}
