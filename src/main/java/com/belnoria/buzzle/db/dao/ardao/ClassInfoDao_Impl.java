/*
 * Persists ClassInfo objects in the class_info table and reads one back by its class_ref_id, with
 * every operation using a single RoomDatabase. The constructor creates three statement adapters
 * once. Each is a SQL string plus a bind method that copies the object's eight getters into
 * numbered placeholders. Insert, delete and update each run one adapter inside a transaction that
 * rolls back if the statement throws. The lookup binds its key, maps at most the first returned
 * row onto a new ClassInfo through setters, and returns null when nothing matches.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.arentity.ClassInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public class ClassInfoDao_Impl implements ClassInfoDao {
  // The one database every adapter and method uses; the adapters are tied to it at construction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClassInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClassInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfClassInfo;

  public ClassInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassInfo = new EntityInsertionAdapter<ClassInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: a row that collides on a unique or key constraint is deleted and
        // replaced by this one rather than raising an error.
        return "INSERT OR REPLACE INTO `class_info`(`class_ref_id`,`class_code`,`sort_order`,`color_value`,`created_by`,`created_timestamp`,`updated_timestamp`,`mapped_cources`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassInfo value) {
        // Binding is 1-based and follows the column list: 1 class_ref_id, 2 class_code, 3
        // sort_order, 4 color_value, 5 created_by, 6 and 7 the timestamps, 8 mapped_cources.
        // Reordering either side alone would write values into the wrong columns.
        if (value.getClassReferenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getClassReferenceId());
        }
        if (value.getClassCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClassCode());
        }
        // sort_order and color_value are Integers stored with bindLong; the null check avoids
        // unboxing null, which would throw NullPointerException, and stores SQL NULL instead.
        if (value.getSortorder() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSortorder());
        }
        if (value.getColorvalue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getColorvalue());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedBy());
        }
        if (value.getCreatedTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedTimestamp());
        }
        if (value.getUpdatedTimestamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdatedTimestamp());
        }
        if (value.getMappedCources() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMappedCources());
        }
      }
    };
    this.__deletionAdapterOfClassInfo = new EntityDeletionOrUpdateAdapter<ClassInfo>(__db) {
      @Override
      public String createQuery() {
        // Deletion keys on class_ref_id only; a null id binds NULL, which matches no row, so
        // nothing is removed.
        return "DELETE FROM `class_info` WHERE `class_ref_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassInfo value) {
        if (value.getClassReferenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getClassReferenceId());
        }
      }
    };
    this.__updateAdapterOfClassInfo = new EntityDeletionOrUpdateAdapter<ClassInfo>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT throws on a constraint violation, which skips setTransactionSuccessful
        // in udpateClassInfo and so rolls the transaction back.
        return "UPDATE OR ABORT `class_info` SET `class_ref_id` = ?,`class_code` = ?,`sort_order` = ?,`color_value` = ?,`created_by` = ?,`created_timestamp` = ?,`updated_timestamp` = ?,`mapped_cources` = ? WHERE `class_ref_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassInfo value) {
        if (value.getClassReferenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getClassReferenceId());
        }
        if (value.getClassCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClassCode());
        }
        if (value.getSortorder() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSortorder());
        }
        if (value.getColorvalue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getColorvalue());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedBy());
        }
        if (value.getCreatedTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedTimestamp());
        }
        if (value.getUpdatedTimestamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdatedTimestamp());
        }
        if (value.getMappedCources() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMappedCources());
        }
        // Placeholder 9 feeds the WHERE clause with the same id as placeholder 1, so the row is
        // located by its current key and the key column keeps that value; a null id updates
        // nothing.
        if (value.getClassReferenceId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getClassReferenceId());
        }
      }
    };
  }

  @Override
  public void insertClassInfoValues(final ClassInfo classInfo) {
    // If insert throws, setTransactionSuccessful never runs and endTransaction in the finally
    // block rolls back; otherwise the insert commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClassInfo.insert(classInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteClassInfo(final ClassInfo classInfo) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfClassInfo.handle(classInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void udpateClassInfo(final ClassInfo classInfo) {
    __db.beginTransaction();
    try {
      // The count of changed rows returned by handle is dropped, so an object whose id is absent
      // from the table updates nothing and gives no signal.
      __updateAdapterOfClassInfo.handle(classInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ClassInfo getClassInfoFromLocalDB(String classReferenceId) {
    final String _sql = "Select * from class_info where class_ref_id=?";
    // Borrowed from Room's query pool with room for one argument and released in the finally
    // block, so it must not be used after the method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, which no row equals, so the method then returns null.
    if (classReferenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classReferenceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is resolved before reading; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing from the result.
      final int _cursorIndexOfClassReferenceId = _cursor.getColumnIndexOrThrow("class_ref_id");
      final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
      final int _cursorIndexOfSortorder = _cursor.getColumnIndexOrThrow("sort_order");
      final int _cursorIndexOfColorvalue = _cursor.getColumnIndexOrThrow("color_value");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfCreatedTimestamp = _cursor.getColumnIndexOrThrow("created_timestamp");
      final int _cursorIndexOfUpdatedTimestamp = _cursor.getColumnIndexOrThrow("updated_timestamp");
      final int _cursorIndexOfMappedCources = _cursor.getColumnIndexOrThrow("mapped_cources");
      final ClassInfo _result;
      // Only the first row is mapped; further rows with the same class_ref_id are ignored, and an
      // empty result yields null, which callers must check for.
      if(_cursor.moveToFirst()) {
        _result = new ClassInfo();
        final Integer _tmpClassReferenceId;
        // Integer columns go through isNull so that NULL maps to a null Integer. For example, a
        // row with sort_order NULL and color_value 5 gives getSortorder() null and getColorvalue()
        // 5.
        if (_cursor.isNull(_cursorIndexOfClassReferenceId)) {
          _tmpClassReferenceId = null;
        } else {
          _tmpClassReferenceId = _cursor.getInt(_cursorIndexOfClassReferenceId);
        }
        _result.setClassReferenceId(_tmpClassReferenceId);
        final String _tmpClassCode;
        _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
        _result.setClassCode(_tmpClassCode);
        final Integer _tmpSortorder;
        if (_cursor.isNull(_cursorIndexOfSortorder)) {
          _tmpSortorder = null;
        } else {
          _tmpSortorder = _cursor.getInt(_cursorIndexOfSortorder);
        }
        _result.setSortorder(_tmpSortorder);
        final Integer _tmpColorvalue;
        if (_cursor.isNull(_cursorIndexOfColorvalue)) {
          _tmpColorvalue = null;
        } else {
          _tmpColorvalue = _cursor.getInt(_cursorIndexOfColorvalue);
        }
        _result.setColorvalue(_tmpColorvalue);
        final String _tmpCreatedBy;
        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        _result.setCreatedBy(_tmpCreatedBy);
        final String _tmpCreatedTimestamp;
        _tmpCreatedTimestamp = _cursor.getString(_cursorIndexOfCreatedTimestamp);
        _result.setCreatedTimestamp(_tmpCreatedTimestamp);
        final String _tmpUpdatedTimestamp;
        _tmpUpdatedTimestamp = _cursor.getString(_cursorIndexOfUpdatedTimestamp);
        _result.setUpdatedTimestamp(_tmpUpdatedTimestamp);
        final String _tmpMappedCources;
        _tmpMappedCources = _cursor.getString(_cursorIndexOfMappedCources);
        _result.setMappedCources(_tmpMappedCources);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, so the cursor is closed and the pooled query
      // returned on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
