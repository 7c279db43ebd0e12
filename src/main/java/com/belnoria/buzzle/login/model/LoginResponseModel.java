package com.belnoria.buzzle.login.model;

import com.belnoria.buzzle.model.ResponseStatus;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * XML reply of the user name and password login (action userLogin). errorcode "1" with a first
 * name is a successful login; otherwise errormsg says why.
 */
@Root(strict = false)
public class LoginResponseModel extends ResponseStatus implements Serializable {

    /**
     * Stays at 1 while the fields stay compatible, so a serialized reply reads back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every element is optional, so a failed login, carrying only errorcode and errormsg, still
     * parses with these fields null.
     */
    @Element(name = "userid", required = false)
    private String userid;

    @Element(name = "username", required = false)
    private String userName;

    @Element(name = "userfirstname", required = false)
    private String userfirstname;

    /**
     * Mapped from "phonenumber"; the field name differs from the XML name.
     */
    @Element(name = "phonenumber", required = false)
    private String userPhone;

    @Element(name = "usertype", required = false)
    private String usertype;

    /**
     * Numeric text; the login screen parses it as an int.
     */
    @Element(name = "parentpin", required = false)
    private String parentpin;

    @Element(name = "mailid", required = false)
    private String mailid;

    public String getUserid() {
        return userid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserfirstname() {
        return userfirstname;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getParentpin() {
        return parentpin;
    }

    public String getMailid() {
        return mailid;
    }
}
