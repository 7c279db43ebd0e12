/*
 * Room interface for the class_management table: replacing insert, delete, update and a raw-cursor
 * lookup by product id.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.ClassManagement;

@Dao

public interface ClassManagementDao {
    /**
     * REPLACE strategy: a row with a clashing key is dropped and the new object is stored in its
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertClassManagementDetails(ClassManagement obj);
    @Delete
    void deleteClassManagement(ClassManagement obj);
    @Update
    void updateClassManagement(ClassManagement obj);
    //Getter functions

    @Query("select * from class_management where product_id=:productId")
    Cursor getClassManagementCursor(String productId);
}
