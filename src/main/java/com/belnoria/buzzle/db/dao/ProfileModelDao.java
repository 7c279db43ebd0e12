/*
 * Room interface for profile_table: insert or replace one profile, delete one profile, read all
 * profiles, and clear the table.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belnoria.buzzle.profile.models.ProfileModel;

import java.util.List;

@Dao
public interface ProfileModelDao {

    /**
     * REPLACE overwrites an existing row with the same key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProfileDetails(ProfileModel profileModel);

    @Delete
    void deleteProfileDetails(ProfileModel profileModel);

    @Query("select * from profile_table")
    List<ProfileModel> getProfileDetails();

    /**
     * Removes every profile row.
     */
    @Query("delete from profile_table")
    void deleteAllProfileDetails();
}
