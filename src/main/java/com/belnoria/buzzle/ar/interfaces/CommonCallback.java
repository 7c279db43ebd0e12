/*
 * Callback that hands a single untyped result back to the caller.
 */
package com.belnoria.buzzle.ar.interfaces;

public interface CommonCallback {

    void getData(Object object);
}
