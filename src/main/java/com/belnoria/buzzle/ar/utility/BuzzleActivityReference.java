package com.belnoria.buzzle.ar.utility;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "pivot" object of a pull-up card score: the link between an AR image target and an
 * activity, as Gson reads it from the server. Serializable because PullUpCardScore travels in an
 * Intent.
 */
public class BuzzleActivityReference implements Serializable {

    /**
     * Both ids are Integer, so an id missing or null in the JSON stays null rather than 0; check
     * before unboxing.
     */
    @SerializedName("ar_image_target_id")
    private Integer arImageTargetId;

    @SerializedName("activity_ref_id")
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
