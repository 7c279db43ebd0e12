/*
 * Declares the Room access contract for the newBusinessLogic table. Rows are matched by user_id,
 * with whole-row insert, delete and update, a chapters-only update by user, and two reads by user.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;

@Dao
public interface NewBusinessLogicDao {

    /**
     * REPLACE removes a conflicting existing row and writes the new one, instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNewBusinessLogicInfo(BusinessLogicWSModel logicWSModel);


    @Delete
    void deleteNewBusinessLogicValues(BusinessLogicWSModel logicWSModel);

    @Update
    void updateNewBusinessLogicTable(BusinessLogicWSModel logicWSModel);


    /**
     * Updates the chapter list of the given user.
     *
     * @param userid
     * @param chaptersList
     */
    @Query("update newBusinessLogic set user_id =:userid, chapters =:chaptersList where user_id =:userid")
    void updateNewBusinessLogicBasedonUserId(String userid, String chaptersList);

    /**
     * Returns null when the user has no row.
     */
    @Query("select * from newBusinessLogic where user_id =:userid")
    BusinessLogicWSModel getNewBusinessLogicInfo(String userid);

    /**
     * Returns only the chapters column. Null can mean either no row for the user or a NULL stored
     * value.
     */
    @Query("Select chapters from newBusinessLogic where user_id=:userid")
    String getChapterslist(String userid);

}
