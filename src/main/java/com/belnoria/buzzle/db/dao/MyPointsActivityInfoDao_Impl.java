/*
 * Implements the points-table data access on Room. The constructor builds four reusable statement
 * objects on the one RoomDatabase. Each write method wraps its statement in a transaction that
 * commits only if the statement returns without throwing. Insert and update bind all eighteen
 * fields of a MyPoints_ActivityInfo to fixed column positions, while delete binds only
 * mypoints_id. Clearing the table uses a shared statement that is acquired and released around
 * each call, and the chapter query builds a pooled query per call and releases it in finally.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MyPointsActivityInfoDao_Impl implements MyPointsActivityInfoDao {
  /**
   * Every adapter and query runs against this database, and every transaction begins and ends on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so a constraint violation makes the insert throw instead of overwriting
   * an existing row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyPoints_ActivityInfo;

  /**
   * Matches rows on mypoints_id only, so the other fields of the passed object play no part in a
   * delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyPoints_ActivityInfo;

  /**
   * Binds nineteen values, where the last is mypoints_id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyPoints_ActivityInfo;

  /**
   * A DELETE-all statement shared between calls, which clearMyPointsTable acquires and releases
   * each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearMyPointsTable;

  /**
   * Each adapter supplies its SQL through createQuery and its values through bind. The bind
   * positions must stay in step with the column order in that SQL, or values land in the wrong
   * columns.
   */
  public MyPointsActivityInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyPoints_ActivityInfo = new EntityInsertionAdapter<MyPoints_ActivityInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `mypoints_table`(`mypoints_id`,`numberOfStars`,`activity_id`,`colorwheel_image_path`,`class_name`,`subject_name`,`chapter_name`,`lessonno`,`user_id`,`shortCode`,`high_score`,`questionsCount`,`created_timestamp`,`extraField1`,`extraField2`,`extraField3`,`extraField4`,`extraField5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPoints_ActivityInfo value) {
        stmt.bindLong(1, value.getMypointsID());
        stmt.bindLong(2, value.getNumberOfStars());
        if (value.getActivity_code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActivity_code());
        }
        if (value.getActivity_colorwheel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActivity_colorwheel());
        }
        if (value.getClass_code() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClass_code());
        }
        if (value.getCourse_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCourse_name());
        }
        if (value.getChapter_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChapter_name());
        }
        // Primitive numeric getters are bound directly with bindLong and can never be NULL.
        stmt.bindLong(8, value.getChapter_no());
        stmt.bindLong(9, value.getUser_id());
        if (value.getShortCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShortCode());
        }
        stmt.bindLong(11, value.getHighscore());
        stmt.bindLong(12, value.getQuestionsCount());
        stmt.bindLong(13, value.getCreated_timestamp());
        if (value.getExtraField1() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExtraField1());
        }
        if (value.getExtraField2() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtraField2());
        }
        if (value.getExtraField3() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExtraField3());
        }
        if (value.getExtraField4() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExtraField4());
        }
        if (value.getExtraField5() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExtraField5());
        }
      }
    };
    this.__deletionAdapterOfMyPoints_ActivityInfo = new EntityDeletionOrUpdateAdapter<MyPoints_ActivityInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `mypoints_table` WHERE `mypoints_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPoints_ActivityInfo value) {
        // Binds only the key, so a delete removes whichever row has this id, whatever the object's
        // other fields hold.
        stmt.bindLong(1, value.getMypointsID());
      }
    };
    this.__updateAdapterOfMyPoints_ActivityInfo = new EntityDeletionOrUpdateAdapter<MyPoints_ActivityInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `mypoints_table` SET `mypoints_id` = ?,`numberOfStars` = ?,`activity_id` = ?,`colorwheel_image_path` = ?,`class_name` = ?,`subject_name` = ?,`chapter_name` = ?,`lessonno` = ?,`user_id` = ?,`shortCode` = ?,`high_score` = ?,`questionsCount` = ?,`created_timestamp` = ?,`extraField1` = ?,`extraField2` = ?,`extraField3` = ?,`extraField4` = ?,`extraField5` = ? WHERE `mypoints_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPoints_ActivityInfo value) {
        stmt.bindLong(1, value.getMypointsID());
        stmt.bindLong(2, value.getNumberOfStars());
        if (value.getActivity_code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActivity_code());
        }
        if (value.getActivity_colorwheel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActivity_colorwheel());
        }
        if (value.getClass_code() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClass_code());
        }
        if (value.getCourse_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCourse_name());
        }
        if (value.getChapter_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChapter_name());
        }
        stmt.bindLong(8, value.getChapter_no());
        stmt.bindLong(9, value.getUser_id());
        if (value.getShortCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShortCode());
        }
        stmt.bindLong(11, value.getHighscore());
        stmt.bindLong(12, value.getQuestionsCount());
        stmt.bindLong(13, value.getCreated_timestamp());
        if (value.getExtraField1() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExtraField1());
        }
        if (value.getExtraField2() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtraField2());
        }
        if (value.getExtraField3() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExtraField3());
        }
        if (value.getExtraField4() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExtraField4());
        }
        if (value.getExtraField5() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExtraField5());
        }
        // The id is bound both as the new value at position 1 and as the match key here. An update
        // therefore writes the same id back and cannot move a row to a new mypoints_id.
        stmt.bindLong(19, value.getMypointsID());
      }
    };
    this.__preparedStmtOfClearMyPointsTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause, so it removes the rows of every user, not just the
        // current one.
        final String _query = "Delete from mypoints_table";
        return _query;
      }
    };
  }

  @Override
  public void insertMyPointsActivityInfo(MyPoints_ActivityInfo myPoints_activityInfo) {
    // Uses one transaction per call. If insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyPoints_ActivityInfo.insert(myPoints_activityInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMyPointsActivityInfo(MyPoints_ActivityInfo myPoints_activityInfo) {
    __db.beginTransaction();
    try {
      // If no row has this id, the delete affects zero rows and raises no error.
      __deletionAdapterOfMyPoints_ActivityInfo.handle(myPoints_activityInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMyPointsActivityInfo(MyPoints_ActivityInfo myPoints_activityInfo) {
    __db.beginTransaction();
    try {
      // A row is matched by mypoints_id. With no match nothing changes and no exception is thrown,
      // so an update never creates a row.
      __updateAdapterOfMyPoints_ActivityInfo.handle(myPoints_activityInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearMyPointsTable() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction. This returns the shared statement to its holder even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMyPointsTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMyPointsTable.release(_stmt);
    }
  }

  @Override
  public List<String> getChaptersFromMyPointsTable(String subject_name, String user_id,
      String class_name) {
    // The subject is matched as a substring, so an argument of "math" matches a subject_name of
    // "Mathematics". user_id and class_name must match exactly. A null argument matches nothing,
    // because both LIKE against a NULL pattern and = NULL yield NULL. DISTINCT collapses chapters
    // that appear on several rows.
    final String _sql = "Select distinct chapter_name from mypoints_table where  lower(subject_name)LIKE '%' || ? || '%' And user_id=? And class_name=? order by lessonno";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (subject_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject_name);
    }
    _argIndex = 2;
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    _argIndex = 3;
    if (class_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, class_name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount presizes the list. With no matching rows an empty list is returned, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is chapter_name, so a row whose chapter_name is NULL adds a null entry.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor first, then releases the pooled query so it can be reused.
      _cursor.close();
      _statement.release();
    }
  }
}
