package com.belnoria.buzzle.login.model;

import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * JSON reply of the role lookup; "response" names the user type ("student", "teacher"...) of the
 * phone number or e-mail asked for.
 */
public class UserTypeModelResponse extends BaseResponse {

    /**
     * Gson leaves this null when the reply has no "response" object; check the status before
     * reading it.
     */
    @SerializedName("response")
    private UserType userType;

    public UserType getUserType() {
        return userType;
    }

    public static class UserType {

        @SerializedName("usertype")
        private String userType;

        public String getUserType() {
            return userType;
        }
    }
}
