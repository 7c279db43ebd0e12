/*
 * Stores one reward record per row of rewards_table through Room. Each row holds a generated local
 * id, the owning user id, content id, name, type, class name and an integer status. There is no
 * XML mapping, and the class is not Serializable.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "rewards_table")
public class RewardStatus {

    /**
     * autoGenerate lets SQLite assign the key. An object left at the default 0 gets a fresh id on
     * insert, while a nonzero value is written as given and can collide with an existing key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "reward_local_id")
    private int rewardsLocalId;

    @ColumnInfo(name = "reward_user_id")
    private String rewardsUserId;

    @ColumnInfo(name = "reward_content_id")
    private String rewardContentId;

    @ColumnInfo(name = "reward_name")
    private String rewardName;
    @ColumnInfo(name = "reward_type")
    private String rewardType;
    /**
     * A plain int with no constraint here, so the table accepts any value, and an unset object
     * stores 0.
     */
    @ColumnInfo(name = "reward_status")
    private int status;
    @ColumnInfo(name = "reward_class_name")
    private String rewardClassName;

    public int getRewardsLocalId() {
        return rewardsLocalId;
    }

    public void setRewardsLocalId(int rewardsLocalId) {
        this.rewardsLocalId = rewardsLocalId;
    }

    public String getRewardsUserId() {
        return rewardsUserId;
    }

    public void setRewardsUserId(String rewardsUserId) {
        this.rewardsUserId = rewardsUserId;
    }

    public String getRewardContentId() {
        return rewardContentId;
    }

    public void setRewardContentId(String rewardContentId) {
        this.rewardContentId = rewardContentId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRewardClassName() {
        return rewardClassName;
    }

    public void setRewardClassName(String rewardClassName) {
        this.rewardClassName = rewardClassName;
    }
}
