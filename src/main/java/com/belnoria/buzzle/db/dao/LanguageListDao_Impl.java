/*
 * Stores and reads Language rows in the language_list table through Room. The constructor builds
 * three entity adapters and one shared delete-all statement against the given database. Each write
 * method runs one of them inside its own transaction. The read method maps every row of the table
 * into a new Language list. Insert and update use OR ABORT, so a constraint conflict throws and
 * the surrounding transaction is rolled back instead of committed.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.Language;

import java.util.ArrayList;
import java.util.List;

public class LanguageListDao_Impl implements LanguageListDao {
  /**
   * Database that every adapter and statement below is built on; it also supplies the transaction
   * and query calls the methods use.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLanguage;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLanguage;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLanguage;

  private final SharedSQLiteStatement __preparedStmtOfClearLanguageListable;

  public LanguageListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds language_id to placeholder 1 and language to placeholder 2, matching the column order
    // in the INSERT text; a null language is stored as SQL NULL.
    this.__insertionAdapterOfLanguage = new EntityInsertionAdapter<Language>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `language_list`(`language_id`,`language`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Language value) {
        stmt.bindLong(1, value.getLanguageId());
        if (value.getLanguage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguage());
        }
      }
    };
    this.__deletionAdapterOfLanguage = new EntityDeletionOrUpdateAdapter<Language>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `language_list` WHERE `language_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Language value) {
        stmt.bindLong(1, value.getLanguageId());
      }
    };
    // Placeholder 3 is the WHERE key, bound from the same getLanguageId as placeholder 1, so the
    // row is found by the object's id and that id is written back unchanged; an object whose id
    // matches no row updates nothing.
    this.__updateAdapterOfLanguage = new EntityDeletionOrUpdateAdapter<Language>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `language_list` SET `language_id` = ?,`language` = ? WHERE `language_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Language value) {
        stmt.bindLong(1, value.getLanguageId());
        if (value.getLanguage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguage());
        }
        stmt.bindLong(3, value.getLanguageId());
      }
    };
    // One reusable DELETE with no WHERE clause, so executing it empties the whole table.
    this.__preparedStmtOfClearLanguageListable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from language_list";
        return _query;
      }
    };
  }

  @Override
  public void insertLanguageList(List<Language> languages) {
    // All items share one transaction: if any insert aborts, setTransactionSuccessful is skipped
    // and endTransaction rolls back the rows already written from this list, e.g. a 5-item list
    // failing on item 3 leaves none of the 5.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLanguage.insert(languages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLanguageList(Language language) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLanguage.handle(language);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLanguageList(Language language) {
    __db.beginTransaction();
    try {
      __updateAdapterOfLanguage.handle(language);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearLanguageListable() {
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLanguageListable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLanguageListable.release(_stmt);
    }
  }

  @Override
  public List<Language> getLanguageListFromLocalDB() {
    final String _sql = "Select * from language_list";
    // The query takes zero bind arguments; the statement is released together with the cursor in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name; a missing column throws before any row is
      // read.
      final int _cursorIndexOfLanguageId = _cursor.getColumnIndexOrThrow("language_id");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      // The cursor's row count only sizes the list; an empty table yields an empty list, not null.
      final List<Language> _result = new ArrayList<Language>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Language _item;
        _item = new Language();
        final int _tmpLanguageId;
        _tmpLanguageId = _cursor.getInt(_cursorIndexOfLanguageId);
        _item.setLanguageId(_tmpLanguageId);
        final String _tmpLanguage;
        // A NULL language column comes back as a null string and is set on the entity as is.
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
