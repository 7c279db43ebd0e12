/*
 * Declares the queries and writes for ar_class_resourcebundle_mapping rows, with lookups by
 * class_ref_id. ARClassAndTargetDBDao_Impl implements it.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.arentity.ClassAndTargetDB;

import java.util.List;

@Dao
public interface ARClassAndTargetDBDao {

    @Query("select * from ar_class_resourcebundle_mapping where class_ref_id = :id")
    List<ClassAndTargetDB> getClassAndTargetDBList(String id);

    /**
     * REPLACE means inserting a row whose key already exists deletes the old row and stores the
     * new one, rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertClassAndTargetInfoInLocalDB(ClassAndTargetDB classAndTargetDB);
    @Delete
    void deleteClassAndTargetDB(ClassAndTargetDB classAndTargetDB);
    @Update
    void updateClassAndTargetDB(ClassAndTargetDB classAndTargetDB);
}
