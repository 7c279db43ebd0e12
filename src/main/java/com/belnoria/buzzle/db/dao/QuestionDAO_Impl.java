/*
 * Stores, changes and scores quiz questions kept in question_table, filtered by user. The
 * constructor prepares the insert, delete and update adapters and two reusable statements once.
 * Each write method runs its single statement inside a transaction that commits only when
 * setTransactionSuccessful was reached, so an exception rolls the change back. Each read method
 * binds its arguments in placeholder order, using NULL for any null argument, and reads a count or
 * sum from the first column. Several filters lowercase subject, elo or lesson before comparing, so
 * equality tests only match lowercase arguments, while the LIKE tests match substrings.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.gameactivities.models.QuestionText;

/**
 * Generated Room implementation of QuestionDAO over question_table. Writes run in their own
 * transaction; the sum and count queries read the first column of the first row, so an empty
 * result or a NULL sum gives 0.
 */
@SuppressWarnings("unchecked")
public class QuestionDAO_Impl implements QuestionDAO {
  /**
   * Database that every adapter, shared statement and query here runs against; the write methods
   * also begin and end their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the 28-column INSERT for one Question; only insertQuestionsToDb uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQuestion;

  /**
   * Deletes one row chosen by ques_id alone; only deleteQuestionDB uses it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfQuestion;

  /**
   * Rewrites all 28 columns of the row whose ques_id equals the Question's own; only
   * updateQuestionsDB uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfQuestion;

  /**
   * Compiled once and handed out by acquire; updateTimerPoint releases it after each use so the
   * next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTimerPoint;

  /**
   * Reused the same way as the timer statement, by deleteQuestionsForTheActivity.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionsForTheActivity;

  public QuestionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder positions in bind must follow the column list of this INSERT exactly; adding or
    // moving a column means renumbering every later bind call.
    this.__insertionAdapterOfQuestion = new EntityInsertionAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // Plain @Insert uses ABORT, so a ques_id that is already stored makes the insert throw.
        return "INSERT OR ABORT INTO `question_table`(`activity_type`,`extra_column2`,`extra_column3`,`extra_column4`,`extra_column5`,`activity_id`,`subject`,`lesson`,`quiz_type`,`ques_no`,`mark`,`mark_scored`,`timer_points`,`user_id`,`ques_id`,`elo_short`,`elo`,`subject_skill`,`cce_skill`,`sub_skill`,`process_skill`,`timeStamp`,`audio`,`question`,`voiceOver`,`answerid`,`title`,`questionContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        // Position 1 is activity_type, filled from getType. Position 6 is activity_id from getId,
        // 10 is ques_no from getNumber and 15 is ques_id from getQuestionUniqueId, so the getter
        // names do not match the column names.
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getType());
        }
        if (value.getExtra_column2() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExtra_column2());
        }
        // Numeric getters go through bindLong with no null check. Only the String fields fall back
        // to bindNull, which writes SQL NULL rather than an empty string.
        stmt.bindLong(3, value.getExtra_column3());
        stmt.bindLong(4, value.getExtra_column4());
        stmt.bindLong(5, value.getExtra_column5());
        stmt.bindLong(6, value.getId());
        if (value.getSubject() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubject());
        }
        if (value.getLesson() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLesson());
        }
        if (value.getQuizType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQuizType());
        }
        stmt.bindLong(10, value.getNumber());
        stmt.bindLong(11, value.getMark());
        stmt.bindLong(12, value.getMarkScored());
        stmt.bindLong(13, value.getTimerPoints());
        if (value.getQuestionUserId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getQuestionUserId());
        }
        if (value.getQuestionUniqueId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getQuestionUniqueId());
        }
        if (value.getShortTerm() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getShortTerm());
        }
        if (value.getElo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getElo());
        }
        if (value.getSubjectskill() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSubjectskill());
        }
        if (value.getCce() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCce());
        }
        if (value.getSubskill() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSubskill());
        }
        if (value.getProcessSkill() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProcessSkill());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTimeStamp());
        }
        // The QuestionText is flattened into six columns of the same row: audio, question,
        // voiceOver, answerid, title and questionContent at positions 23 to 28.
        final QuestionText _tmpText = value.getText();
        if(_tmpText != null) {
          if (_tmpText.getAudio() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpText.getAudio());
          }
          if (_tmpText.getText() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpText.getText());
          }
          if (_tmpText.getVoiceOver() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpText.getVoiceOver());
          }
          if (_tmpText.getAnswerid() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpText.getAnswerid());
          }
          if (_tmpText.getTitle() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpText.getTitle());
          }
          if (_tmpText.getQuestionContent() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpText.getQuestionContent());
          }
        } else {
          // With no QuestionText, all six of its columns are still bound, as NULL, so every one of
          // the 28 placeholders gets a value.
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
      }
    };
    this.__deletionAdapterOfQuestion = new EntityDeletionOrUpdateAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // Only ques_id identifies the row, so every row sharing that ques_id is removed.
        return "DELETE FROM `question_table` WHERE `ques_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        // A null ques_id binds NULL, and because ques_id = NULL is never true in SQL, the delete
        // then removes no row.
        if (value.getQuestionUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuestionUniqueId());
        }
      }
    };
    this.__updateAdapterOfQuestion = new EntityDeletionOrUpdateAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // The 29th placeholder is the ques_id of the WHERE clause.
        return "UPDATE OR ABORT `question_table` SET `activity_type` = ?,`extra_column2` = ?,`extra_column3` = ?,`extra_column4` = ?,`extra_column5` = ?,`activity_id` = ?,`subject` = ?,`lesson` = ?,`quiz_type` = ?,`ques_no` = ?,`mark` = ?,`mark_scored` = ?,`timer_points` = ?,`user_id` = ?,`ques_id` = ?,`elo_short` = ?,`elo` = ?,`subject_skill` = ?,`cce_skill` = ?,`sub_skill` = ?,`process_skill` = ?,`timeStamp` = ?,`audio` = ?,`question` = ?,`voiceOver` = ?,`answerid` = ?,`title` = ?,`questionContent` = ? WHERE `ques_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getType());
        }
        if (value.getExtra_column2() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExtra_column2());
        }
        stmt.bindLong(3, value.getExtra_column3());
        stmt.bindLong(4, value.getExtra_column4());
        stmt.bindLong(5, value.getExtra_column5());
        stmt.bindLong(6, value.getId());
        if (value.getSubject() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubject());
        }
        if (value.getLesson() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLesson());
        }
        if (value.getQuizType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQuizType());
        }
        stmt.bindLong(10, value.getNumber());
        stmt.bindLong(11, value.getMark());
        stmt.bindLong(12, value.getMarkScored());
        stmt.bindLong(13, value.getTimerPoints());
        if (value.getQuestionUserId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getQuestionUserId());
        }
        if (value.getQuestionUniqueId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getQuestionUniqueId());
        }
        if (value.getShortTerm() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getShortTerm());
        }
        if (value.getElo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getElo());
        }
        if (value.getSubjectskill() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSubjectskill());
        }
        if (value.getCce() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCce());
        }
        if (value.getSubskill() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSubskill());
        }
        if (value.getProcessSkill() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProcessSkill());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTimeStamp());
        }
        final QuestionText _tmpText = value.getText();
        if(_tmpText != null) {
          if (_tmpText.getAudio() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpText.getAudio());
          }
          if (_tmpText.getText() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpText.getText());
          }
          if (_tmpText.getVoiceOver() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpText.getVoiceOver());
          }
          if (_tmpText.getAnswerid() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpText.getAnswerid());
          }
          if (_tmpText.getTitle() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpText.getTitle());
          }
          if (_tmpText.getQuestionContent() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpText.getQuestionContent());
          }
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        // Placeholder 29 reads the same getter as placeholder 15. The row is found by its current
        // ques_id and that column is set to the value it already holds. A null ques_id matches no
        // row, so nothing changes.
        if (value.getQuestionUniqueId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getQuestionUniqueId());
        }
      }
    };
    this.__preparedStmtOfUpdateTimerPoint = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the user's rows of the activity with mark_scored above zero get the new
        // timer_points. Rows scored 0 or less keep whatever timer_points they were inserted with.
        final String _query = "Update question_table SET timer_points=? where activity_id=? and mark_scored > 0 and user_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQuestionsForTheActivity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No user_id filter: every user's rows for the activity are removed.
        final String _query = "Delete from question_table where activity_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertQuestionsToDb(Question Question) {
    // endTransaction in finally commits only if setTransactionSuccessful ran first. If the insert
    // throws, that call is skipped, the transaction rolls back and the exception still propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(Question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuestionDB(Question Question) {
    __db.beginTransaction();
    try {
      // handle binds the Question's ques_id and runs the DELETE; a missing row simply deletes
      // nothing.
      __deletionAdapterOfQuestion.handle(Question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateQuestionsDB(Question Question) {
    __db.beginTransaction();
    try {
      // handle binds all 29 placeholders and runs the UPDATE; the ABORT conflict rule makes a
      // constraint violation throw and roll back.
      __updateAdapterOfQuestion.handle(Question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateTimerPoint(String activityId, int timerPoints, String userId) {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is never handed to another caller mid-use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimerPoint.acquire();
    __db.beginTransaction();
    try {
      // The placeholders follow the SQL, so timerPoints is bound first although it is the second
      // parameter.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, timerPoints);
      _argIndex = 2;
      if (activityId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, activityId);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // executeUpdateDelete returns the number of rows changed, which the method returns. For
      // example, it returns 0 when the activity has no positively scored row for that user.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement even when binding or execution throws;
      // skipping it would leave later calls compiling fresh statements.
      __preparedStmtOfUpdateTimerPoint.release(_stmt);
    }
  }

  @Override
  public void deleteQuestionsForTheActivity(String activityID) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionsForTheActivity.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (activityID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, activityID);
      }
      // The changed-row count is discarded, so callers cannot tell whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestionsForTheActivity.release(_stmt);
    }
  }

  @Override
  public int getTotalQuestionCount(String userId) {
    // count(*) without GROUP BY always yields one row. A user with no questions therefore gets 0
    // from the count itself.
    final String _sql = "Select count(*) from question_table where user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and user_id = NULL matches nothing, so the result is 0 rather than
    // a count over all users.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. release hands the RoomSQLiteQuery back
      // to Room's pool, so it must not be touched afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTotalQuestionCountForAnActivity(String activityId, String userId) {
    // Both filters are exact equality; pair this with getCorrectAnsweredQuestionCountForAnActivity
    // to get correct answers out of all answers for one activity.
    final String _sql = "Select count(*) from question_table where activity_id=? And user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activityId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getAccuracyScore(String userId) {
    // Sums mark_scored over all the user's rows, zeros and negatives included. For example, scores
    // 3, 0 and -1 give 2.
    final String _sql = "Select sum(`mark_scored`) from question_table where user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getSpeedScore(String userId) {
    // Adds the timer_points of every row of the user. Rows that updateTimerPoint never touched
    // contribute the value they were inserted with.
    final String _sql = "Select sum(`timer_points`) from question_table where user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getQuestionCountOfChapter(String eloShort, String subject, String lesson, String userId) {
    // The result is the sum of mark, not a row count. elo and lesson are lowercased before the
    // equality test, so a stored lesson "Plants" matches the argument "plants" but not "Plants".
    // subject is a substring LIKE, which SQLite matches case-insensitively for ASCII by default,
    // so "sci" matches "Science".
    final String _sql = "Select sum(`mark`) from question_table where lower(elo)=? and lower(subject)Like '%' || ? || '%'AND lower(lesson)=? AND user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (eloShort == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eloShort);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    _argIndex = 3;
    if (lesson == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lesson);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getQuestionCountOfElo(String eloShort, String subject, String userId) {
    // Same as getQuestionCountOfChapter without the lesson filter, so it adds up the marks of
    // every lesson under that elo and subject.
    final String _sql = "Select sum(`mark`) from question_table Where lower(elo)=? and lower(subject)Like '%' || ? || '%'  AND user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (eloShort == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eloShort);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getScoredCountOfChapter(String eloShort, String subject, String lesson, String userId) {
    // The mark_scored > 0 filter keeps zero and negative scores out of the sum. For example, rows
    // scored 2, 0 and -1 give 2 here, where an unfiltered sum would give 1.
    final String _sql = "Select sum(`mark_scored`) from question_table Where mark_scored > 0 And  lower(elo) =? And lower(subject)LIKE '%' || ? || '%'And lower(lesson) =? and user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (eloShort == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eloShort);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    _argIndex = 3;
    if (lesson == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lesson);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getScoredCountOfElo(String eloShort, String subject, String userId) {
    // Chapter-free counterpart of getScoredCountOfChapter. Its positive scores cover every lesson
    // matching the elo and subject.
    final String _sql = "Select sum(`mark_scored`) from question_table Where mark_scored > 0 and lower(elo)=? And lower(subject)LIKE '%' || ? || '%'  AND user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (eloShort == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eloShort);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getAccuracyScoreForAnActivity(String activityId, String userId) {
    // Unlike the chapter and elo score queries, this has no mark_scored > 0 filter, so negative
    // scores lower the activity total.
    final String _sql = "Select sum(`mark_scored`) from question_table where activity_id=? And user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activityId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getSpeedScoreForAnActivity(String activityId, String userId) {
    // Adds the user's timer_points for the activity; only rows whose mark_scored was above zero
    // can have received updateTimerPoint values.
    final String _sql = "Select sum(`timer_points`) from question_table where activity_id=? And user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activityId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getCorrectAnsweredQuestionCountForAnActivity(String activityId, String userId) {
    // Counts rows, not marks. A question scored 0 or below is not counted, so 7 positive answers
    // out of 10 stored rows give 7.
    final String _sql = "Select count(*) from question_table where activity_id=? And mark_scored > 0 And user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activityId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getScoredPPForSkill(String subject, String skill, String userId) {
    // Sums mark, not mark_scored, over rows with a positive score, so a question worth 4 that
    // scored 1 adds 4. subject must equal the lowercased column exactly, while skill is a
    // substring LIKE on subject_skill.
    final String _sql = "SELECT sum(`mark`) from question_table Where lower(subject)=? And mark_scored > 0 And subject_skill Like '%' || ? || '%' And user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    _argIndex = 2;
    if (skill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skill);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getTotalMarksForSkill(String subject, String skill, String userId) {
    // Sums mark over every matching row regardless of score. subject is matched as a substring
    // here, so "sci" finds "Science", whereas getScoredPPForSkill needs the exact lowercase
    // subject. The two totals can therefore cover different rows for the same arguments.
    final String _sql = "Select sum(`mark`) from question_table Where  lower(subject) Like '%' || ? || '%' And subject_skill Like '%' || ? || '%' And user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    _argIndex = 2;
    if (skill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skill);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getTotalPPForSubSkill(String subject, String mainSkill, String subSkill, String userId) {
    // subject is the whole LIKE pattern with no added %, so "math" matches only a subject equal to
    // "math" ignoring ASCII case, unless the caller adds wildcards. In the sub_skill pattern, the
    // '_' is LIKE's single-character wildcard, not a literal underscore. With mainSkill "read" and
    // subSkill "infer", the pattern %read_infer% matches "read_infer" and also "x;read-infer;y".
    final String _sql = "Select sum(`mark`) from question_table where lower (subject) LIKE ? AND sub_skill Like '%' || ? || '_' ||? || '%' AND user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    _argIndex = 2;
    if (mainSkill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mainSkill);
    }
    _argIndex = 3;
    if (subSkill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subSkill);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int getScoredPPForSubSkill(String subject, String mainSkill, String subSkill, String userId) {
    // Unlike getTotalPPForSubSkill, subject is wrapped in % here, so it is a substring test. This
    // query sums mark_scored rather than mark, and only positive scores count. The same
    // one-character '_' wildcard joins mainSkill and subSkill.
    final String _sql = "SELECT sum(`mark_scored`) FROM question_table where lower(subject) Like '%' || ? || '%' And mark_scored > 0 AND sub_skill Like '%' || ? || '_' ||? || '%' And user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    _argIndex = 2;
    if (mainSkill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mainSkill);
    }
    _argIndex = 3;
    if (subSkill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subSkill);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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

  /**
   * The cursor is returned open; the caller closes it.
   */
  @Override
  public Cursor getSkillMap(String subject, String userId) {
    // Returns one sub_skill per matching row, so repeated skills appear repeatedly and rows with a
    // NULL sub_skill appear as NULL entries.
    final String _sql = "SELECT sub_skill from question_table where  lower(subject)Like '%' || ? || '%' And user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Nothing closes the cursor or releases the query here, because the cursor is handed back to
    // the caller unread.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }
}
