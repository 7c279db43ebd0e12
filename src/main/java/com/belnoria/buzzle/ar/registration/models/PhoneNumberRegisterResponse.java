/*
 * Carries the phone number record returned by registration. Gson maps its snake_case JSON keys
 * onto camelCase accessors, and the class is Serializable so it can be placed in an Intent or a
 * Bundle.
 */
package com.belnoria.buzzle.ar.registration.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneNumberRegisterResponse implements Serializable {


    /**
     * A boxed Integer, so a missing key leaves null rather than 0.
     */
    @SerializedName("phone_number_id")
    private Integer phone_number_id;

    private final static long serialVersionUID = 1L;

    @SerializedName("phone_number")
    private String phone_number;

    /**
     * The one-time code arrives as text here, while RequestOTP holds it as a Long.
     */
    @SerializedName("otp")
    private String otp;

    @SerializedName("created_timestamp")
    private String created_timestamp;

    @SerializedName("updated_timestamp")
    private String updated_timestamp;

    public Integer getPhoneNumberId() {
        return phone_number_id;
    }

    public void setPhoneNumberId(Integer phoneNumberId) {
        this.phone_number_id = phoneNumberId;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }
    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getCreatedTimestamp() {
        return created_timestamp;
    }

    public void setCreatedTimestamp(String created_timestamp) {
        this.created_timestamp= created_timestamp;
    }
    public String getUpdatedTimestamp() {
        return updated_timestamp;
    }

    public void setUpdatedTimestamp(String updated_timestamp) {
        this.updated_timestamp = updated_timestamp;
    }

}
