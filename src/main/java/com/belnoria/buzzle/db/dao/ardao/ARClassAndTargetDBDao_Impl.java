/*
 * Implements ARClassAndTargetDBDao over ar_class_resourcebundle_mapping. The three write methods
 * each wrap one prepared adapter in a transaction, and the read method maps query rows back into
 * ClassAndTargetDB objects. All statements bind the seven columns in the same fixed order: map id,
 * class ref id, target file id, bundle path, version, created and updated timestamps. Delete and
 * update both locate the row by ar_class_res_map_id. Nullable Integer and String fields are bound
 * as SQL NULL when unset, and on read they are turned back into null, so a round trip keeps
 * missing values missing.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.arentity.ClassAndTargetDB;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ARClassAndTargetDBDao_Impl implements ARClassAndTargetDBDao {
    private final RoomDatabase roomDatabase;
    /**
     * Built once in the constructor and reused on every insert call, as are the two adapters
     * below.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public ARClassAndTargetDBDao_Impl(final RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        // INSERT OR REPLACE matches the REPLACE strategy on the interface: a second insert with an
        // existing key replaces that row instead of throwing.
        this.insertionAdapter = new EntityInsertionAdapter<ClassAndTargetDB>(roomDatabase) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ar_class_resourcebundle_mapping`(`ar_class_res_map_id`,`class_ref_id`,`ar_overall_image_target_file_id`,`resource_bundle_path`,`class_version`,`created_timestamp`,`updated_timestamp`) VALUES (?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, ClassAndTargetDB entity) {
                if (entity.getArClassResMapId() == null) {
                    stmt.bindNull(1);
                } else {
                    // The null check comes first because unboxing a null Integer would throw
                    // NullPointerException. Otherwise the cast unboxes and widens, so id 7 binds
                    // as 7L.
                    stmt.bindLong(1, (long)entity.getArClassResMapId());
                }
                if (entity.getClassRefId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, (long)entity.getClassRefId());
                }
                if (entity.getArOverallImageTargetFileId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, (long)entity.getArOverallImageTargetFileId());
                }
                if (entity.getResourceBundlePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getResourceBundlePath());
                }
                if (entity.getClassVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, (long)entity.getClassVersion());
                }
                if (entity.getCreatedTimestamp() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getCreatedTimestamp());
                }
                if (entity.getUpdatedTimestamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getUpdatedTimestamp());
                }
            }
        };
        // Only ar_class_res_map_id is bound. An entity with a null id binds NULL, and `= NULL`
        // never matches, so nothing is deleted.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ClassAndTargetDB>(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM `ar_class_resourcebundle_mapping` WHERE `ar_class_res_map_id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, ClassAndTargetDB entity) {
                if (entity.getArClassResMapId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, (long) entity.getArClassResMapId());
                }
            }
        };
        // The statement has eight placeholders: the seven SET values in column order, then the
        // WHERE key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ClassAndTargetDB>(roomDatabase) {
            public String createQuery() {
                return "UPDATE OR ABORT `ar_class_resourcebundle_mapping` SET `ar_class_res_map_id` = ?,`class_ref_id` = ?,`ar_overall_image_target_file_id` = ?,`resource_bundle_path` = ?,`class_version` = ?,`created_timestamp` = ?,`updated_timestamp` = ? WHERE `ar_class_res_map_id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, ClassAndTargetDB entity) {
                if (entity.getArClassResMapId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, (long)entity.getArClassResMapId());
                }
                if (entity.getClassRefId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, (long)entity.getClassRefId());
                }
                if (entity.getArOverallImageTargetFileId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, (long)entity.getArOverallImageTargetFileId());
                }
                if (entity.getResourceBundlePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getResourceBundlePath());
                }
                if (entity.getClassVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, (long)entity.getClassVersion());
                }
                if (entity.getCreatedTimestamp() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getCreatedTimestamp());
                }
                if (entity.getUpdatedTimestamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getUpdatedTimestamp());
                }
                // Placeholder 8 reads the same id as placeholder 1. So if an entity's id is
                // changed before update is called, the statement targets the row with the new id,
                // not the old one.
                if (entity.getArClassResMapId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, (long) entity.getArClassResMapId());
                }

            }
        };
    }

    public void insertClassAndTargetInfoInLocalDB(final ClassAndTargetDB classAndTargetDB) {
        this.roomDatabase.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction
            // discards the write.
            this.insertionAdapter.insert(classAndTargetDB);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    public void deleteClassAndTargetDB(final ClassAndTargetDB classAndTargetDB) {
        this.roomDatabase.beginTransaction();
        try {
            // The affected-row count returned by handle is discarded, so deleting a row that is
            // absent gives no signal to the caller.
            this.deletionAdapter.handle(classAndTargetDB);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    public void updateClassAndTargetDB(final ClassAndTargetDB classAndTargetDB) {
        this.roomDatabase.beginTransaction();
        try {
            // UPDATE OR ABORT throws on a constraint conflict, and the skipped success mark lets
            // endTransaction roll back.
            this.updateAdapter.handle(classAndTargetDB);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    /**
     * Runs the query once, reads the column positions by name, then builds one ClassAndTargetDB
     * per row. The same acquired statement and cursor are used until the finally block frees them.
     */
    public List<ClassAndTargetDB> getClassAndTargetDBList(String id) {
        final String _sql = "select * from ar_class_resourcebundle_mapping where class_ref_id = ?";
        // Takes a pooled query object sized for one argument. It must be released after use, which
        // the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and `class_ref_id = NULL` matches no row, so the result is an
        // empty list.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = this.roomDatabase.query(_statement);
        try {
            // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks a named column.
            final int _cursorIndexOfArClassResMapId = _cursor.getColumnIndexOrThrow("ar_class_res_map_id");
            final int _cursorIndexOfClassRefId = _cursor.getColumnIndexOrThrow("class_ref_id");
            final int _cursorIndexOfArOverallImageTargetFileId = _cursor.getColumnIndexOrThrow("ar_overall_image_target_file_id");
            final int _cursorIndexOfResourceBundlePath = _cursor.getColumnIndexOrThrow("resource_bundle_path");
            final int _cursorIndexOfClassVersion = _cursor.getColumnIndexOrThrow("class_version");
            final int _cursorIndexOfCreatedTimestamp = _cursor.getColumnIndexOrThrow("created_timestamp");
            final int _cursorIndexOfUpdatedTimestamp = _cursor.getColumnIndexOrThrow("updated_timestamp");
            // Sized from the row count. With no rows the loop never runs and an empty list, not
            // null, is returned.
            final List<ClassAndTargetDB> _result = new ArrayList<ClassAndTargetDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ClassAndTargetDB _item = new ClassAndTargetDB();
                final Integer _tmpArClassResMapId;
                // isNull is checked before getInt so that a SQL NULL becomes a null Integer
                // instead of a number.
                if (_cursor.isNull(_cursorIndexOfArClassResMapId)) {
                    _tmpArClassResMapId = null;
                } else {
                    _tmpArClassResMapId = _cursor.getInt(_cursorIndexOfArClassResMapId);
                }
                _item.setArClassResMapId(_tmpArClassResMapId);
                final Integer _tmpClassRefId;
                if (_cursor.isNull(_cursorIndexOfClassRefId)) {
                    _tmpClassRefId = null;
                } else {
                    _tmpClassRefId = _cursor.getInt(_cursorIndexOfClassRefId);
                }
                _item.setClassRefId(_tmpClassRefId);
                final Integer _tmpArOverallImageTargetFileId;
                if (_cursor.isNull(_cursorIndexOfArOverallImageTargetFileId)) {
                    _tmpArOverallImageTargetFileId = null;
                } else {
                    _tmpArOverallImageTargetFileId = _cursor.getInt(_cursorIndexOfArOverallImageTargetFileId);
                }
                _item.setArOverallImageTargetFileId(_tmpArOverallImageTargetFileId);
                final String _tmpResourceBundlePath;
                // Text columns are read straight into the entity, with no isNull branch.
                _tmpResourceBundlePath = _cursor.getString(_cursorIndexOfResourceBundlePath);
                _item.setResourceBundlePath(_tmpResourceBundlePath);
                final Integer _tmpClassVersion;
                if (_cursor.isNull(_cursorIndexOfClassVersion)) {
                    _tmpClassVersion = null;
                } else {
                    _tmpClassVersion = _cursor.getInt(_cursorIndexOfClassVersion);
                }
                _item.setClassVersion(_tmpClassVersion);
                final String _tmpCreatedTimestamp;
                _tmpCreatedTimestamp = _cursor.getString(_cursorIndexOfCreatedTimestamp);
                _item.setCreatedTimestamp(_tmpCreatedTimestamp);
                final String _tmpUpdatedTimestamp;
                _tmpUpdatedTimestamp = _cursor.getString(_cursorIndexOfUpdatedTimestamp);
                _item.setUpdatedTimestamp(_tmpUpdatedTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws. The cursor is closed before the statement goes back
            // to the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
