/*
 * Maps MappingInfo objects to rows of the ar_image_targets table and back, using Room statement
 * adapters over one RoomDatabase. The constructor builds three adapters once. Each pairs a SQL
 * string with a bind method that copies the object's getters into numbered placeholders. The
 * insert, delete and update methods each run one adapter inside its own transaction. The lookup
 * runs a parameterized select and rebuilds one MappingInfo per returned row through its setters.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.arentity.MappingInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class ArMappingInfoDao_Impl implements ArMappingInfoDao {
  // Shared by all three adapters and by every method below, so transactions and queries all run
  // against this one database.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert: Room prepares the statement from
  // createQuery and calls bind before each execution.
  private final EntityInsertionAdapter __insertionAdapterOfMappingInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMappingInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMappingInfo;

  public ArMappingInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMappingInfo = new EntityInsertionAdapter<MappingInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: when the new row collides with an existing one on a unique or key
        // constraint, SQLite deletes the old row and inserts this one instead of raising an error.
        return "INSERT OR REPLACE INTO `ar_image_targets`(`ar_image_target_id`,`ar_overall_image_target_file_id`,`ar_image_target_name`,`created_timestamp`,`updated_timestamp`,`ar_image_target_path`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MappingInfo value) {
        // Placeholders are 1-based and follow the column order of the INSERT list, so the six
        // binds must keep that order. Each getter is null-checked because unboxing a null Integer
        // into bindLong would throw NullPointerException; null becomes SQL NULL instead.
        if (value.getArImageTargetId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getArImageTargetId());
        }
        if (value.getArOverallImageTargetFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getArOverallImageTargetFileId());
        }
        if (value.getArImageTargetName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArImageTargetName());
        }
        if (value.getCreatedTimestamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedTimestamp());
        }
        if (value.getUpdatedTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdatedTimestamp());
        }
        if (value.getArImageTargetPathh() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArImageTargetPathh());
        }
      }
    };
    this.__deletionAdapterOfMappingInfo = new EntityDeletionOrUpdateAdapter<MappingInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on ar_image_target_id alone; no other field of the passed object takes
        // part in the delete.
        return "DELETE FROM `ar_image_targets` WHERE `ar_image_target_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MappingInfo value) {
        // A null id binds NULL, and because a comparison with NULL is never true in SQL, the
        // delete then removes nothing rather than failing.
        if (value.getArImageTargetId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getArImageTargetId());
        }
      }
    };
    this.__updateAdapterOfMappingInfo = new EntityDeletionOrUpdateAdapter<MappingInfo>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation throw instead of being resolved silently;
        // the exception skips setTransactionSuccessful in the caller, so the transaction rolls
        // back.
        return "UPDATE OR ABORT `ar_image_targets` SET `ar_image_target_id` = ?,`ar_overall_image_target_file_id` = ?,`ar_image_target_name` = ?,`created_timestamp` = ?,`updated_timestamp` = ?,`ar_image_target_path` = ? WHERE `ar_image_target_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MappingInfo value) {
        if (value.getArImageTargetId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getArImageTargetId());
        }
        if (value.getArOverallImageTargetFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getArOverallImageTargetFileId());
        }
        if (value.getArImageTargetName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArImageTargetName());
        }
        if (value.getCreatedTimestamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedTimestamp());
        }
        if (value.getUpdatedTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdatedTimestamp());
        }
        if (value.getArImageTargetPathh() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArImageTargetPathh());
        }
        // Placeholder 7 feeds the WHERE clause with the same id as placeholder 1, so the row is
        // found by its current id and that column is rewritten with the same value; an object with
        // a null id matches no row and updates nothing.
        if (value.getArImageTargetId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getArImageTargetId());
        }
      }
    };
  }

  @Override
  public void insertArImageTargetDatas(final MappingInfo arImageTargetDatas) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the change back; when it returns normally the insert commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMappingInfo.insert(arImageTargetDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteArImageTargetDatas(final MappingInfo arImageTargetDatas) {
    __db.beginTransaction();
    try {
      // handle binds the object and runs the DELETE; its affected-row count is discarded here, so
      // deleting a row that does not exist is a silent no-op.
      __deletionAdapterOfMappingInfo.handle(arImageTargetDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateArImageTargetDatas(final MappingInfo arImageTargetDatas) {
    __db.beginTransaction();
    try {
      // As with delete, the number of updated rows is dropped, so a caller cannot tell a missing
      // row from a successful update.
      __updateAdapterOfMappingInfo.handle(arImageTargetDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MappingInfo> getMappingInfoFromLocalDB(String arImageTargetName) {
    final String _sql = "select * from ar_image_targets WHERE ar_image_target_name = ?";
    // acquire borrows a pooled query object sized for one argument; the finally block hands it
    // back with release after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and since `= NULL` matches no row, the method then returns an empty
    // list.
    if (arImageTargetName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, arImageTargetName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if any of these six columns is absent from the result.
      final int _cursorIndexOfArImageTargetId = _cursor.getColumnIndexOrThrow("ar_image_target_id");
      final int _cursorIndexOfArOverallImageTargetFileId = _cursor.getColumnIndexOrThrow("ar_overall_image_target_file_id");
      final int _cursorIndexOfArImageTargetName = _cursor.getColumnIndexOrThrow("ar_image_target_name");
      final int _cursorIndexOfCreatedTimestamp = _cursor.getColumnIndexOrThrow("created_timestamp");
      final int _cursorIndexOfUpdatedTimestamp = _cursor.getColumnIndexOrThrow("updated_timestamp");
      final int _cursorIndexOfArImageTargetPathh = _cursor.getColumnIndexOrThrow("ar_image_target_path");
      // Sized to the row count up front; with no matching rows the method returns an empty list,
      // not null.
      final List<MappingInfo> _result = new ArrayList<MappingInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MappingInfo _item;
        _item = new MappingInfo();
        final Integer _tmpArImageTargetId;
        // Integer columns are checked with isNull first, so a NULL id stays null on the item
        // instead of being read as a number; the String columns are read directly.
        if (_cursor.isNull(_cursorIndexOfArImageTargetId)) {
          _tmpArImageTargetId = null;
        } else {
          _tmpArImageTargetId = _cursor.getInt(_cursorIndexOfArImageTargetId);
        }
        _item.setArImageTargetId(_tmpArImageTargetId);
        final Integer _tmpArOverallImageTargetFileId;
        if (_cursor.isNull(_cursorIndexOfArOverallImageTargetFileId)) {
          _tmpArOverallImageTargetFileId = null;
        } else {
          _tmpArOverallImageTargetFileId = _cursor.getInt(_cursorIndexOfArOverallImageTargetFileId);
        }
        _item.setArOverallImageTargetFileId(_tmpArOverallImageTargetFileId);
        final String _tmpArImageTargetName;
        _tmpArImageTargetName = _cursor.getString(_cursorIndexOfArImageTargetName);
        _item.setArImageTargetName(_tmpArImageTargetName);
        final String _tmpCreatedTimestamp;
        _tmpCreatedTimestamp = _cursor.getString(_cursorIndexOfCreatedTimestamp);
        _item.setCreatedTimestamp(_tmpCreatedTimestamp);
        final String _tmpUpdatedTimestamp;
        _tmpUpdatedTimestamp = _cursor.getString(_cursorIndexOfUpdatedTimestamp);
        _item.setUpdatedTimestamp(_tmpUpdatedTimestamp);
        final String _tmpArImageTargetPathh;
        _tmpArImageTargetPathh = _cursor.getString(_cursorIndexOfArImageTargetPathh);
        _item.setArImageTargetPathh(_tmpArImageTargetPathh);
        _result.add(_item);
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
