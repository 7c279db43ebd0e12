/*
 * Declares Room access to subscription_table through Subscriptions: an insert that replaces on
 * conflict, delete by entity, delete of all rows, and a lookup by user id.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belnoria.buzzle.profile.models.Subscriptions;

@Dao
public interface SubscriptionDao {
    /**
     * REPLACE means inserting a row whose key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSubscriptionDetails(Subscriptions subscriptions);

    @Delete
    void deleteSubscriptionDetails(Subscriptions subscriptions);

    @Query("delete from subscription_table")
    void deleteAllSubscriptionDetails();

    /**
     * The implementation returns null when no row has this userid.
     */
    @Query("select * from subscription_table where userid=:userId")
    Subscriptions getSubscriptionDetails(String userId);

}
