package com.belnoria.buzzle.registration.models;

import com.belnoria.buzzle.model.ResponseStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Account data the server sends back for a new or known user: read from XML (the status of a
 * result upload) and from the "response" object of the JSON registration reply, under the same
 * names.
 */
@Root(strict = false)
public class RegisrationResponseModel extends ResponseStatus implements Serializable {

    /**
     * Stays at 1 while the fields stay compatible, so a serialized reply reads back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field has the same Gson and XML name, so both readers fill the same field; change them
     * together.
     */
    @SerializedName("userid")
    @Element(name = "userid", required = false)
    private String userid;

    @SerializedName("username")
    @Element(name = "username", required = false)
    private String username;

    @SerializedName("password")
    @Element(name = "password", required = false)
    private String password;

    @SerializedName("userfirstname")
    @Element(name = "userfirstname", required = false)
    private String userfirstname;

    /**
     * Numeric text; it is stored as an int.
     */
    @SerializedName("parentpin")
    @Element(name = "parentpin", required = false)
    private String parentpin;

    /**
     * Mapped from "phonenumber"; the field name differs from both wire names.
     */
    @SerializedName("phonenumber")
    @Element(name = "phonenumber", required = false)
    private String userphone;

    @SerializedName("usertype")
    @Element(name = "usertype", required = false)
    private String usertype;

    /**
     * Kept as the text the server sends; nothing here parses it as a date.
     */
    @SerializedName("expirydate")
    @Element(name = "expirydate", required = false)
    private String expirydate;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUserfirstname() {
        return userfirstname;
    }

    public String getParentpin() {
        return parentpin;
    }

    public String getUserphone() {
        return userphone;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getExpirydate() {
        return expirydate;
    }
}
