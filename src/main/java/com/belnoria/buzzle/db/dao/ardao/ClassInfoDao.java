/*
 * Declares the Room operations on class_info: a replacing insert, a delete and an update matched
 * by the entity's key, and a lookup by class_ref_id.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.arentity.ClassInfo;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

@Dao
public interface ClassInfoDao {

    @Insert(onConflict = REPLACE)
    void insertClassInfoValues(ClassInfo classInfo);

    @Delete()
    void deleteClassInfo(ClassInfo classInfo);

    @Update()
    void udpateClassInfo(ClassInfo classInfo);

    /**
     * The :classReferenceId name binds this parameter; the implementation returns null when no row
     * matches and maps only the first row when several do.
     */
    @Query("Select * from class_info where class_ref_id=:classReferenceId")
    ClassInfo getClassInfoFromLocalDB(String classReferenceId);
}
