/*
 * Declares Room operations on mypoints_table: plain insert, update and delete of one
 * MyPoints_ActivityInfo, a query that empties the table, and a query that lists the distinct
 * chapter names a user has in a class whose subject contains the given text, ordered by lessonno.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;

import java.util.List;

@Dao
public interface MyPointsActivityInfoDao {

    @Insert
    void insertMyPointsActivityInfo(MyPoints_ActivityInfo myPoints_activityInfo);

    @Delete
    void deleteMyPointsActivityInfo(MyPoints_ActivityInfo myPoints_activityInfo);

    @Update
    void updateMyPointsActivityInfo(MyPoints_ActivityInfo myPoints_activityInfo);

    @Query("Delete from mypoints_table")
    void clearMyPointsTable();

    @Query("Select distinct chapter_name from mypoints_table where  lower(subject_name)LIKE '%' || :subject || '%' And user_id=:userId And class_name=:className order by lessonno")
    List<String> getChaptersFromMyPointsTable(String subject, String userId, String className);

}
