/*
 * Room data-access implementation for the audit log table: the constructor builds one insert
 * adapter, one delete adapter, one update adapter and one shared delete-all statement, all tied to
 * the same RoomDatabase. The write methods each run their adapter inside a transaction that is
 * marked successful only after the statement returns, so a thrown exception rolls the write back.
 * getAuditLogs reads every row through a pooled query and copies each cursor row into a new
 * AuditLog. Every column is handled as nullable text.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.AuditLog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AuditLogDao_Impl implements AuditLogDao {
  /**
   * Database that owns the connection and transactions; every adapter and statement below is built
   * against it.
   */
  private final RoomDatabase __db;

  /**
   * Compiled INSERT OR ABORT statement; a row that breaks a table constraint makes the insert
   * throw instead of overwriting.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAuditLog;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAuditLog;

  /**
   * Update adapter that finds the row by the entity's own timestamp and rewrites all five columns.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAuditLog;

  /**
   * Reusable statement for the delete-all query, so clearAuditLogs does not recompile the SQL on
   * each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAuditLogs;

  public AuditLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuditLog = new EntityInsertionAdapter<AuditLog>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `audit_log_table`(`screen`,`action`,`status`,`timestamp`,`description`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuditLog value) {
        // Each getter is checked for null because bindString cannot bind null; a null field
        // becomes SQL NULL in that column.
        if (value.getAudit_screen() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAudit_screen());
        }
        if (value.getAudit_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAudit_type());
        }
        if (value.getAudit_status() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAudit_status());
        }
        if (value.getAudit_time_stamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAudit_time_stamp());
        }
        if (value.getAudit_decription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAudit_decription());
        }
      }
    };
    this.__deletionAdapterOfAuditLog = new EntityDeletionOrUpdateAdapter<AuditLog>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only on the timestamp column. A null timestamp binds NULL, and "= NULL"
        // matches nothing in SQL, so deleting such an entity removes no rows.
        return "DELETE FROM `audit_log_table` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuditLog value) {
        if (value.getAudit_time_stamp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAudit_time_stamp());
        }
      }
    };
    this.__updateAdapterOfAuditLog = new EntityDeletionOrUpdateAdapter<AuditLog>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder repeats the timestamp for the WHERE clause. The row is found by
        // the value it is being set to, so this update cannot change a row's timestamp; an entity
        // with a new timestamp updates no row or a different row.
        return "UPDATE OR ABORT `audit_log_table` SET `screen` = ?,`action` = ?,`status` = ?,`timestamp` = ?,`description` = ? WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuditLog value) {
        if (value.getAudit_screen() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAudit_screen());
        }
        if (value.getAudit_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAudit_type());
        }
        if (value.getAudit_status() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAudit_status());
        }
        if (value.getAudit_time_stamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAudit_time_stamp());
        }
        if (value.getAudit_decription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAudit_decription());
        }
        if (value.getAudit_time_stamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAudit_time_stamp());
        }
      }
    };
    this.__preparedStmtOfClearAuditLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from audit_log_table";
        return _query;
      }
    };
  }

  @Override
  public void insertAuditLogValues(AuditLog auditLog) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuditLog.insert(auditLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAuditLogs(List<AuditLog> allAuditLogs) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so one failing row under ABORT undoes every
      // row of the batch.
      __insertionAdapterOfAuditLog.insert(allAuditLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletedAuditLog(AuditLog auditLog) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAuditLog.handle(auditLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAuditLog(AuditLog auditLog) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAuditLog.handle(auditLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAuditLogs() {
    // The statement is taken from the shared pool before the transaction opens and is handed back
    // in the finally block after the transaction ends, so it can be reused even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAuditLogs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAuditLogs.release(_stmt);
    }
  }

  @Override
  public List<AuditLog> getAuditLogs() {
    // Takes no arguments, so the query is acquired with zero bind slots.
    final String _sql = "Select * from audit_log_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop; getColumnIndexOrThrow throws if the
      // table lacks one of these columns.
      final int _cursorIndexOfAuditScreen = _cursor.getColumnIndexOrThrow("screen");
      final int _cursorIndexOfAuditType = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfAuditStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAuditTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfAuditDecription = _cursor.getColumnIndexOrThrow("description");
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<AuditLog> _result = new ArrayList<AuditLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AuditLog _item;
        _item = new AuditLog();
        final String _tmpAudit_screen;
        _tmpAudit_screen = _cursor.getString(_cursorIndexOfAuditScreen);
        _item.setAudit_screen(_tmpAudit_screen);
        final String _tmpAudit_type;
        _tmpAudit_type = _cursor.getString(_cursorIndexOfAuditType);
        _item.setAudit_type(_tmpAudit_type);
        final String _tmpAudit_status;
        _tmpAudit_status = _cursor.getString(_cursorIndexOfAuditStatus);
        _item.setAudit_status(_tmpAudit_status);
        final String _tmpAudit_time_stamp;
        _tmpAudit_time_stamp = _cursor.getString(_cursorIndexOfAuditTimeStamp);
        _item.setAudit_time_stamp(_tmpAudit_time_stamp);
        final String _tmpAudit_decription;
        _tmpAudit_decription = _cursor.getString(_cursorIndexOfAuditDecription);
        _item.setAudit_decription(_tmpAudit_decription);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
