/*
 * Callback whose generic method returns a value of the requested class.
 */
package com.belnoria.buzzle.ar.interfaces;

public interface GeneralCallback {
    <T> T getClass(Class<T> clazz);
}
