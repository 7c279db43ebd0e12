/*
 * Declares Room writes for Mi records: an insert that replaces a row on a constraint conflict,
 * plus update and delete of a single entity.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.Mi;

@Dao
public interface MiDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertMiDetails(Mi mi);

    @Update
    public void updateMiDetails(Mi mi);

    @Delete
    public void deleteMiDetails(Mi mi);

}
