package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A language the app can be used in, as listed by the language service (JSON) and cached in
 * language_list.
 */
@Entity(tableName = "language_list")
public class Language implements Serializable {

    /**
     * A fixed serial version keeps serialized copies readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The service's id is the key, so listing one language again reuses its key. It is a
     * primitive, so a missing JSON field becomes 0.
     */
    @SerializedName("language_id")
    @PrimaryKey
    @ColumnInfo(name = "language_id")
    private int languageId;

    @SerializedName("language")
    @ColumnInfo(name = "language")
    private String language;

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
