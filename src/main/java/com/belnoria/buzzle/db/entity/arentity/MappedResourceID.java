/*
 * Carries the JSON "pivot" object that links a resource to an AR image target. MappedResource
 * embeds it, and only ar_image_target_id becomes a column.
 */
package com.belnoria.buzzle.db.entity.arentity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MappedResourceID implements Serializable {

    /**
     * This value is ignored by Room because the owning table already has ar_resource_id as its
     * primary key column. After a database load it is null here.
     */
    @SerializedName("ar_resource_id")
    @Ignore
    private Integer arResourceId;
    /**
     * This is the only column this object adds to the ar_resources row that embeds it.
     */
    @SerializedName("ar_image_target_id")
    @ColumnInfo(name = "ar_image_target_id")
    private Integer arImageTargetId;

    public Integer getArImageTargetId() {
        return arImageTargetId;
    }

    public void setArImageTargetId(Integer arImageTargetId) {
        this.arImageTargetId = arImageTargetId;
    }

    public Integer getArResourceId() {
        return arResourceId;
    }

    public void setArResourceId(Integer arResourceId) {
        this.arResourceId = arResourceId;
    }
}
