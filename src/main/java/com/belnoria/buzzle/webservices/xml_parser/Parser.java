/*
 * Deserialises XML into an object of a caller-given class using the Simple XML framework, reading
 * from a file or from a string; both methods lock on the parser instance and create a new
 * Persister for each call.
 */
package com.belnoria.buzzle.webservices.xml_parser;

import com.belnoria.buzzle.log.MLog;

import java.io.File;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class Parser {

    public synchronized <T> T deserialiseResponse(File respFilePath, Class<T> tClass) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
            }
        };
        Thread t = new Thread(r);
        Serializer persister = new Persister();
        try {
            // Any failure while reading, such as bad XML or an unreadable file, is logged and
            // printed, and the caller gets null instead of an exception.
            return persister.read(tClass, respFilePath);
        } catch (Exception ex) {
            MLog.e("cache", "cc ");
            ex.printStackTrace();
            return null;
        }
    }

    public synchronized <T> T deserialiseResponseString(String xmlResp, Class<T> tClass) {
        Serializer persister = new Persister();
        try {
            return persister.read(tClass, xmlResp);
        } catch (Exception ex) {
            MLog.e("cache", "cc ");
            ex.printStackTrace();
            return null;
        }
    }
}
