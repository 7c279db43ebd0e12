/*
 * JSON response in which Gson maps the "response" object to a ProfileModel, next to the fields
 * inherited from BaseResponse. If that key is absent, getProfileResponse returns null.
 */
package com.belnoria.buzzle.profile.models;

import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetProfileResponseModel extends BaseResponse {

    @SerializedName("response")
    private ProfileModel profileResponse;

    public ProfileModel getProfileResponse() {
        return profileResponse;
    }

    public void setProfileResponse(ProfileModel profileResponse) {
        this.profileResponse = profileResponse;
    }
}
