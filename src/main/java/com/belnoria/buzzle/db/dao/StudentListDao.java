/*
 * Declares Room access to the user_management table through StudentList: insert, update and delete
 * by entity, deletion by a user_id string, and a lookup by phoneNumberId.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.StudentList;

@Dao
public interface StudentListDao {
    @Insert
    void insertUserDetails(StudentList student);

    @Update
    void udpateUserDetails(StudentList student);

    @Delete
    void deleteUserDetails(StudentList student);

    /**
     * Returns a raw, open Cursor instead of entities, so the caller must close it.
     */
    @Query("select * from user_management where phoneNumberId=:phoneNumberID")
    Cursor getStudentListCursor(int phoneNumberID);

    @Query("delete from user_management where user_id=:userId")
    void deleteUser(String userId);
}
