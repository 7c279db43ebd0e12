/*
 * Serializes a string map to JSON with Gson and sends it as a POST WebRequest, tagged with the
 * request id and listener, through a new ReqSenderAsyncTask; a null map sends nothing and never
 * calls the listener.
 */
package com.belnoria.buzzle.webservices.manager;

import android.content.Context;
import android.util.Log;

import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.models.WebRequest;
import com.belnoria.buzzle.webservices.services.ReqSenderAsyncTask;
import com.google.gson.Gson;

import java.util.Map;

public class WSManager {
    public static void callPostRequestAPI(WSResponseListener listener, Map<String, String> params, int requestId, Context context) {

        Log.v("Request from Server ", " ");
        // prepare data
        if (params != null) {
            String jsonString = new Gson().toJson(params);
            WebRequest req = new WebRequest();
            req.setMethod(ReqSenderAsyncTask.REQUEST_METHOD.POST);
            req.setRequestType(requestId);
            req.setData(jsonString);
            req.setRes(listener);
            ReqSenderAsyncTask asynTask = new ReqSenderAsyncTask(context, req, listener);
            // An AsyncTask instance can run only once, so each call builds a new task.
            asynTask.execute();
        }
    }
}
