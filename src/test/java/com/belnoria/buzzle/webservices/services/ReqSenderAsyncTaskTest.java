/*
 * Checks under Robolectric that a ReqSenderAsyncTask built from a listener and GET hands a
 * response given to onResponse on to that listener, as a ResponseDetail carrying the same status
 * code.
 */
package com.belnoria.buzzle.webservices.services;

import static org.junit.Assert.assertEquals;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReqSenderAsyncTaskTest {

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void aReceiverMadeFromAListenerAndAMethodHandsTheResponseOn() {
        // A one-slot array, since the lambda may only capture effectively final locals yet must
        // store the result.
        ResponseDetail[] received = new ResponseDetail[1];
        ReqSenderAsyncTask receiver = new ReqSenderAsyncTask((response, requestCode) -> received[0] = (ResponseDetail) response,
                ReqSenderAsyncTask.REQUEST_METHOD.GET);
        WebServiceResponse failure = new WebServiceResponse();
        failure.setStatusCode(500);
        receiver.onResponse(failure);
        // Stays null if the listener never runs, so the test then fails.
        assertEquals(500, received[0].getResCode());
    }
}
