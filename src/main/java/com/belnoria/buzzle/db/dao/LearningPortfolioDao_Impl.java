/*
 * Carries out the LearningPortfolioDao operations against learning_portfolio_details. Two adapters
 * built in the constructor turn an entity into a DELETE or an UPDATE keyed on
 * learning_portfolio_id. The delete and update methods run them inside a transaction that commits
 * only if the adapter returns normally. The chapter query binds its three arguments by position
 * and collects the single result column of each row into a list.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.belnoria.buzzle.db.convertors.DataTypeConverter;
import com.belnoria.buzzle.db.entity.LearningPortfolio;

import java.util.ArrayList;
import java.util.List;

public class LearningPortfolioDao_Impl implements LearningPortfolioDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLearningPortfolio;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLearningPortfolio;

  public LearningPortfolioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Only the key is bound, so every other field of the passed object is ignored; an id that
    // matches no row deletes nothing.
    this.__deletionAdapterOfLearningPortfolio = new EntityDeletionOrUpdateAdapter<LearningPortfolio>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `learning_portfolio_details` WHERE `learning_portfolio_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearningPortfolio value) {
        stmt.bindLong(1, value.getLearningPortfolioID());
      }
    };
    this.__updateAdapterOfLearningPortfolio = new EntityDeletionOrUpdateAdapter<LearningPortfolio>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `learning_portfolio_details` SET `learning_portfolio_id` = ?,`user_id` = ?,`classname` = ?,`subject` = ?,`elo_name` = ?,`chapter` = ?,`chapterno` = ?,`total_questions` = ?,`answered_questions` = ?,`extraField1` = ?,`extraField2` = ?,`extraField3` = ?,`extraField4` = ?,`extraField5` = ? WHERE `learning_portfolio_id` = ?";
      }

      // Positions 1 to 14 follow the SET column order in the query text and 15 is the WHERE key;
      // reordering one side without the other would write values into the wrong columns. Each
      // string field binds SQL NULL when null.
      @Override
      public void bind(SupportSQLiteStatement stmt, LearningPortfolio value) {
        stmt.bindLong(1, value.getLearningPortfolioID());
        if (value.getSkillPortfolioUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSkillPortfolioUserId());
        }
        if (value.getLpclassname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLpclassname());
        }
        if (value.getLpsubject() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLpsubject());
        }
        if (value.getEloname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEloname());
        }
        if (value.getLesson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLesson());
        }
        if (value.getLessonno() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLessonno());
        }
        if (value.getTotalQuestions() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTotalQuestions());
        }
        if (value.getAnsweredQuestions() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAnsweredQuestions());
        }
        if (value.getExtrafield1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtrafield1());
        }
        if (value.getExtrafield2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExtrafield2());
        }
        if (value.getExtrafield3() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExtrafield3());
        }
        if (value.getExtrafield4() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExtrafield4());
        }
        final String _tmp;
        // extraField5 is the only column passed through DataTypeConverter.toString before binding;
        // a null result is stored as NULL.
        _tmp = DataTypeConverter.toString(value.getExtrafield5());
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp);
        }
        stmt.bindLong(15, value.getLearningPortfolioID());
      }
    };
  }

  @Override
  public void deleteLearningPortfolio(LearningPortfolio learningPortfolio) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLearningPortfolio.handle(learningPortfolio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLearningPortfolio(LearningPortfolio learningPortfolio) {
    // UPDATE OR ABORT makes a constraint conflict throw; the transaction is then left unmarked and
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __updateAdapterOfLearningPortfolio.handle(learningPortfolio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getChaptersFromLearningPortfolioTable(String subject, String className,
      String userId) {
    // The subject test is a substring match on the lowered column, e.g. subject "math" matches a
    // row whose subject is "Mathematics". A null argument makes the pattern or comparison NULL,
    // which is never true, so any null argument returns no rows.
    final String _sql = "Select distinct chapter from learning_portfolio_details where  lower(subject) LIKE '%' || ? || '%' And user_id=? And classname=? order by chapterno";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    // Placeholders are numbered by where they appear in the SQL (subject, user_id, classname), not
    // by parameter order (subject, className, userId), which is why userId is bound second.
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
      // Column 0 is chapter, the only selected column; no matches give an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
