/*
 * Plain holder for one call's settings, filled through setters before the task sends it: the HTTP
 * method, the request type, the body text and the listener that hears the result.
 */
package com.belnoria.buzzle.webservices.models;

import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.services.ReqSenderAsyncTask;

/**
 * One request for ReqSenderAsyncTask: the request type (101, 104, 10002...) picks the web
 * service, data carries its JSON body.
 */
public class WebRequest {

    /**
     * The method type is an enum nested in ReqSenderAsyncTask, so this model depends on that
     * class.
     */
    private ReqSenderAsyncTask.REQUEST_METHOD method;
    private int requestType;
    private String data;
    private WSResponseListener res;

    public ReqSenderAsyncTask.REQUEST_METHOD getMethod() {
        return method;
    }

    public void setMethod(ReqSenderAsyncTask.REQUEST_METHOD method) {
        this.method = method;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getData() {
        return data;
    }

    /**
     * Stored as given; nothing here checks that it is JSON.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setRes(WSResponseListener res) {
        this.res = res;
    }
}
