/*
 * Room entity for audit_log_table, one row per recorded event, read and filled through its getters
 * and setters. Every Java field name differs from its column name, so queries must use screen,
 * action, status, timestamp and description.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One audit record: which screen, what action, its status and a description, keyed by the time
 * stamp at which it happened.
 */
@Entity(tableName = "audit_log_table")
public class AuditLog {

    @ColumnInfo(name = "screen")
    private String audit_screen;

    /**
     * Held in the action column, though the field and its accessors say type.
     */
    @ColumnInfo(name = "action")
    private String audit_type;

    @ColumnInfo(name = "status")
    private String audit_status;

    /**
     * The time stamp is the only key, so two records written with the same stamp collide on
     * insert. Whether the later one fails or replaces the first depends on how it is inserted.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "timestamp")
    private String audit_time_stamp;

    @ColumnInfo(name = "description")
    private String audit_decription;

    public String getAudit_screen() {
        return audit_screen;
    }

    public void setAudit_screen(String audit_screen) {
        this.audit_screen = audit_screen;
    }

    public String getAudit_type() {
        return audit_type;
    }

    public void setAudit_type(String audit_type) {
        this.audit_type = audit_type;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_time_stamp() {
        return audit_time_stamp;
    }

    public void setAudit_time_stamp(String audit_time_stamp) {
        this.audit_time_stamp = audit_time_stamp;
    }

    public String getAudit_decription() {
        return audit_decription;
    }

    public void setAudit_decription(String audit_decription) {
        this.audit_decription = audit_decription;
    }
}
