/*
 * Implements StudentListDao over a RoomDatabase. The constructor builds four helpers: an insertion
 * adapter, a deletion adapter and an update adapter that each map a StudentList onto positional
 * parameters, plus a shared delete-by-id statement. Each write wraps its helper in
 * beginTransaction, setTransactionSuccessful and endTransaction, so a thrown exception rolls the
 * change back. The phone-number query is the only method that returns its cursor without closing
 * it, leaving that to the caller.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.StudentList;

public class StudentListDao_Impl implements StudentListDao {
    private final RoomDatabase __db;

    /**
     * Binds all twelve StudentList columns for INSERT OR ABORT.
     */
    private final EntityInsertionAdapter __insertionAdapterOfStudentList;

    /**
     * Binds only user_id; the row is deleted by that key alone.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStudentList;

    /**
     * Binds all twelve columns plus user_id again for the WHERE clause, giving 13 parameters.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfStudentList;

    /**
     * Reusable delete-by-id statement, acquired and released per deleteUser call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

    public StudentListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStudentList = new EntityInsertionAdapter<StudentList>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT means a constraint conflict, such as an existing user_id, makes the
                // insert throw instead of replacing the row.
                return "INSERT OR ABORT INTO `user_management`(`user_id`,`name`,`gender`,`product_id`,`phoneNumberId`,`dob`,`language_id`,`profile_image`,`created_timestamp`,`updated_timestamp`,`phone`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudentList value) {
                // Numeric fields are boxed here, so a null getter result is stored as NULL and a
                // non-null one is bound with bindLong.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getUserId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGender());
                }
                if (value.getProductId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getProductId());
                }
                // getPhoneId fills the phoneNumberId column, while getPhoneNo fills the separate
                // text column phone at position 11.
                if (value.getPhoneId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getPhoneId());
                }
                if (value.getDob() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDob());
                }
                if (value.getLanguageId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getLanguageId());
                }
                if (value.getProfileImage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getProfileImage());
                }
                if (value.getCreatedTimestamp() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCreatedTimestamp());
                }
                if (value.getUpdatedTimestamp() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUpdatedTimestamp());
                }
                if (value.getPhoneNo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPhoneNo());
                }
                if (value.getSelectedLanguage() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSelectedLanguage());
                }
            }
        };
        this.__deletionAdapterOfStudentList = new EntityDeletionOrUpdateAdapter<StudentList>(__db) {
            @Override
            public String createQuery() {
                // Only the user_id of the passed entity matters; its other field values are
                // ignored when matching the row.
                return "DELETE FROM `user_management` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudentList value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getUserId());
                }
            }
        };
        this.__updateAdapterOfStudentList = new EntityDeletionOrUpdateAdapter<StudentList>(__db) {
            @Override
            public String createQuery() {
                // Every column, including user_id, is overwritten, and the row is matched by that
                // same user_id, so an update cannot change a row's key.
                return "UPDATE OR ABORT `user_management` SET `user_id` = ?,`name` = ?,`gender` = ?,`product_id` = ?,`phoneNumberId` = ?,`dob` = ?,`language_id` = ?,`profile_image` = ?,`created_timestamp` = ?,`updated_timestamp` = ?,`phone` = ?,`language` = ? WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudentList value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getUserId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGender());
                }
                if (value.getProductId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getProductId());
                }
                if (value.getPhoneId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getPhoneId());
                }
                if (value.getDob() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDob());
                }
                if (value.getLanguageId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getLanguageId());
                }
                if (value.getProfileImage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getProfileImage());
                }
                if (value.getCreatedTimestamp() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCreatedTimestamp());
                }
                if (value.getUpdatedTimestamp() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUpdatedTimestamp());
                }
                if (value.getPhoneNo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPhoneNo());
                }
                if (value.getSelectedLanguage() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSelectedLanguage());
                }
                // Position 13 is the WHERE parameter, bound from the same userId as position 1. If
                // userId is null, "user_id = NULL" matches no row, so nothing is updated.
                if (value.getUserId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getUserId());
                }
            }
        };
        this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The id arrives as a String and is bound as text, unlike the entity adapters,
                // which bind user_id as a long.
                final String _query = "delete from user_management where user_id=?";
                return _query;
            }
        };
    }

    @Override
    public void insertUserDetails(StudentList student) {
        __db.beginTransaction();
        try {
            // The insert runs inside the transaction, so an ABORT conflict rolls it back before
            // the exception reaches the caller.
            __insertionAdapterOfStudentList.insert(student);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUserDetails(StudentList student) {
        __db.beginTransaction();
        try {
            // handle binds the entity's user_id and runs the delete; a user_id with no matching
            // row changes nothing.
            __deletionAdapterOfStudentList.handle(student);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void udpateUserDetails(StudentList student) {
        __db.beginTransaction();
        try {
            // Runs the 13-parameter UPDATE; when no row has this user_id, no row is changed.
            __updateAdapterOfStudentList.handle(student);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUser(String userId) {
        // The shared statement is acquired outside the try block but released in finally, after
        // endTransaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (userId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                // A null userId is bound as NULL, which matches no row, so nothing is deleted.
                _stmt.bindString(_argIndex, userId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUser.release(_stmt);
        }
    }

    @Override
    public Cursor getStudentListCursor(int phoneNumberID) {
        final String _sql = "select * from user_management where phoneNumberId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // phoneNumberID is a primitive int, so it cannot be null and is bound directly without a
        // null check.
        _statement.bindLong(_argIndex, phoneNumberID);
        // The cursor is returned open and the statement is not released here, so the caller owns
        // the cursor and must close it.
        final Cursor _cursor = __db.query(_statement);
        return _cursor;
    }
}
