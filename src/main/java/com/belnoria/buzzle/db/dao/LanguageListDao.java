/*
 * Room interface for the language_list table: a batch insert, a single update and delete, reading
 * all rows, and deleting all rows.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.Language;

import java.util.List;

@Dao
public interface LanguageListDao {
    /**
     * No conflict strategy is given, so Room's default ABORT applies; one clashing row makes the
     * whole list insert fail.
     */
    @Insert
    void insertLanguageList(List<Language> obj);
    @Update
    void updateLanguageList(Language obj);
    @Delete
    void deleteLanguageList(Language obj);



    /**
     * Returns every stored language; an empty table gives an empty list.
     */
    @Query("Select * from language_list")
    List<Language> getLanguageListFromLocalDB();

    /**
     * Removes every row in the table and keeps the table itself.
     */
    @Query("delete from language_list")
    void clearLanguageListable();
}
