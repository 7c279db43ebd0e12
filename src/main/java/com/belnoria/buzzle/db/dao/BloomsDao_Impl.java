/*
 * Room implementation of BloomsDao that writes to blooms_table through three adapters: a replacing
 * insert, and a delete and an update that both find the row by bloom_ques_id. Each public method
 * runs its adapter inside a transaction that is committed only if the statement returns normally.
 * All seven columns are bound as nullable text.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.belnoria.buzzle.db.entity.Blooms;

@SuppressWarnings("unchecked")
public class BloomsDao_Impl implements BloomsDao {
  private final RoomDatabase __db;

  /**
   * Compiled INSERT OR REPLACE statement, matching the REPLACE strategy declared on the interface.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBlooms;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBlooms;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBlooms;

  public BloomsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlooms = new EntityInsertionAdapter<Blooms>(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders follow the column list in order, so bind must use positions 1 to
        // 7 in the same order; the question id is last.
        return "INSERT OR REPLACE INTO `blooms_table`(`bloom_knowledge`,`bloom_comprehension`,`bloom_application`,`bloom_analysis`,`bloom_synthesis`,`bloom_evaluation`,`bloom_ques_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Blooms value) {
        // Null getters bind SQL NULL because bindString does not accept null.
        if (value.getKnowledge() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKnowledge());
        }
        if (value.getComprehension() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getComprehension());
        }
        if (value.getApplication() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getApplication());
        }
        if (value.getAnalysis() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAnalysis());
        }
        if (value.getSynthesis() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSynthesis());
        }
        if (value.getEvaluation() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEvaluation());
        }
        if (value.getBloomsColQuestionId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBloomsColQuestionId());
        }
      }
    };
    this.__deletionAdapterOfBlooms = new EntityDeletionOrUpdateAdapter<Blooms>(__db) {
      @Override
      public String createQuery() {
        // Rows are deleted by question id alone; a null id binds NULL, which matches no row.
        return "DELETE FROM `blooms_table` WHERE `bloom_ques_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Blooms value) {
        if (value.getBloomsColQuestionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBloomsColQuestionId());
        }
      }
    };
    this.__updateAdapterOfBlooms = new EntityDeletionOrUpdateAdapter<Blooms>(__db) {
      @Override
      public String createQuery() {
        // The eighth placeholder repeats the question id for the WHERE clause. Because the SET
        // writes that same id, this update never moves a row to a new id; a Blooms object with an
        // unknown id changes nothing.
        return "UPDATE OR ABORT `blooms_table` SET `bloom_knowledge` = ?,`bloom_comprehension` = ?,`bloom_application` = ?,`bloom_analysis` = ?,`bloom_synthesis` = ?,`bloom_evaluation` = ?,`bloom_ques_id` = ? WHERE `bloom_ques_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Blooms value) {
        if (value.getKnowledge() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKnowledge());
        }
        if (value.getComprehension() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getComprehension());
        }
        if (value.getApplication() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getApplication());
        }
        if (value.getAnalysis() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAnalysis());
        }
        if (value.getSynthesis() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSynthesis());
        }
        if (value.getEvaluation() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEvaluation());
        }
        if (value.getBloomsColQuestionId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBloomsColQuestionId());
        }
        // Position 8 feeds the WHERE clause and must match position 7 for the row to be found.
        if (value.getBloomsColQuestionId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBloomsColQuestionId());
        }
      }
    };
  }

  @Override
  public void insertBloomsData(Blooms bloom) {
    // The insert is committed only if it returns; on an exception the finally block ends the
    // transaction without marking it successful, so it is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlooms.insert(bloom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBloomsData(Blooms bloom) {
    __db.beginTransaction();
    try {
      // handle runs the delete with this entity's bound id; if the id is not present, no row
      // changes and no error is raised.
      __deletionAdapterOfBlooms.handle(bloom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBloomsData(Blooms bloom) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as the insert; a constraint clash under UPDATE OR ABORT throws,
      // and the update is rolled back.
      __updateAdapterOfBlooms.handle(bloom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
