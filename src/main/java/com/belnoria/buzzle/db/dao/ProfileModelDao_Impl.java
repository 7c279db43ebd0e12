/*
 * Maps ProfileModel objects to and from profile_table through Room. The constructor builds an
 * insert-or-replace adapter, a delete-by-userid adapter and a reusable delete-all statement, all
 * tied to the one RoomDatabase that also wraps each write in a transaction. getProfileDetails
 * reads every row and fills one ProfileModel per row by column name, so the insert column list and
 * the read mapping have to name the same columns. Java field names do not always match column
 * names: grade is stored in selected_class, and first and last names go in userfirstname and
 * userlastname.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.profile.models.ProfileModel;

import java.util.ArrayList;
import java.util.List;

public class ProfileModelDao_Impl implements ProfileModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfProfileModel;

  /**
   * Deletes by userid alone; no other field of the passed model affects which row goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProfileModel;

  /**
   * Compiled once and reused; each acquire is paired with a release in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProfileDetails;

  public ProfileModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileModel = new EntityInsertionAdapter<ProfileModel>(__db) {
      @Override
      public String createQuery() {
        // Because userid is the key the delete adapter matches on, saving a profile whose userid
        // already exists replaces that row, so saving the same user twice leaves one row holding
        // the latest values.
        return "INSERT OR REPLACE INTO `profile_table`(`userid`,`class_ref_id`,`user_type`,`userfirstname`,`userlastname`,`gender`,`selected_class`,`section`,`displayAnswers`,`expired`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileModel value) {
        // Placeholder numbers follow the column list: 1 userid through 9 displayAnswers are bound
        // as strings or NULL, and 10 expired is bound as 1 or 0.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getClassRefId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClassRefId());
        }
        if (value.getUserType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserType());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getGender() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGender());
        }
        if (value.getGrade() == null) {
          stmt.bindNull(7);
        } else {
          // getGrade feeds selected_class, position 7.
          stmt.bindString(7, value.getGrade());
        }
        if (value.getSection() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSection());
        }
        if (value.getDisplayAnswers() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDisplayAnswers());
        }
        final int _tmp;
        _tmp = value.isExpired() ? 1 : 0;
        stmt.bindLong(10, _tmp);
      }
    };
    this.__deletionAdapterOfProfileModel = new EntityDeletionOrUpdateAdapter<ProfileModel>(__db) {
      @Override
      public String createQuery() {
        // A null userid binds NULL, and userid = NULL matches no row, so nothing is deleted.
        return "DELETE FROM `profile_table` WHERE `userid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileModel value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllProfileDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from profile_table";
        return _query;
      }
    };
  }

  @Override
  public void insertProfileDetails(ProfileModel profileModel) {
    __db.beginTransaction();
    try {
      // If insert throws, the transaction is never marked successful, and endTransaction in
      // finally rolls it back.
      __insertionAdapterOfProfileModel.insert(profileModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProfileDetails(ProfileModel profileModel) {
    __db.beginTransaction();
    try {
      // handle reports how many rows were removed, but this method discards that count.
      __deletionAdapterOfProfileModel.handle(profileModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllProfileDetails() {
    // Acquired before the transaction and released in finally after it ends, so the statement is
    // reusable even after a failed delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProfileDetails.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProfileDetails.release(_stmt);
    }
  }

  @Override
  public List<ProfileModel> getProfileDetails() {
    final String _sql = "select * from profile_table";
    // No arguments, so the query is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once by column name; a renamed or missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
      final int _cursorIndexOfClassRefId = _cursor.getColumnIndexOrThrow("class_ref_id");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("userfirstname");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("userlastname");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("selected_class");
      final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("section");
      final int _cursorIndexOfDisplayAnswers = _cursor.getColumnIndexOrThrow("displayAnswers");
      final int _cursorIndexOfExpired = _cursor.getColumnIndexOrThrow("expired");
      // An empty table yields an empty list.
      final List<ProfileModel> _result = new ArrayList<ProfileModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProfileModel _item;
        _item = new ProfileModel();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpClassRefId;
        _tmpClassRefId = _cursor.getString(_cursorIndexOfClassRefId);
        _item.setClassRefId(_tmpClassRefId);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _item.setUserType(_tmpUserType);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        _item.setGrade(_tmpGrade);
        final String _tmpSection;
        _tmpSection = _cursor.getString(_cursorIndexOfSection);
        _item.setSection(_tmpSection);
        final String _tmpDisplayAnswers;
        _tmpDisplayAnswers = _cursor.getString(_cursorIndexOfDisplayAnswers);
        _item.setDisplayAnswers(_tmpDisplayAnswers);
        final boolean _tmpExpired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExpired);
        // Any non-zero expired value reads as true, matching the 1 or 0 the insert adapter writes.
        _tmpExpired = _tmp != 0;
        _item.setExpired(_tmpExpired);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
