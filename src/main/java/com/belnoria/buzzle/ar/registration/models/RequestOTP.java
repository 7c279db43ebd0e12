/*
 * Holds a phone number id and a one-time code as XML elements mapped through Simple XML.
 */
package com.belnoria.buzzle.ar.registration.models;

import org.simpleframework.xml.Element;

public class RequestOTP {

    private final static long serialVersionUID = 1L;

    /**
     * Both values are boxed Longs with required = false, so either may be null, and an absent
     * element leaves it null when read.
     */
    @Element(name = "phone_number_id", required = false)
    private Long phone_number_id;

    @Element(name = "otp", required = false)
    private Long otp;

    public Long getPhone_number_id() {
        return phone_number_id;
    }

    public void setPhone_number_id(Long phone_number_id) {
        this.phone_number_id = phone_number_id;
    }

    public Long getOtp() {
        return otp;
    }

    public void setOtp(Long otp) {
        this.otp = otp;
    }

}
