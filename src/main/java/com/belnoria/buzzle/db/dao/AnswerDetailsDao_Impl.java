/*
 * Implements AnswerDetailsDao on a RoomDatabase. Three entity adapters turn an AnswerInfo into
 * bound parameters for insert-or-replace, delete by answer_id and update by answer_id, and a
 * shared statement deletes every row for a user. Each write runs in its own transaction that
 * commits only if the statement completes. Each read acquires a pooled query, walks a cursor and
 * releases both in finally. AnswerInfo getters supply every value, and nullable string fields are
 * bound as NULL.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.AnswerInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AnswerDetailsDao_Impl implements AnswerDetailsDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE statement; insert binds the entity through bind below and
   * executes it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAnswerInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAnswerInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAnswerInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteActivitesListFromAnswersTable;

  public AnswerDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswerInfo = new EntityInsertionAdapter<AnswerInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter positions used in bind: 1 is answer_id, up to
        // 8 for created_timestamp.
        return "INSERT OR REPLACE INTO `answers_table`(`answer_id`,`questions_id`,`mark_scored`,`user_id`,`activity_id`,`timer_speed_points`,`attempts`,`created_timestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswerInfo value) {
        // Numeric getters are bound directly with bindLong. Only the four string fields (question
        // id, activity id, timer speed points, created timestamp) are checked for null and bound
        // as NULL.
        stmt.bindLong(1, value.getAnswerId());
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestionId());
        }
        stmt.bindLong(3, value.getMarkScored());
        stmt.bindLong(4, value.getUserId());
        if (value.getActivityId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActivityId());
        }
        if (value.getTimerSpeedPoints() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimerSpeedPoints());
        }
        stmt.bindLong(7, value.getActivityAttempts());
        if (value.getCreatedTimeStamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatedTimeStamp());
        }
      }
    };
    this.__deletionAdapterOfAnswerInfo = new EntityDeletionOrUpdateAdapter<AnswerInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields of the passed AnswerInfo have no
        // effect on which row is deleted.
        return "DELETE FROM `answers_table` WHERE `answer_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswerInfo value) {
        stmt.bindLong(1, value.getAnswerId());
      }
    };
    this.__updateAdapterOfAnswerInfo = new EntityDeletionOrUpdateAdapter<AnswerInfo>(__db) {
      @Override
      public String createQuery() {
        // All eight columns are rewritten, including answer_id itself, and the ninth parameter is
        // the WHERE key. OR ABORT stops the statement and undoes its change on a constraint
        // violation. If no row has the id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `answers_table` SET `answer_id` = ?,`questions_id` = ?,`mark_scored` = ?,`user_id` = ?,`activity_id` = ?,`timer_speed_points` = ?,`attempts` = ?,`created_timestamp` = ? WHERE `answer_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswerInfo value) {
        stmt.bindLong(1, value.getAnswerId());
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestionId());
        }
        stmt.bindLong(3, value.getMarkScored());
        stmt.bindLong(4, value.getUserId());
        if (value.getActivityId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActivityId());
        }
        if (value.getTimerSpeedPoints() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimerSpeedPoints());
        }
        stmt.bindLong(7, value.getActivityAttempts());
        if (value.getCreatedTimeStamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatedTimeStamp());
        }
        // Parameter 9 repeats the answer id for the WHERE clause, so the row is found by its
        // current key.
        stmt.bindLong(9, value.getAnswerId());
      }
    };
    this.__preparedStmtOfDeleteActivitesListFromAnswersTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from answers_table where user_id =?";
        return _query;
      }
    };
  }

  @Override
  public void insertAnswerDetails(AnswerInfo answerDetails) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnswerInfo.insert(answerDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAnswerDetails(AnswerInfo answerDetails) {
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the DELETE; an AnswerInfo whose id is absent deletes
      // nothing.
      __deletionAdapterOfAnswerInfo.handle(answerDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAnswerDetails(AnswerInfo answerDetails) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAnswerInfo.handle(answerDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteActivitesListFromAnswersTable(String userId) {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteActivitesListFromAnswersTable.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null user id binds NULL, and user_id = NULL matches no row, so nothing is deleted.
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteActivitesListFromAnswersTable.release(_stmt);
    }
  }

  @Override
  public List<String> getDistinctActivitiesOfUserFromAnsTable(String userId) {
    final String _sql = "Select Distinct activity_id from answers_table where user_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized to the row count. With no matching rows an empty list is returned, not
      // null. A NULL activity_id appears once as a null element.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only selected column, activity_id.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getActivityAttempts(String activityCode, String user_id) {
    final String _sql = "select distinct attempts from answers_table where activity_id =? and user_id =? order by attempts desc limit 1";
    // There are two bind slots, matching the order of the ? marks: slot 1 is the activity code and
    // slot 2 is the user id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (activityCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activityCode);
    }
    _argIndex = 2;
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Descending order with LIMIT 1 leaves at most one row, the maximum attempts value. No row
      // means this user never answered the activity, reported as 0.
      if (_cursor.moveToFirst()) {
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
