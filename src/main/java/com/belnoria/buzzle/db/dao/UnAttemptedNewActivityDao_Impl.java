/*
 * Implements the single-column lookup on unAttemptedNewActivity. It binds shortCode as the only
 * parameter and returns the first row's activity_type, or null when no row matches. The cursor and
 * the pooled query are freed in a finally block.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

public class UnAttemptedNewActivityDao_Impl implements UnAttemptedNewActivityDao {
    private final RoomDatabase __db;

    public UnAttemptedNewActivityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public String getActivityType(String shortCode) {
        final String _sql = "select activity_type from unAttemptedNewActivity where shortCode = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (shortCode == null) {
            // A null shortCode binds SQL NULL, which matches no row, so the result is null.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shortCode);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                // Index 0 is safe because activity_type is the only selected column; extra
                // matching rows are ignored.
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
