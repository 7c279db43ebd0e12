/*
 * Implements ActivityCodeAndVersionDao against a RoomDatabase. Both lookups follow one pattern:
 * acquire a pooled one-argument query, bind the code, find column indexes by name, map the first
 * row to an ActivityCodeAndVersion, and release the cursor and query in finally. The
 * table-clearing delete reuses one SharedSQLiteStatement held for the DAO's lifetime and runs it
 * inside a transaction.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.ActivityCodeAndVersion;

@SuppressWarnings("unchecked")
public class ActivityCodeAndVersionDao_Impl implements ActivityCodeAndVersionDao {
  private final RoomDatabase __db;

  /**
   * Holds one reusable compiled DELETE. Each acquire must be matched by a release, done in
   * finally, so later calls can reuse the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearShortCodeTable;

  public ActivityCodeAndVersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfClearShortCodeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from short_codes_table";
        return _query;
      }
    };
  }

  @Override
  public void clearShortCodeTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearShortCodeTable.acquire();
    // setTransactionSuccessful commits the delete at endTransaction. If executeUpdateDelete
    // throws, the flag is never set and endTransaction rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction in the same finally, so the statement is returned even when
      // the delete fails.
      __preparedStmtOfClearShortCodeTable.release(_stmt);
    }
  }

  @Override
  public ActivityCodeAndVersion getCompleateDetailsFromShortCode(String shortCode) {
    final String _sql = "Select * from short_codes_table where shortCode=?";
    // The query comes from a shared pool sized for one bind argument and must be released after
    // use, which happens in finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite parameters start at index 1. A null code binds NULL, and shortCode = NULL is never
    // true, so the method then returns null.
    if (shortCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shortCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so column order in the table does not matter. A missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfFullCode = _cursor.getColumnIndexOrThrow("fullCode");
      final int _cursorIndexOfXmlVersion = _cursor.getColumnIndexOrThrow("xmlVersion");
      final int _cursorIndexOfShortCode = _cursor.getColumnIndexOrThrow("shortCode");
      final ActivityCodeAndVersion _result;
      // Only the first row is read: if several rows share the code, the rest are ignored, and with
      // no rows the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpFullCode;
        _tmpFullCode = _cursor.getString(_cursorIndexOfFullCode);
        final int _tmpXmlVersion;
        _tmpXmlVersion = _cursor.getInt(_cursorIndexOfXmlVersion);
        final String _tmpShortCode;
        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
        // The constructor takes shortCode, fullCode, xmlVersion, which is not the order the
        // columns are read in.
        _result = new ActivityCodeAndVersion(_tmpShortCode,_tmpFullCode,_tmpXmlVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the return path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ActivityCodeAndVersion getCompleteDetailsFromFullCode(String fullCode) {
    final String _sql = "Select  * from short_codes_table where fullCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fullCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fullCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFullCode = _cursor.getColumnIndexOrThrow("fullCode");
      final int _cursorIndexOfXmlVersion = _cursor.getColumnIndexOrThrow("xmlVersion");
      final int _cursorIndexOfShortCode = _cursor.getColumnIndexOrThrow("shortCode");
      final ActivityCodeAndVersion _result;
      if(_cursor.moveToFirst()) {
        final String _tmpFullCode;
        _tmpFullCode = _cursor.getString(_cursorIndexOfFullCode);
        final int _tmpXmlVersion;
        _tmpXmlVersion = _cursor.getInt(_cursorIndexOfXmlVersion);
        final String _tmpShortCode;
        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
        _result = new ActivityCodeAndVersion(_tmpShortCode,_tmpFullCode,_tmpXmlVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
