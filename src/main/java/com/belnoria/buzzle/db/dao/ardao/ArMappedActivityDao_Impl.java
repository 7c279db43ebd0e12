/*
 * Implements the activity-mapping DAO over a RoomDatabase using three adapters built once in the
 * constructor: one for insert, one for delete and one for update. Each adapter pairs an SQL string
 * with a bind routine that copies MappedActivity getters into numbered placeholders. Every write
 * method wraps its adapter call in a transaction that is marked successful only after the adapter
 * returns, so an exception rolls the write back. The query method borrows a pooled statement and
 * turns each cursor row into a new MappedActivity. It then closes the cursor and releases the
 * statement in a finally block. The ar_image_target_id column travels through a nested
 * MappedActivityID object rather than a direct field.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.arentity.MappedActivity;
import com.belnoria.buzzle.db.entity.arentity.MappedActivityID;

import java.util.ArrayList;
import java.util.List;

public class ArMappedActivityDao_Impl implements ArMappedActivityDao {
  /**
   * The same database is shared by all three adapters and every method, so the adapters compile
   * their statements against it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert call rather than recreated per call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMappedActivity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMappedActivity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMappedActivity;

  public ArMappedActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder order in createQuery must match the index order in bind: position 1 is
    // activity_ref_id and position 10 is ar_image_target_id. Reordering one without the other
    // writes values into the wrong columns.
    this.__insertionAdapterOfMappedActivity = new EntityInsertionAdapter<MappedActivity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ar_image_target_activity_mapping`(`activity_ref_id`,`ar_image_target_activity_map_id`,`activity_code`,`activity_short_code`,`activity_description`,`activity_version`,`created_by`,`created_timestamp`,`updated_timestamp`,`ar_image_target_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MappedActivity value) {
        // Each getter is null-checked first because bindLong takes a primitive, and a null Integer
        // would throw NullPointerException when unboxed. A null is written as SQL NULL instead.
        if (value.getActivityRefId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getActivityRefId());
        }
        if (value.getAr_image_target_activity_map_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAr_image_target_activity_map_id());
        }
        if (value.getActivityCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActivityCode());
        }
        if (value.getActivityShortcode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActivityShortcode());
        }
        if (value.getActivityDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActivityDescription());
        }
        if (value.getActivityVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getActivityVersion());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedBy());
        }
        if (value.getCreatedTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatedTimestamp());
        }
        if (value.getUpdatedTimestamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdatedTimestamp());
        }
        // ar_image_target_id is read from the nested MappedActivityID. A missing holder and a
        // holder whose id is null both bind NULL at position 10.
        final MappedActivityID _arImageTargetActivityID = value.getMappedActivityID();
        if (_arImageTargetActivityID != null) {
          if (_arImageTargetActivityID.getArImageTargetId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _arImageTargetActivityID.getArImageTargetId());
          }
        } else {
          stmt.bindNull(10);
        }
      }
    };
    // Deletes by activity_ref_id alone, so only that value is bound and the object's other fields
    // are ignored. With a null ref id the WHERE clause compares against NULL, which matches no row
    // in SQL.
    this.__deletionAdapterOfMappedActivity = new EntityDeletionOrUpdateAdapter<MappedActivity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ar_image_target_activity_mapping` WHERE `activity_ref_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MappedActivity value) {
        if (value.getActivityRefId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getActivityRefId());
        }
      }
    };
    // Rewrites all ten columns of the row whose activity_ref_id equals the object's ref id. Under
    // OR ABORT, a constraint violation aborts the statement and the exception propagates out of
    // handle.
    this.__updateAdapterOfMappedActivity = new EntityDeletionOrUpdateAdapter<MappedActivity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ar_image_target_activity_mapping` SET `activity_ref_id` = ?,`ar_image_target_activity_map_id` = ?,`activity_code` = ?,`activity_short_code` = ?,`activity_description` = ?,`activity_version` = ?,`created_by` = ?,`created_timestamp` = ?,`updated_timestamp` = ?,`ar_image_target_id` = ? WHERE `activity_ref_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MappedActivity value) {
        if (value.getActivityRefId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getActivityRefId());
        }
        if (value.getAr_image_target_activity_map_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAr_image_target_activity_map_id());
        }
        if (value.getActivityCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActivityCode());
        }
        if (value.getActivityShortcode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActivityShortcode());
        }
        if (value.getActivityDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActivityDescription());
        }
        if (value.getActivityVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getActivityVersion());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedBy());
        }
        if (value.getCreatedTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatedTimestamp());
        }
        if (value.getUpdatedTimestamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdatedTimestamp());
        }
        final MappedActivityID _arImageTargetActivityID = value.getMappedActivityID();
        if (_arImageTargetActivityID != null) {
          if (_arImageTargetActivityID.getArImageTargetId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _arImageTargetActivityID.getArImageTargetId());
          }
        } else {
          stmt.bindNull(10);
        }
        // Position 11 is the WHERE key and repeats the value bound at position 1, so the row is
        // found by the same id it is rewritten with.
        if (value.getActivityRefId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getActivityRefId());
        }
      }
    };
  }

  @Override
  public void insertActivityMappingInfo(MappedActivity mappedActivity) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    __db.beginTransaction();
    try {
      // With INSERT OR IGNORE, a duplicate key leaves the stored row untouched and raises nothing,
      // so this call cannot refresh an existing mapping.
      __insertionAdapterOfMappedActivity.insert(mappedActivity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMappedActivityInfo(MappedActivity MappedActivity) {
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so deleting a row that does not exist is a silent
      // no-op.
      __deletionAdapterOfMappedActivity.handle(MappedActivity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateActivityMappingInfo(MappedActivity mappedActivity) {
    __db.beginTransaction();
    try {
      // Zero matched rows is not reported; the update simply changes nothing.
      __updateAdapterOfMappedActivity.handle(mappedActivity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MappedActivity> getMappedActivityFromLocalDB(String ar_image_target_id) {
    // Same text as the interface's @Query, with the named parameter replaced by a positional ?.
    final String _sql = "select * from ar_image_target_activity_mapping where ar_image_target_id = ?";
    // Borrows a statement with one argument slot from Room's pool; it must be handed back by
    // release in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null argument binds NULL, and since = NULL is never true in SQL, the result is then an
    // empty list.
    if (ar_image_target_id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, ar_image_target_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks any of these columns.
      final int _cursorIndexOfActivityRefId = _cursor.getColumnIndexOrThrow("activity_ref_id");
      final int _cursorIndexOfArImageTargetActivityMapId = _cursor.getColumnIndexOrThrow("ar_image_target_activity_map_id");
      final int _cursorIndexOfActivityCode = _cursor.getColumnIndexOrThrow("activity_code");
      final int _cursorIndexOfActivityShortcode = _cursor.getColumnIndexOrThrow("activity_short_code");
      final int _cursorIndexOfActivityDescription = _cursor.getColumnIndexOrThrow("activity_description");
      final int _cursorIndexOfActivityVersion = _cursor.getColumnIndexOrThrow("activity_version");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfCreatedTimestamp = _cursor.getColumnIndexOrThrow("created_timestamp");
      final int _cursorIndexOfUpdatedTimestamp = _cursor.getColumnIndexOrThrow("updated_timestamp");
      final int _cursorIndexOfArImageTargetId = _cursor.getColumnIndexOrThrow("ar_image_target_id");
      // Sized to the row count. A query with no matches yields an empty list, never null.
      final List<MappedActivity> _result = new ArrayList<MappedActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MappedActivity _item;
        final MappedActivityID _tmpMappedActivityID;
        // A MappedActivityID holder is created only when ar_image_target_id is non-null. A NULL
        // column leaves the item's holder null.
        if (!(_cursor.isNull(_cursorIndexOfArImageTargetId) && _cursor.isNull(_cursorIndexOfArImageTargetId))) {
          _tmpMappedActivityID = new MappedActivityID();
          final Integer _tmpArImageTargetId;
          if (_cursor.isNull(_cursorIndexOfArImageTargetId)) {
            _tmpArImageTargetId = null;
          } else {
            _tmpArImageTargetId = _cursor.getInt(_cursorIndexOfArImageTargetId);
          }
          _tmpMappedActivityID.setArImageTargetId(_tmpArImageTargetId);
        }  else  {
          _tmpMappedActivityID = null;
        }
        _item = new MappedActivity();
        final Integer _tmpActivityRefId;
        // Integer columns are checked with isNull first because getInt returns 0 for NULL. This
        // keeps null distinct from zero, so a NULL activity_ref_id reads back as null, not 0.
        if (_cursor.isNull(_cursorIndexOfActivityRefId)) {
          _tmpActivityRefId = null;
        } else {
          _tmpActivityRefId = _cursor.getInt(_cursorIndexOfActivityRefId);
        }
        _item.setActivityRefId(_tmpActivityRefId);
        final String _tmpAr_image_target_activity_map_id;
        // Text columns need no check, since getString already returns null for a NULL column.
        _tmpAr_image_target_activity_map_id = _cursor.getString(_cursorIndexOfArImageTargetActivityMapId);
        _item.setAr_image_target_activity_map_id(_tmpAr_image_target_activity_map_id);
        final String _tmpActivityCode;
        _tmpActivityCode = _cursor.getString(_cursorIndexOfActivityCode);
        _item.setActivityCode(_tmpActivityCode);
        final String _tmpActivityShortcode;
        _tmpActivityShortcode = _cursor.getString(_cursorIndexOfActivityShortcode);
        _item.setActivityShortcode(_tmpActivityShortcode);
        final String _tmpActivityDescription;
        _tmpActivityDescription = _cursor.getString(_cursorIndexOfActivityDescription);
        _item.setActivityDescription(_tmpActivityDescription);
        final Integer _tmpActivityVersion;
        // Same guard as for the ref id: a NULL activity_version becomes null on the item rather
        // than version 0.
        if (_cursor.isNull(_cursorIndexOfActivityVersion)) {
          _tmpActivityVersion = null;
        } else {
          _tmpActivityVersion = _cursor.getInt(_cursorIndexOfActivityVersion);
        }
        _item.setActivityVersion(_tmpActivityVersion);
        final String _tmpCreatedBy;
        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreatedBy(_tmpCreatedBy);
        final String _tmpCreatedTimestamp;
        _tmpCreatedTimestamp = _cursor.getString(_cursorIndexOfCreatedTimestamp);
        _item.setCreatedTimestamp(_tmpCreatedTimestamp);
        final String _tmpUpdatedTimestamp;
        _tmpUpdatedTimestamp = _cursor.getString(_cursorIndexOfUpdatedTimestamp);
        _item.setUpdatedTimestamp(_tmpUpdatedTimestamp);
        // Set after the scalar fields. It is null when the row's ar_image_target_id was NULL.
        _item.setMappedActivityID(_tmpMappedActivityID);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both statements run even when reading throws, so neither the cursor nor the pooled
      // statement is left open.
      _cursor.close();
      _statement.release();
    }
  }
}
