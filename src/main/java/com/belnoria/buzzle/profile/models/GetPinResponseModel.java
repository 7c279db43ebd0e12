/*
 * XML response that adds two optional elements, username and parentpin, to the inherited status
 * fields. required = false leaves a missing element null instead of failing the parse, and strict
 * = false ignores unmapped elements.
 */
package com.belnoria.buzzle.profile.models;

import com.belnoria.buzzle.model.ResponseStatus;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetPinResponseModel extends ResponseStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    @Element(name = "username", required = false)
    String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getParentpin() {
        return parentpin;
    }

    public void setParentpin(String parentpin) {
        this.parentpin = parentpin;
    }

    /**
     * Declared after the accessors, but Simple XML matches by element name, so field order does
     * not matter.
     */
    @Element(name = "parentpin", required = false)
    String parentpin;
}
