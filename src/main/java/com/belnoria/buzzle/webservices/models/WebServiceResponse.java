package com.belnoria.buzzle.webservices.models;

/**
 * Result of one Retrofit call as ApiBuilder hands it to a ResponseReceiver: the HTTP status code
 * and message, and the parsed body, or the Throwable when the call failed (status code stays 0).
 */
public class WebServiceResponse {

    /**
     * Check statusCode before casting body, since body may hold a Throwable instead of a parsed
     * model.
     */
    private int statusCode;
    private String message;
    private Object body;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
