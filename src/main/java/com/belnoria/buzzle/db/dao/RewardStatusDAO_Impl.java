/*
 * Implements RewardStatusDAO on rewards_table through Room. The constructor builds an
 * insert-or-abort adapter and a reusable delete-all statement on the shared database. The two
 * write methods each wrap their work in a transaction, and getRewardStatus runs a three-argument
 * select and returns the first row's status as an int.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.RewardStatus;

import java.util.ArrayList;

public class RewardStatusDAO_Impl implements RewardStatusDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRewardStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRewards;

  public RewardStatusDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRewardStatus = new EntityInsertionAdapter<RewardStatus>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a local id of 0 as NULL rather than 0. OR ABORT makes a conflicting
        // row throw, and since insertRewardStatuses has not yet marked its transaction successful,
        // rows already inserted in that batch roll back too.
        return "INSERT OR ABORT INTO `rewards_table`(`reward_local_id`,`reward_user_id`,`reward_content_id`,`reward_name`,`reward_type`,`reward_status`,`reward_class_name`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RewardStatus value) {
        // Positions follow the column list: 1 local id, 2 to 5 strings or NULL, 6 status as a
        // number, 7 class name.
        stmt.bindLong(1, value.getRewardsLocalId());
        if (value.getRewardsUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRewardsUserId());
        }
        if (value.getRewardContentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRewardContentId());
        }
        if (value.getRewardName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRewardName());
        }
        if (value.getRewardType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRewardType());
        }
        stmt.bindLong(6, value.getStatus());
        if (value.getRewardClassName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRewardClassName());
        }
      }
    };
    this.__preparedStmtOfDeleteAllRewards = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rewards_table";
        return _query;
      }
    };
  }

  @Override
  public long[] insertRewardStatuses(ArrayList<RewardStatus> rewardStatuses) {
    __db.beginTransaction();
    try {
      // One id per element, in list order; the whole list shares this single transaction.
      long[] _result = __insertionAdapterOfRewardStatus.insertAndReturnIdsArray(rewardStatuses);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllRewards() {
    // Acquired before the transaction and released in finally, so the shared statement stays
    // reusable after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRewards.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRewards.release(_stmt);
    }
  }

  @Override
  public int getRewardStatus(String rewardName, String userId, String className) {
    final String _sql = "SELECT reward_status FROM rewards_table WHERE reward_name = ? AND reward_user_id = ? AND reward_class_name = ?";
    // Three bind slots, filled in WHERE-clause order; a null argument binds NULL, which '=' never
    // matches, so the result falls back to 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (rewardName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rewardName);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (className == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, className);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Only the first matching row is read. No match returns 0, the same as a stored status of 0,
      // so callers cannot tell the two apart.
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
}
