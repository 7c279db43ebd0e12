/*
 * Gson response wrapper that adds the onboarding status records found under the JSON key
 * "response" to the fields of BaseResponse. The list stays null when that key is absent from the
 * payload.
 */
package com.belnoria.buzzle.ui.onboarding.model;

import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnBoardingResponseModel extends BaseResponse {

    @SerializedName("response")
    public ArrayList<OnBoardingStatus> onBoardingStatusList;

    public ArrayList<OnBoardingStatus> getOnBoardingStatusList() {
        return onBoardingStatusList;
    }

    public void setOnBoardingStatusList(ArrayList<OnBoardingStatus> onBoardingStatusList) {
        this.onBoardingStatusList = onBoardingStatusList;
    }
}
