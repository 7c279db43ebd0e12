/*
 * Room DAO for audit_log_table. It reads every row, inserts one or many entries, updates or
 * deletes a single entry, and can clear the table.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.AuditLog;

import java.util.List;

@Dao
public interface AuditLogDao {

    @Query("Select * from audit_log_table")
    public List<AuditLog> getAuditLogs();

    @Insert
    public void insertAuditLogValues(AuditLog auditLog);

    @Delete
    public void deletedAuditLog(AuditLog auditLog);

    /**
     * Removes every row, unlike deletedAuditLog, which removes only the row matching the passed
     * entry's key.
     */
    @Query("delete from audit_log_table")
    public void clearAuditLogs();

    @Update
    public void updateAuditLog(AuditLog auditLog);

    @Insert
    public void insertAuditLogs(List<AuditLog> auditLogs);

}
