package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One row per activity short code, giving the full activity code and the version of its XML.
 * Rows are read back through the constructor.
 */
@Entity(tableName = "short_codes_table")
public class ActivityCodeAndVersion {

    /**
     * Nothing sets these fields after construction, so a row cannot change once it is built.
     */
    @ColumnInfo(name = "fullCode")
    private String fullCode;

    @ColumnInfo(name = "xmlVersion")
    private int xmlVersion;

    /**
     * The short code is the key, so there is at most one row per short code.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "shortCode")
    private String shortCode;

    /**
     * Room fills rows through this constructor, matching parameters to fields by name, so a
     * parameter rename stops rows from reading back.
     */
    public ActivityCodeAndVersion(String shortCode, String fullCode, int xmlVersion) {
        this.shortCode = shortCode;
        this.fullCode = fullCode;
        this.xmlVersion = xmlVersion;
    }

    /**
     * Returns the same value as getShortCode.
     */
    public String getXmlShortCode() {
        return shortCode;
    }

    public String getXmlFullCode() {
        return fullCode;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getFullCode() {
        return fullCode;
    }

    public int getXmlVersion() {
        return xmlVersion;
    }
}
