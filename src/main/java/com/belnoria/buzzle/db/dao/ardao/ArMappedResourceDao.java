/*
 * Declares the Room data-access contract for ar_resources rows. It covers single-row writes of a
 * MappedResource, a version lookup by resource id, and a list of all resources whose
 * ar_image_target_id matches a given string.
 */
package com.belnoria.buzzle.db.dao.ardao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.arentity.MappedResource;

import java.util.List;

@Dao
public interface ArMappedResourceDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertMappedResources(MappedResource mappedResource);

    @Delete
    void deleteMappedResources(MappedResource mappedResource);

    @Update
    void updateMappedResources(MappedResource mappedResource);

    /**
     * The return type is a primitive int, so a missing row yields 0 rather than null.
     */
    @Query("select ar_resource_version from ar_resources where ar_resource_id = :ar_resource_id")
    int getResourceVersion(String ar_resource_id);

    /**
     * Returns one MappedResource per matching row, or an empty list when none match.
     */
    @Query("select * from ar_resources where ar_image_target_id = :arImageTargetId")
    List<MappedResource> getMappedResourceFromLocalDB(String arImageTargetId);
}
