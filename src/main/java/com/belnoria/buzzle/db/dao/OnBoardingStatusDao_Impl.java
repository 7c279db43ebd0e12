/*
 * Reads and writes per-user onboarding flags in the onBoarding table through Room. The constructor
 * builds one insertion adapter and two reusable delete statements, all tied to the same
 * RoomDatabase that the methods also use for transactions and queries. Each write runs inside its
 * own transaction. Reads bind the user id and, where used, the screen name, then map cursor rows
 * to OnBoardingStatus objects or to one boolean. Null strings are bound as SQL NULL, and since
 * every WHERE uses '=', a NULL argument matches no rows.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.OnBoardingStatus;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingStatusDao_Impl implements OnBoardingStatusDao {
  private final RoomDatabase __db;

  /**
   * Turns one OnBoardingStatus into a single INSERT OR REPLACE; only insertOnBoardingStatus uses
   * it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOnBoardingStatus;

  /**
   * Compiled once and reused: acquire hands the statement out and release gives it back, so each
   * acquire is paired with a release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOnBoardingStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOnBoardingStatusScreen;

  public OnBoardingStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOnBoardingStatus = new EntityInsertionAdapter<OnBoardingStatus>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing key replace it instead of failing.
        // nullif(?, 0) sends a row id of 0 as NULL rather than 0, while a row id of 7 is sent as
        // 7.
        return "INSERT OR REPLACE INTO `onBoarding`(`row_id`,`user_id`,`screenName`,`status`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OnBoardingStatus value) {
        // Placeholder numbers follow the column list in the INSERT text: 1 row_id, 2 user_id, 3
        // screenName, 4 status.
        stmt.bindLong(1, value.getRowID());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getScreenName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScreenName());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0; reads treat any non-zero value as true.
        _tmp = value.isStatus() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__preparedStmtOfDeleteOnBoardingStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from onBoarding where user_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOnBoardingStatusScreen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from onBoarding where user_id=? and screenName=?";
        return _query;
      }
    };
  }

  @Override
  public void insertOnBoardingStatus(OnBoardingStatus onBoardingStatus) {
    // The transaction is marked successful only after insert returns, so if insert throws,
    // endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOnBoardingStatus.insert(onBoardingStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteOnBoardingStatus(String userId) {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOnBoardingStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // Number of rows removed, 0 when the user has none.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOnBoardingStatus.release(_stmt);
    }
  }

  @Override
  public int deleteOnBoardingStatusScreen(String userId, String screenName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOnBoardingStatusScreen.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 2;
      if (screenName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, screenName);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOnBoardingStatusScreen.release(_stmt);
    }
  }

  @Override
  public List<OnBoardingStatus> getOnBoardingStatusFromLocalDB(String userId) {
    final String _sql = "Select * from onBoarding where user_id=?";
    // Pooled query with one bind slot; it is released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws if any
      // of these columns is missing.
      final int _cursorIndexOfRowID = _cursor.getColumnIndexOrThrow("row_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfScreenName = _cursor.getColumnIndexOrThrow("screenName");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      // Sized to the row count, so no match gives an empty list rather than null.
      final List<OnBoardingStatus> _result = new ArrayList<OnBoardingStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OnBoardingStatus _item;
        _item = new OnBoardingStatus();
        final int _tmpRowID;
        _tmpRowID = _cursor.getInt(_cursorIndexOfRowID);
        _item.setRowID(_tmpRowID);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpScreenName;
        _tmpScreenName = _cursor.getString(_cursorIndexOfScreenName);
        _item.setScreenName(_tmpScreenName);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean activityOnBoardingStatus(String userId, String screenName) {
    final String _sql = "Select status from onBoarding where user_id=? and screenName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (screenName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, screenName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // Only the first row is read, so any further matching rows are ignored. With no match the
      // result is false, which means a missing row and a stored false look the same to callers.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
