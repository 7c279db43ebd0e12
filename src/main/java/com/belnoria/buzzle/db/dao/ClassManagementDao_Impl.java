/*
 * Room implementation of ClassManagementDao. Three adapters cover writes: the insert replaces
 * clashing rows, and the delete and update find the row by product_id. Each write runs in its own
 * transaction that commits only when the statement returns normally. getClassManagementCursor
 * binds the product id and returns the live query cursor to the caller. The id columns are bound
 * as integers and the remaining columns as text.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.ClassManagement;

@SuppressWarnings("unchecked")
public class ClassManagementDao_Impl implements ClassManagementDao {
  private final RoomDatabase __db;

  /**
   * Compiled INSERT OR REPLACE statement, in line with the REPLACE strategy on the interface.
   */
  private final EntityInsertionAdapter __insertionAdapterOfClassManagement;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClassManagement;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfClassManagement;

  public ClassManagementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassManagement = new EntityInsertionAdapter<ClassManagement>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `class_management`(`product_id`,`school_id`,`class_ref_id`,`section_code`,`product_code`,`created_by`,`created_timestamp`,`updated_timestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassManagement value) {
        // The id getters return boxed numbers, so they are null-checked before being unboxed into
        // bindLong; unboxing a null would throw NullPointerException.
        if (value.getProductId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProductId());
        }
        if (value.getSchoolId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSchoolId());
        }
        if (value.getClassReferenceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getClassReferenceId());
        }
        // Text columns use bindString and also bind SQL NULL when the value is null.
        if (value.getSectionCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSectionCode());
        }
        if (value.getProductCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductCode());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedBy());
        }
        if (value.getCreatedTimestamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedTimestamp());
        }
        if (value.getUpdatedTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdatedTimestamp());
        }
      }
    };
    this.__deletionAdapterOfClassManagement = new EntityDeletionOrUpdateAdapter<ClassManagement>(__db) {
      @Override
      public String createQuery() {
        // Deletes match product_id only; a null product id binds NULL and deletes nothing.
        return "DELETE FROM `class_management` WHERE `product_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassManagement value) {
        if (value.getProductId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProductId());
        }
      }
    };
    this.__updateAdapterOfClassManagement = new EntityDeletionOrUpdateAdapter<ClassManagement>(__db) {
      @Override
      public String createQuery() {
        // The ninth placeholder repeats the product id for the WHERE clause. The SET writes that
        // same id, so the row keeps its product id; an object whose id is not stored updates no
        // row.
        return "UPDATE OR ABORT `class_management` SET `product_id` = ?,`school_id` = ?,`class_ref_id` = ?,`section_code` = ?,`product_code` = ?,`created_by` = ?,`created_timestamp` = ?,`updated_timestamp` = ? WHERE `product_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassManagement value) {
        if (value.getProductId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProductId());
        }
        if (value.getSchoolId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSchoolId());
        }
        if (value.getClassReferenceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getClassReferenceId());
        }
        if (value.getSectionCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSectionCode());
        }
        if (value.getProductCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductCode());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedBy());
        }
        if (value.getCreatedTimestamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedTimestamp());
        }
        if (value.getUpdatedTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdatedTimestamp());
        }
        // Position 9 must hold the same value as position 1, or the update targets a different
        // row.
        if (value.getProductId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getProductId());
        }
      }
    };
  }

  @Override
  public void insertClassManagementDetails(ClassManagement obj) {
    // The insert commits only if it returns; otherwise the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClassManagement.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteClassManagement(ClassManagement obj) {
    __db.beginTransaction();
    try {
      // Deleting an id that is not present changes no rows and raises no error.
      __deletionAdapterOfClassManagement.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateClassManagement(ClassManagement obj) {
    __db.beginTransaction();
    try {
      // A constraint clash under UPDATE OR ABORT throws, and the transaction is rolled back.
      __updateAdapterOfClassManagement.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getClassManagementCursor(String productId) {
    final String _sql = "select * from class_management where product_id=?";
    // The query is acquired with one bind slot, filled by the product id below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null productId binds NULL; product_id = NULL is never true in SQL, so the cursor comes
    // back empty.
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    // The cursor is returned unread and still open; closing it is left to the caller.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }
}
