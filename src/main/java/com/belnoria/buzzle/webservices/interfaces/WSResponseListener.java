/*
 * Callback receiving an untyped response object together with an integer request code.
 */
package com.belnoria.buzzle.webservices.interfaces;

/*
 * WS Response Listener
 */
public interface WSResponseListener {
    void OnResponseReceived(Object response, int requestCode);
}
