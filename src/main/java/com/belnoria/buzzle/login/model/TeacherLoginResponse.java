package com.belnoria.buzzle.login.model;

import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * JSON reply of the OTP and password logins; on success "response" holds the user's phone
 * number, which is what the app keeps even when the user logged in with an e-mail.
 */
public class TeacherLoginResponse extends BaseResponse {

    @SerializedName("response")
    private LoginDetail response;

    public LoginDetail getResponse() {
        return response;
    }

    public static class LoginDetail {

        @SerializedName("phonenumber")
        private String mobileNumber;

        public String getMobileNumber() {
            return mobileNumber;
        }
    }
}
