package com.belnoria.buzzle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Envelope of the JSON services: "status" is "success" when the call worked, "message" carries the
 * server's text. Subclasses add their payload under "response". The token calls read this class
 * with the XML converter, hence the XML mapping with the same names.
 */
@Root(name = "response", strict = false)
public class BaseResponse implements Serializable {

    /**
     * Stays at 1 while the fields stay compatible, so a serialized reply reads back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both elements are optional, so an envelope missing one still parses; an absent status stays
     * null, not "success".
     */
    @SerializedName("status")
    @Element(name = "status", required = false)
    private String status;

    @SerializedName("message")
    @Element(name = "message", required = false)
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
