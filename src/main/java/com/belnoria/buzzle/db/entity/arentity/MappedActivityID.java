/*
 * Carries the JSON "pivot" object that links an activity to an AR image target. MappedActivity
 * embeds it, so only ar_image_target_id becomes a column in that table.
 */
package com.belnoria.buzzle.db.entity.arentity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MappedActivityID implements Serializable {
    @SerializedName("ar_image_target_id")
    @ColumnInfo(name = "ar_image_target_id")
    private Integer arImageTargetId;
    /**
     * This value is ignored by Room because the owning table already has an activity_ref_id column
     * as its primary key. After a database load it is null here.
     */
    @SerializedName("activity_ref_id")
    @Ignore
    private Integer activityRefId;

    public Integer getArImageTargetId() {
        return arImageTargetId;
    }

    public void setArImageTargetId(Integer arImageTargetId) {
        this.arImageTargetId = arImageTargetId;
    }

    public Integer getActivityRefId() {
        return activityRefId;
    }

    public void setActivityRefId(Integer activityRefId) {
        this.activityRefId = activityRefId;
    }
}
