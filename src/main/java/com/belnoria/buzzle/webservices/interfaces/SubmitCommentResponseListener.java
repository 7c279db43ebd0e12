/*
 * Callback notified through onCommentSubmitted with the resulting ResponseStatus.
 */
package com.belnoria.buzzle.webservices.interfaces;

import com.belnoria.buzzle.model.ResponseStatus;

public interface SubmitCommentResponseListener {

    void onCommentSubmitted(ResponseStatus status);
}
