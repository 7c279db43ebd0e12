/*
 * Implements newBusinessLogic access on Room, and every adapter and query here identifies its row
 * by user_id. Booleans are stored as 1 or 0 and read back with a non-zero check, and null strings
 * are bound as SQL NULL. Writes run in a transaction that commits only when the statement
 * completes. Reads bind the user id into a pooled query, use at most the first row, and release
 * the cursor and query in finally.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;

@SuppressWarnings("unchecked")
public class NewBusinessLogicDao_Impl implements NewBusinessLogicDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so inserting a row whose key conflicts with an existing row replaces
   * that row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBusinessLogicWSModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBusinessLogicWSModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBusinessLogicWSModel;

  /**
   * Shared statement for the chapters-only update, acquired and released around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNewBusinessLogicBasedonUserId;

  public NewBusinessLogicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusinessLogicWSModel = new EntityInsertionAdapter<BusinessLogicWSModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `newBusinessLogic`(`user_id`,`is_ict_user`,`is_first_activity`,`chapters`,`isd_code`,`errorcode`,`errormsg`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessLogicWSModel value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        final int _tmp;
        _tmp = value.isICTstudent() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFirstActivity() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        if (value.getCourses() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCourses());
        }
        if (value.getIsdCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsdCode());
        }
        if (value.getErrorcode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getErrorcode());
        }
        if (value.getErrormsg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getErrormsg());
        }
      }
    };
    this.__deletionAdapterOfBusinessLogicWSModel = new EntityDeletionOrUpdateAdapter<BusinessLogicWSModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `newBusinessLogic` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessLogicWSModel value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
    this.__updateAdapterOfBusinessLogicWSModel = new EntityDeletionOrUpdateAdapter<BusinessLogicWSModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `newBusinessLogic` SET `user_id` = ?,`is_ict_user` = ?,`is_first_activity` = ?,`chapters` = ?,`isd_code` = ?,`errorcode` = ?,`errormsg` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessLogicWSModel value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        final int _tmp;
        _tmp = value.isICTstudent() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFirstActivity() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        if (value.getCourses() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCourses());
        }
        if (value.getIsdCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsdCode());
        }
        if (value.getErrorcode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getErrorcode());
        }
        if (value.getErrormsg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getErrormsg());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfUpdateNewBusinessLogicBasedonUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // user_id is set to its own value, so only chapters actually changes.
        final String _query = "update newBusinessLogic set user_id =?, chapters =? where user_id =?";
        return _query;
      }
    };
  }

  @Override
  public void insertNewBusinessLogicInfo(BusinessLogicWSModel logicWSModel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBusinessLogicWSModel.insert(logicWSModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNewBusinessLogicValues(BusinessLogicWSModel logicWSModel) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBusinessLogicWSModel.handle(logicWSModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNewBusinessLogicTable(BusinessLogicWSModel logicWSModel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBusinessLogicWSModel.handle(logicWSModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNewBusinessLogicBasedonUserId(String userId, String changedChapterList) {
    // The statement is acquired before the transaction and released in finally, even if binding or
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNewBusinessLogicBasedonUserId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 2;
      if (changedChapterList == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, changedChapterList);
      }
      _argIndex = 3;
      // userId is bound a second time here, to fill the WHERE placeholder in addition to the SET
      // value at position 1.
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // If no row has this userId, zero rows change. Nothing is inserted and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNewBusinessLogicBasedonUserId.release(_stmt);
    }
  }

  @Override
  public BusinessLogicWSModel getNewBusinessLogicInfo(String userid) {
    final String _sql = "select * from newBusinessLogic where user_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name before any reading. getColumnIndexOrThrow throws if
      // the table lacks one of these columns.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfICTstudent = _cursor.getColumnIndexOrThrow("is_ict_user");
      final int _cursorIndexOfFirstActivity = _cursor.getColumnIndexOrThrow("is_first_activity");
      final int _cursorIndexOfCourses = _cursor.getColumnIndexOrThrow("chapters");
      final int _cursorIndexOfIsdCode = _cursor.getColumnIndexOrThrow("isd_code");
      final int _cursorIndexOfErrorcode = _cursor.getColumnIndexOrThrow("errorcode");
      final int _cursorIndexOfErrormsg = _cursor.getColumnIndexOrThrow("errormsg");
      final BusinessLogicWSModel _result;
      // Only the first row is read, so further rows with the same user_id are ignored. With no row
      // the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new BusinessLogicWSModel();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final boolean _tmpICTstudent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfICTstudent);
        // Any stored non-zero value reads as true and 0 reads as false, reversing the 1/0 binding
        // used on write.
        _tmpICTstudent = _tmp != 0;
        _result.setICTstudent(_tmpICTstudent);
        final boolean _tmpFirstActivity;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFirstActivity);
        _tmpFirstActivity = _tmp_1 != 0;
        _result.setFirstActivity(_tmpFirstActivity);
        final String _tmpCourses;
        _tmpCourses = _cursor.getString(_cursorIndexOfCourses);
        _result.setCourses(_tmpCourses);
        final String _tmpIsdCode;
        _tmpIsdCode = _cursor.getString(_cursorIndexOfIsdCode);
        _result.setIsdCode(_tmpIsdCode);
        final String _tmpErrorcode;
        _tmpErrorcode = _cursor.getString(_cursorIndexOfErrorcode);
        _result.setErrorcode(_tmpErrorcode);
        final String _tmpErrormsg;
        _tmpErrormsg = _cursor.getString(_cursorIndexOfErrormsg);
        _result.setErrormsg(_tmpErrormsg);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getChapterslist(String userid) {
    final String _sql = "Select chapters from newBusinessLogic where user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is chapters. The result is null both when the user has no row and when the
        // stored value is NULL.
        _result = _cursor.getString(0);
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
