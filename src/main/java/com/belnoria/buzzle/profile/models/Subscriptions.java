/*
 * Flags for which products a user can use, with one row per userid in subscription_table. Gson
 * fills the six flags from JSON keys that differ from their column names; for example, TR-X maps
 * to the trx column. userid has no @SerializedName, so it is set by its field name or by
 * setUserid.
 */
package com.belnoria.buzzle.profile.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Root;

@Entity(tableName = "subscription_table")
@Root(name = "subscription", strict = false)
public class Subscriptions {

    /**
     * Primary key, and the same userid value that ProfileModel uses as its key.
     */
    @ColumnInfo(name = "userid")
    @PrimaryKey
    @NonNull
    private String userid;

    /**
     * Primitive booleans read as false when their JSON key is absent.
     */
    @ColumnInfo(name = "buzzle")
    @SerializedName("BUZZLE")
    private boolean buzzle;

    @ColumnInfo(name = "thinkMate")
    @SerializedName("ThinkMate")
    private boolean thinkMate;

    @ColumnInfo(name = "apt")
    @SerializedName("APT")
    private boolean apt;

    @ColumnInfo(name = "trx")
    @SerializedName("TR-X")
    private boolean trx;

    @ColumnInfo(name = "trs")
    @SerializedName("TR-S")
    private boolean trs;

    @ColumnInfo(name = "ict")
    @SerializedName("ICT")
    public boolean ict;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isBuzzle() {
        return buzzle;
    }

    public void setBuzzle(boolean buzzle) {
        this.buzzle = buzzle;
    }

    public boolean isThinkMate() {
        return thinkMate;
    }

    public void setThinkMate(boolean thinkMate) {
        this.thinkMate = thinkMate;
    }

    public boolean isApt() {
        return apt;
    }

    public void setApt(boolean apt) {
        this.apt = apt;
    }

    public boolean isTrx() {
        return trx;
    }

    public void setTrx(boolean trx) {
        this.trx = trx;
    }

    public boolean isTrs() {
        return trs;
    }

    public void setTrs(boolean trs) {
        this.trs = trs;
    }

    public boolean isIct() {
        return ict;
    }

    public void setIct(boolean ict) {
        this.ict = ict;
    }
}
