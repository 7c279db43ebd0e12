/*
 * Implements SubscriptionDao over a RoomDatabase. An insertion adapter stores the userid string
 * and six boolean flags as 1 or 0 integers. The read converts those integers back to booleans,
 * treating any nonzero value as true. A deletion adapter removes a row by userid, and a shared
 * statement clears the whole table. Each write runs in its own transaction, and the read fills at
 * most one Subscriptions object from the first matching row.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.profile.models.Subscriptions;

public class SubscriptionDao_Impl implements SubscriptionDao {
    private final RoomDatabase __db;

    /**
     * Binds userid plus six flags for INSERT OR REPLACE.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSubscriptions;

    /**
     * Binds only userid; the other flags of the passed entity play no part in matching.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSubscriptions;

    /**
     * Reusable delete-all statement, acquired and released in deleteAllSubscriptionDetails.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllSubscriptionDetails;

    public SubscriptionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSubscriptions = new EntityInsertionAdapter<Subscriptions>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes any row that conflicts on a unique key and then inserts the
                // new one, so saving a user twice keeps the latest values.
                return "INSERT OR REPLACE INTO `subscription_table`(`userid`,`buzzle`,`thinkMate`,`apt`,`trx`,`trs`,`ict`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Subscriptions value) {
                if (value.getUserid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserid());
                }
                final int _tmp;
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false.
                _tmp = value.isBuzzle() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isThinkMate() ? 1 : 0;
                stmt.bindLong(3, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isApt() ? 1 : 0;
                stmt.bindLong(4, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isTrx() ? 1 : 0;
                stmt.bindLong(5, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isTrs() ? 1 : 0;
                stmt.bindLong(6, _tmp_4);
                final int _tmp_5;
                // The ict flag is read from the public field directly, while the other flags go
                // through is-getters.
                _tmp_5 = value.ict ? 1 : 0;
                stmt.bindLong(7, _tmp_5);
            }
        };
        this.__deletionAdapterOfSubscriptions = new EntityDeletionOrUpdateAdapter<Subscriptions>(__db) {
            @Override
            public String createQuery() {
                // The row is matched only on userid; a null userid binds NULL and deletes nothing.
                return "DELETE FROM `subscription_table` WHERE `userid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Subscriptions value) {
                if (value.getUserid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserid());
                }
            }
        };
        this.__preparedStmtOfDeleteAllSubscriptionDetails = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so this clears subscriptions for every user.
                final String _query = "delete from subscription_table";
                return _query;
            }
        };
    }

    @Override
    public void insertSubscriptionDetails(Subscriptions subscriptions) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfSubscriptions.insert(subscriptions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSubscriptionDetails(Subscriptions subscriptions) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfSubscriptions.handle(subscriptions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllSubscriptionDetails() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSubscriptionDetails.acquire();
        __db.beginTransaction();
        try {
            // The statement is acquired before the transaction and released in finally, after
            // endTransaction, even if the delete throws.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllSubscriptionDetails.release(_stmt);
        }
    }

    @Override
    public Subscriptions getSubscriptionDetails(String userId) {
        // Only the first row of the result is used if several share a userid.
        final String _sql = "select * from subscription_table where userid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // All seven columns are looked up before reading; getColumnIndexOrThrow throws if any
            // is missing.
            final int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
            final int _cursorIndexOfBuzzle = _cursor.getColumnIndexOrThrow("buzzle");
            final int _cursorIndexOfThinkMate = _cursor.getColumnIndexOrThrow("thinkMate");
            final int _cursorIndexOfApt = _cursor.getColumnIndexOrThrow("apt");
            final int _cursorIndexOfTrx = _cursor.getColumnIndexOrThrow("trx");
            final int _cursorIndexOfTrs = _cursor.getColumnIndexOrThrow("trs");
            final int _cursorIndexOfIct = _cursor.getColumnIndexOrThrow("ict");
            final Subscriptions _result;
            // If no row matches, or userId is null (NULL never equals a column in SQL), the method
            // returns null instead of an empty object.
            if(_cursor.moveToFirst()) {
                _result = new Subscriptions();
                final String _tmpUserid;
                _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                _result.setUserid(_tmpUserid);
                final boolean _tmpBuzzle;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfBuzzle);
                // Any nonzero stored value becomes true, for example 1 gives true and 0 gives
                // false.
                _tmpBuzzle = _tmp != 0;
                _result.setBuzzle(_tmpBuzzle);
                final boolean _tmpThinkMate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfThinkMate);
                _tmpThinkMate = _tmp_1 != 0;
                _result.setThinkMate(_tmpThinkMate);
                final boolean _tmpApt;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfApt);
                _tmpApt = _tmp_2 != 0;
                _result.setApt(_tmpApt);
                final boolean _tmpTrx;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfTrx);
                _tmpTrx = _tmp_3 != 0;
                _result.setTrx(_tmpTrx);
                final boolean _tmpTrs;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrs);
                _tmpTrs = _tmp_4 != 0;
                _result.setTrs(_tmpTrs);
                final boolean _tmpIct;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIct);
                _tmpIct = _tmp_5 != 0;
                // ict is assigned as a field, matching the way the insert binding reads it.
                _result.ict = _tmpIct;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every path, including when
            // null is returned.
            _cursor.close();
            _statement.release();
        }
    }
}
