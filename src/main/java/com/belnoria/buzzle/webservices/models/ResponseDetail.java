package com.belnoria.buzzle.webservices.models;

/**
 * What ReqSenderAsyncTask reports to a WSResponseListener: the HTTP status code, the parsed
 * response model, or a short text ("Error", "Parse Exception") when there is no model.
 */
public class ResponseDetail {

    /**
     * Fields left unset keep Java defaults: a status code of 0, and null for the text and the
     * model.
     */
    private int resCode;
    private String resString;
    private Object responseObject;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getResString() {
        return resString;
    }

    public void setResString(String resString) {
        this.resString = resString;
    }

    public Object getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(Object responseObject) {
        this.responseObject = responseObject;
    }
}
