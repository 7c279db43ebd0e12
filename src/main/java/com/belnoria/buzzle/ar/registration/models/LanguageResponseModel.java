package com.belnoria.buzzle.ar.registration.models;

import com.belnoria.buzzle.db.entity.Language;
import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Languages the content is offered in; the entries come from the response key and are null when
 * that key is missing.
 */
public class LanguageResponseModel extends BaseResponse {

    @SerializedName("response")
    private ArrayList<Language> languages;

    /**
     * This returns the field itself, so changes to the returned list change this model.
     */
    public ArrayList<Language> getLanguages() {
        return languages;
    }
}
