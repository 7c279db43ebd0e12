/*
 * Single-method callback taking a WebServiceResponse; the manager passes it to
 * ApiBuilder.getResponse.
 */
package com.belnoria.buzzle.webservices.interfaces;

import com.belnoria.buzzle.webservices.models.WebServiceResponse;

public interface ResponseReceiver {
    void onResponse(WebServiceResponse webServiceResponse);
}
