/*
 * Backs the ar_resources DAO with three statement adapters built in the constructor and two read
 * methods that run positional queries. Insert, delete and update each open a transaction, run
 * their adapter, and mark success before ending it, so a thrown exception rolls the write back.
 * getResourceVersion reads a single integer from the first row of its cursor.
 * getMappedResourceFromLocalDB maps each row to a new MappedResource. The ar_image_target_id
 * column is written from, and read back into, a nested MappedResourceID object.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.arentity.MappedResource;
import com.belnoria.buzzle.db.entity.arentity.MappedResourceID;

import java.util.ArrayList;
import java.util.List;

public class ArMappedResourceDao_Impl implements ArMappedResourceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMappedResource;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMappedResource;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMappedResource;

  public ArMappedResourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The eight placeholders map in order to the eight listed columns, so bind must fill indices 1
    // to 8 in that same order.
    this.__insertionAdapterOfMappedResource = new EntityInsertionAdapter<MappedResource>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ar_resources`(`ar_resource_id`,`ar_resource_name`,`ar_resource_type`,`ar_resource_path`,`ar_resource_version`,`created_timestamp`,`updated_timestamp`,`ar_image_target_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MappedResource value) {
        // Null checks come before each bind because a null Integer would fail when unboxed for
        // bindLong. Nulls are stored as SQL NULL.
        if (value.getArResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getArResourceId());
        }
        if (value.getArResourceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArResourceName());
        }
        if (value.getArResourceType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArResourceType());
        }
        if (value.getArResourcePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArResourcePath());
        }
        if (value.getArResourceVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getArResourceVersion());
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
        // A missing MappedResourceID and one whose id is null both store NULL in
        // ar_image_target_id.
        final MappedResourceID _arImageTargetId = value.getMappedResourceID();
        if (_arImageTargetId != null) {
          if (_arImageTargetId.getArImageTargetId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindLong(8, _arImageTargetId.getArImageTargetId());
          }
        } else {
          stmt.bindNull(8);
        }
      }
    };
    // Only ar_resource_id identifies the row to delete; the name, path, version and other fields
    // are not consulted.
    this.__deletionAdapterOfMappedResource = new EntityDeletionOrUpdateAdapter<MappedResource>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ar_resources` WHERE `ar_resource_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MappedResource value) {
        if (value.getArResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getArResourceId());
        }
      }
    };
    // Overwrites every column of the matching row. OR ABORT means a constraint failure raises an
    // exception rather than silently skipping the row.
    this.__updateAdapterOfMappedResource = new EntityDeletionOrUpdateAdapter<MappedResource>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ar_resources` SET `ar_resource_id` = ?,`ar_resource_name` = ?,`ar_resource_type` = ?,`ar_resource_path` = ?,`ar_resource_version` = ?,`created_timestamp` = ?,`updated_timestamp` = ?,`ar_image_target_id` = ? WHERE `ar_resource_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MappedResource value) {
        if (value.getArResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getArResourceId());
        }
        if (value.getArResourceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArResourceName());
        }
        if (value.getArResourceType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArResourceType());
        }
        if (value.getArResourcePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArResourcePath());
        }
        if (value.getArResourceVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getArResourceVersion());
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
        final MappedResourceID _arImageTargetId = value.getMappedResourceID();
        if (_arImageTargetId != null) {
          if (_arImageTargetId.getArImageTargetId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindLong(8, _arImageTargetId.getArImageTargetId());
          }
        } else {
          stmt.bindNull(8);
        }
        // Index 9 feeds the WHERE clause with the same ar_resource_id bound at index 1, so the id
        // itself is left unchanged by the update.
        if (value.getArResourceId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getArResourceId());
        }
      }
    };
  }

  @Override
  public void insertMappedResources(MappedResource mappedResource) {
    __db.beginTransaction();
    try {
      // A conflicting ar_resource_id leaves the stored row as it was, so changed fields are not
      // saved here. updateMappedResources is the path that rewrites an existing resource.
      __insertionAdapterOfMappedResource.insert(mappedResource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMappedResources(MappedResource mappedResource) {
    __db.beginTransaction();
    try {
      // The count of affected rows is dropped; no match means no change and no error.
      __deletionAdapterOfMappedResource.handle(mappedResource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMappedResources(MappedResource mappedResource) {
    __db.beginTransaction();
    try {
      // Runs inside the transaction opened above, so a constraint abort undoes the whole call.
      __updateAdapterOfMappedResource.handle(mappedResource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getResourceVersion(String ar_resource_id) {
    // Positional form of the interface's @Query, selecting a single column.
    final String _sql = "select ar_resource_version from ar_resources where ar_resource_id = ?";
    // Borrowed from Room's statement pool with one argument slot and released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (ar_resource_id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, ar_resource_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Only the first row is read, and column 0 is the sole selected column. No row gives 0, and
      // getInt also returns 0 for a NULL ar_resource_version. Callers therefore cannot tell a
      // missing resource from a stored version of 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MappedResource> getMappedResourceFromLocalDB(String arImageTargetId) {
    final String _sql = "select * from ar_resources where ar_image_target_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (arImageTargetId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, arImageTargetId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // All column indices are looked up before iterating. A missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfArResourceId = _cursor.getColumnIndexOrThrow("ar_resource_id");
      final int _cursorIndexOfArResourceName = _cursor.getColumnIndexOrThrow("ar_resource_name");
      final int _cursorIndexOfArResourceType = _cursor.getColumnIndexOrThrow("ar_resource_type");
      final int _cursorIndexOfArResourcePath = _cursor.getColumnIndexOrThrow("ar_resource_path");
      final int _cursorIndexOfArResourceVersion = _cursor.getColumnIndexOrThrow("ar_resource_version");
      final int _cursorIndexOfCreatedTimestamp = _cursor.getColumnIndexOrThrow("created_timestamp");
      final int _cursorIndexOfUpdatedTimestamp = _cursor.getColumnIndexOrThrow("updated_timestamp");
      final int _cursorIndexOfArImageTargetId = _cursor.getColumnIndexOrThrow("ar_image_target_id");
      // Capacity equals the row count; no matches gives an empty list, not null.
      final List<MappedResource> _result = new ArrayList<MappedResource>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MappedResource _item;
        final MappedResourceID _tmpArImageTargetId;
        // The MappedResourceID holder exists only for rows whose ar_image_target_id is non-null.
        // Otherwise the item's holder stays null.
        if (!(_cursor.isNull(_cursorIndexOfArImageTargetId) && _cursor.isNull(_cursorIndexOfArImageTargetId))) {
          _tmpArImageTargetId = new MappedResourceID();
          final Integer _tmpArImageTargetId1;
          if (_cursor.isNull(_cursorIndexOfArImageTargetId)) {
            _tmpArImageTargetId1 = null;
          } else {
            _tmpArImageTargetId1 = _cursor.getInt(_cursorIndexOfArImageTargetId);
          }
          _tmpArImageTargetId.setArImageTargetId(_tmpArImageTargetId1);
        }  else  {
          _tmpArImageTargetId = null;
        }
        _item = new MappedResource();
        final Integer _tmpArResourceId;
        // The isNull guard keeps NULL integers as null instead of the 0 that getInt would return.
        // For example, a NULL ar_resource_id maps to null, not 0.
        if (_cursor.isNull(_cursorIndexOfArResourceId)) {
          _tmpArResourceId = null;
        } else {
          _tmpArResourceId = _cursor.getInt(_cursorIndexOfArResourceId);
        }
        _item.setArResourceId(_tmpArResourceId);
        final String _tmpArResourceName;
        // getString already yields null for NULL columns, so text fields are copied straight
        // across.
        _tmpArResourceName = _cursor.getString(_cursorIndexOfArResourceName);
        _item.setArResourceName(_tmpArResourceName);
        final String _tmpArResourceType;
        _tmpArResourceType = _cursor.getString(_cursorIndexOfArResourceType);
        _item.setArResourceType(_tmpArResourceType);
        final String _tmpArResourcePath;
        _tmpArResourcePath = _cursor.getString(_cursorIndexOfArResourcePath);
        _item.setArResourcePath(_tmpArResourcePath);
        final Integer _tmpArResourceVersion;
        // Guarded like the id, so a NULL ar_resource_version becomes null here.
        // getResourceVersion, by contrast, reports the same row as 0.
        if (_cursor.isNull(_cursorIndexOfArResourceVersion)) {
          _tmpArResourceVersion = null;
        } else {
          _tmpArResourceVersion = _cursor.getInt(_cursorIndexOfArResourceVersion);
        }
        _item.setArResourceVersion(_tmpArResourceVersion);
        final String _tmpCreatedTimestamp;
        _tmpCreatedTimestamp = _cursor.getString(_cursorIndexOfCreatedTimestamp);
        _item.setCreatedTimestamp(_tmpCreatedTimestamp);
        final String _tmpUpdatedTimestamp;
        _tmpUpdatedTimestamp = _cursor.getString(_cursorIndexOfUpdatedTimestamp);
        _item.setUpdatedTimestamp(_tmpUpdatedTimestamp);
        // Null when the row's ar_image_target_id was NULL, matching how the bind routines treat an
        // absent holder.
        _item.setMappedResourceID(_tmpArImageTargetId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success or exception, freeing the cursor and returning the statement to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
