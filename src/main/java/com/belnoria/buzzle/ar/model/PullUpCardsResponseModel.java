/*
 * Gson model for a response whose "response" array becomes a list of score entries, next to the
 * fields from BaseResponse.
 */
package com.belnoria.buzzle.ar.model;

import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PullUpCardsResponseModel extends BaseResponse {

    /**
     * Left null if the key is missing, so check it before iterating.
     */
    @SerializedName("response")
    private ArrayList<PullUpCardScore> pullUpCardScores;

    public ArrayList<PullUpCardScore> getPullUpCardScores() {
        return pullUpCardScores;
    }

    public void setPullUpCardScores(ArrayList<PullUpCardScore> pullUpCardScores) {
        this.pullUpCardScores = pullUpCardScores;
    }
}
