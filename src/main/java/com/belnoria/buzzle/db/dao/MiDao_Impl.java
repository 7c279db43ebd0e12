/*
 * Writes Mi entities to mi_table through three adapters built once in the constructor. Insert uses
 * INSERT OR REPLACE, so a conflicting row is overwritten rather than raising an error. Update uses
 * OR ABORT and throws on a conflict. Delete and update both locate the row by mi_ques_id. Each
 * public method runs its adapter in a transaction that commits only when the adapter returns
 * normally.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.belnoria.buzzle.db.entity.Mi;

public class MiDao_Impl implements MiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMi;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMi;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMi;

  public MiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each of the ten text values goes to the placeholder matching its column in the INSERT list,
    // with null bound as SQL NULL. The column named mi_musismart receives getMusicsmart.
    this.__insertionAdapterOfMi = new EntityInsertionAdapter<Mi>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mi_table`(`mi_ques_id`,`mi_wordsmart`,`mi_logic`,`mi_musismart`,`mi_picturesmart`,`mi_bodysmart`,`mi_naturesmart`,`mi_peoplesmart`,`mi_selfsmart`,`mi_linguistic`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mi value) {
        if (value.getMiQuestionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMiQuestionId());
        }
        if (value.getWordsmart() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWordsmart());
        }
        if (value.getLogic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogic());
        }
        if (value.getMusicsmart() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMusicsmart());
        }
        if (value.getPicturesmart() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPicturesmart());
        }
        if (value.getBodysmart() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBodysmart());
        }
        if (value.getNaturesmart() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNaturesmart());
        }
        if (value.getPeoplesmart() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPeoplesmart());
        }
        if (value.getSelfsmart() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSelfsmart());
        }
        if (value.getLinguistic() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLinguistic());
        }
      }
    };
    // Only mi_ques_id is bound; if it is null, the WHERE clause compares against NULL, which is
    // never true, so nothing is deleted.
    this.__deletionAdapterOfMi = new EntityDeletionOrUpdateAdapter<Mi>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `mi_table` WHERE `mi_ques_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mi value) {
        if (value.getMiQuestionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMiQuestionId());
        }
      }
    };
    this.__updateAdapterOfMi = new EntityDeletionOrUpdateAdapter<Mi>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `mi_table` SET `mi_ques_id` = ?,`mi_wordsmart` = ?,`mi_logic` = ?,`mi_musismart` = ?,`mi_picturesmart` = ?,`mi_bodysmart` = ?,`mi_naturesmart` = ?,`mi_peoplesmart` = ?,`mi_selfsmart` = ?,`mi_linguistic` = ? WHERE `mi_ques_id` = ?";
      }

      // Placeholders 1 to 10 are the SET values in column order, and 11 is the WHERE key bound
      // from the same id as placeholder 1, so the id is rewritten with itself. A null id matches
      // no row and updates nothing.
      @Override
      public void bind(SupportSQLiteStatement stmt, Mi value) {
        if (value.getMiQuestionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMiQuestionId());
        }
        if (value.getWordsmart() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWordsmart());
        }
        if (value.getLogic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogic());
        }
        if (value.getMusicsmart() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMusicsmart());
        }
        if (value.getPicturesmart() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPicturesmart());
        }
        if (value.getBodysmart() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBodysmart());
        }
        if (value.getNaturesmart() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNaturesmart());
        }
        if (value.getPeoplesmart() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPeoplesmart());
        }
        if (value.getSelfsmart() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSelfsmart());
        }
        if (value.getLinguistic() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLinguistic());
        }
        if (value.getMiQuestionId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMiQuestionId());
        }
      }
    };
  }

  @Override
  public void insertMiDetails(Mi mi) {
    __db.beginTransaction();
    try {
      // On a conflict, SQLite removes the old row and inserts this one inside the same
      // transaction, so the replace is all or nothing.
      __insertionAdapterOfMi.insert(mi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMiDetails(Mi mi) {
    __db.beginTransaction();
    try {
      // A row count of zero, when no row has this id, is not treated as an error here; the
      // transaction still commits.
      __deletionAdapterOfMi.handle(mi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMiDetails(Mi mi) {
    __db.beginTransaction();
    try {
      // When no row matches the id, nothing changes and the transaction still commits.
      __updateAdapterOfMi.handle(mi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
