/*
 * Implements ARTargetDBInfoDAO over ar_overall_image_target_files. It holds one prepared adapter
 * each for insert, delete and update, and each write method runs its adapter inside its own
 * transaction. Two read methods query the table directly: one maps whole rows into TargetDBInfo
 * objects, the other reads just the version column of one row. All statements bind the seven
 * columns in a fixed order, ending with the created and updated timestamps, and match rows on
 * ar_overall_image_target_file_id. Unset Integer and String fields become SQL NULL and map back to
 * null on read.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.arentity.TargetDBInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ARTargetDBInfoDAO_Impl implements ARTargetDBInfoDAO {
    private final RoomDatabase roomDatabase;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public ARTargetDBInfoDAO_Impl(final RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        // INSERT OR IGNORE skips a row whose key already exists, without an exception.
        // Re-inserting an existing id therefore does not refresh its paths or version, and
        // updateArTargetDbInfo is the path that changes a stored row.
        this.insertionAdapter = new EntityInsertionAdapter<TargetDBInfo>(roomDatabase) {
            public String createQuery() {
                return "INSERT OR IGNORE INTO `ar_overall_image_target_files`(`ar_overall_image_target_file_id`,`ar_image_target_file_name`,`ar_image_target_dB_file_path`,`ar_image_target_xml_file_path`,`ar_image_target_file_version`,`created_timestamp`,`updated_timestamp`) VALUES (?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, TargetDBInfo entity) {
                if (entity.getArOverallImageTargetFileId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, (long)entity.getArOverallImageTargetFileId());
                }
                if (entity.getArImageTargetFileName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getArImageTargetFileName());
                }
                if (entity.getArImageTargetDbFilePath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getArImageTargetDbFilePath());
                }
                if (entity.getArImageTargetXmlFilePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getArImageTargetXmlFilePath());
                }
                if (entity.getArImageTargetFileVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    // The null check avoids unboxing a null Integer. A version of 3 binds as 3L.
                    stmt.bindLong(5, (long)entity.getArImageTargetFileVersion());
                }
                if (entity.getCreatedTimestamp() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getCreatedTimestamp());
                }
                // getUpdatedTinmestamp supplies the updated_timestamp column, and the read path
                // below stores it back through setUpdatedTinmestamp.
                if (entity.getUpdatedTinmestamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getUpdatedTinmestamp());
                }
            }
        };
        // Matches only on the id. A null id binds NULL, which matches no row, so nothing is
        // deleted.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TargetDBInfo>(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM `ar_overall_image_target_files` WHERE `ar_overall_image_target_file_id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, TargetDBInfo entity) {
                if (entity.getArOverallImageTargetFileId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, (long)entity.getArOverallImageTargetFileId());
                }
            }
        };
        // The statement has eight placeholders: seven SET values in column order, then the WHERE
        // id.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TargetDBInfo>(roomDatabase) {
            public String createQuery() {
                return "UPDATE OR ABORT `ar_overall_image_target_files` SET `ar_overall_image_target_file_id` = ?,`ar_image_target_file_name` = ?,`ar_image_target_dB_file_path` = ?,`ar_image_target_xml_file_path` = ?,`ar_image_target_file_version` = ?,`created_timestamp` = ?,`updated_timestamp` = ? WHERE `ar_overall_image_target_file_id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, TargetDBInfo entity) {
                if (entity.getArOverallImageTargetFileId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, (long)entity.getArOverallImageTargetFileId());
                }
                if (entity.getArImageTargetFileName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getArImageTargetFileName());
                }
                if (entity.getArImageTargetDbFilePath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getArImageTargetDbFilePath());
                }
                if (entity.getArImageTargetXmlFilePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getArImageTargetXmlFilePath());
                }
                if (entity.getArImageTargetFileVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, (long)entity.getArImageTargetFileVersion());
                }
                if (entity.getCreatedTimestamp() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getCreatedTimestamp());
                }
                if (entity.getUpdatedTinmestamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getUpdatedTinmestamp());
                }
                // The WHERE id comes from the same getter as placeholder 1. An entity whose id was
                // changed therefore updates the row with the new id, if any, not the old one.
                if (entity.getArOverallImageTargetFileId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, (long)entity.getArOverallImageTargetFileId());
                }

            }
        };
    }

    public void insertArTargetDbInfo(final TargetDBInfo targetDBInfo) {
        this.roomDatabase.beginTransaction();
        try {
            // An ignored conflict still completes normally, so the transaction commits with no
            // change.
            this.insertionAdapter.insert(targetDBInfo);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    public void deleteArTargetDbInfo(final TargetDBInfo targetDBInfo) {
        this.roomDatabase.beginTransaction();
        try {
            // handle returns the number of rows deleted, but the count is discarded here.
            this.deletionAdapter.handle(targetDBInfo);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    public void updateArTargetDbInfo(final TargetDBInfo targetDBInfo) {
        this.roomDatabase.beginTransaction();
        try {
            // An exception from UPDATE OR ABORT skips the success mark, and endTransaction rolls
            // back.
            this.updateAdapter.handle(targetDBInfo);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    /**
     * Binds the id as text, runs the query, resolves column positions once, and then builds one
     * TargetDBInfo per row until the cursor is exhausted.
     */
    public List<TargetDBInfo> getTargetDBInfoList(String arOverallImageTargetFileId) {
        final String _sql = "select * from  ar_overall_image_target_files where ar_overall_image_target_file_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and `= NULL` matches nothing, so the list comes back empty.
        if (arOverallImageTargetFileId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, arOverallImageTargetFileId);
        }
        final Cursor _cursor = this.roomDatabase.query(_statement);
        try {
            // Each getColumnIndexOrThrow throws IllegalArgumentException if the named column is
            // absent from the result.
            final int _cursorIndexOfArOverallImageTargetFileId = _cursor.getColumnIndexOrThrow("ar_overall_image_target_file_id");
            final int _cursorIndexOfArImageTargetFileName = _cursor.getColumnIndexOrThrow("ar_image_target_file_name");
            final int _cursorIndexOfArImageTargetDbFilePath = _cursor.getColumnIndexOrThrow("ar_image_target_dB_file_path");
            final int _cursorIndexOfArImageTargetXmlFilePath = _cursor.getColumnIndexOrThrow("ar_image_target_xml_file_path");
            final int _cursorIndexOfArImageTargetFileVersion = _cursor.getColumnIndexOrThrow("ar_image_target_file_version");
            final int _cursorIndexOfCreatedTimestamp = _cursor.getColumnIndexOrThrow("created_timestamp");
            final int _cursorIndexOfUpdatedTinmestamp = _cursor.getColumnIndexOrThrow("updated_timestamp");
            // Pre-sized from the row count. No rows gives an empty list, never null.
            final List<TargetDBInfo> _result = new ArrayList<TargetDBInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TargetDBInfo _item = new TargetDBInfo();
                final Integer _tmpArOverallImageTargetFileId;
                // The id and version columns are checked with isNull so that SQL NULL maps to a
                // null Integer. The text columns are read directly.
                if (_cursor.isNull(_cursorIndexOfArOverallImageTargetFileId)) {
                    _tmpArOverallImageTargetFileId = null;
                } else {
                    _tmpArOverallImageTargetFileId = _cursor.getInt(_cursorIndexOfArOverallImageTargetFileId);
                }
                _item.setArOverallImageTargetFileId(_tmpArOverallImageTargetFileId);
                final String _tmpArImageTargetFileName;
                _tmpArImageTargetFileName = _cursor.getString(_cursorIndexOfArImageTargetFileName);
                _item.setArImageTargetFileName(_tmpArImageTargetFileName);
                final String _tmpArImageTargetDbFilePath;
                _tmpArImageTargetDbFilePath = _cursor.getString(_cursorIndexOfArImageTargetDbFilePath);
                _item.setArImageTargetDbFilePath(_tmpArImageTargetDbFilePath);
                final String _tmpArImageTargetXmlFilePath;
                _tmpArImageTargetXmlFilePath = _cursor.getString(_cursorIndexOfArImageTargetXmlFilePath);
                _item.setArImageTargetXmlFilePath(_tmpArImageTargetXmlFilePath);
                final Integer _tmpArImageTargetFileVersion;
                if (_cursor.isNull(_cursorIndexOfArImageTargetFileVersion)) {
                    _tmpArImageTargetFileVersion = null;
                } else {
                    _tmpArImageTargetFileVersion = _cursor.getInt(_cursorIndexOfArImageTargetFileVersion);
                }
                _item.setArImageTargetFileVersion(_tmpArImageTargetFileVersion);
                final String _tmpCreatedTimestamp;
                _tmpCreatedTimestamp = _cursor.getString(_cursorIndexOfCreatedTimestamp);
                _item.setCreatedTimestamp(_tmpCreatedTimestamp);
                final String _tmpUpdatedTinmestamp;
                _tmpUpdatedTinmestamp = _cursor.getString(_cursorIndexOfUpdatedTinmestamp);
                _item.setUpdatedTinmestamp(_tmpUpdatedTinmestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement returned to the pool, even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads only the first column of the first matching row. For example, if id 12 is stored with
     * version 2, the method returns 2. If id 12 has no row, it returns 0, the same result as a
     * stored version of 0.
     */
    public int getTargetDBVersionCursor(int targetFileID) {
        final String _sql = "select ar_image_target_file_version from ar_overall_image_target_files where ar_overall_image_target_file_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // bindLong takes the int widened to long, so id 12 binds as 12L.
        _statement.bindLong(_argIndex,targetFileID);
        final Cursor _cursor = this.roomDatabase.query(_statement);
        try {
            final int _result;
            // moveToFirst is false when no row matched, which selects the 0 fallback. Any rows
            // after the first are ignored.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released on every path, including the
            // no-row path.
            _cursor.close();
            _statement.release();
        }
    }
}
