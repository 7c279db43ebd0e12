package com.belnoria.buzzle.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Status part of every XML reply of the base service: errorcode "1" means success, any other code
 * comes with the reason in errormsg. Non-strict, so the payload elements of subclasses are skipped
 * when only the status is read.
 */
@Root(strict = false)
public class ResponseStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Text, so success is a string compare with "1"; an absent code stays null, which is not
     * success.
     */
    @Element(name = "errorcode", required = false)
    private String errorcode;

    @Element(name = "errormsg", required = false)
    private String errormsg;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }
}
