/*
 * Wraps the single phone registration record that the service returns under the response key,
 * alongside the fields inherited from BaseResponse.
 */
package com.belnoria.buzzle.ar.registration.models;

import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RegisterMobileNoResponseModel extends BaseResponse {

    /**
     * A JSON object, not an array, is expected under response, and Gson maps it to
     * PhoneNumberRegisterResponse.
     */
    @SerializedName("response")
    private PhoneNumberRegisterResponse numberRegisterResponse;

    public PhoneNumberRegisterResponse getNumberRegisterResponse() {
        return numberRegisterResponse;
    }

    public void setNumberRegisterResponse(PhoneNumberRegisterResponse numberRegisterResponse) {
        this.numberRegisterResponse = numberRegisterResponse;
    }

}
