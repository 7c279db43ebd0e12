/*
 * Room interface for writing Blooms rows; Room builds the implementation.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.Blooms;

@Dao
public interface BloomsDao {

    /**
     * REPLACE strategy: an insert that clashes with an existing key removes the old row and stores
     * the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBloomsData(Blooms bloom);

    @Delete
    void deleteBloomsData(Blooms bloom);

    @Update
    void updateBloomsData(Blooms bloom);

}
