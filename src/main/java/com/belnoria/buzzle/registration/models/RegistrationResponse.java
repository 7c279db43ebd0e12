/*
 * Wraps a RegisrationResponseModel in the response field on top of BaseResponse, so the whole
 * reply is Serializable as one object.
 */
package com.belnoria.buzzle.registration.models;

import com.belnoria.buzzle.model.BaseResponse;

import java.io.Serializable;

public class RegistrationResponse extends BaseResponse implements Serializable{

    RegisrationResponseModel response;

    public RegisrationResponseModel getResponse() {
        return response;
    }

    public void setResponse(RegisrationResponseModel response) {
        this.response = response;
    }
}
