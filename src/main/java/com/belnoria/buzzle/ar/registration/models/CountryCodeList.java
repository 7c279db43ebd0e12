/*
 * Holds one country entry (id, name, ISO code, dialing code and timestamps), readable from JSON
 * through Gson and from XML through Simple XML.
 */
package com.belnoria.buzzle.ar.registration.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class CountryCodeList implements Serializable {

    private final static long serialVersionUID = 1L;

    /**
     * Each field carries the same key for Gson and for Simple XML. required = false lets XML
     * parsing succeed when an element is absent, and the field then stays null.
     */
    @SerializedName("country_id")
    @Element(name = "country_id", required = false)
    private Integer country_id;

    @SerializedName("country_name")
    @Element(name = "country_name", required = false)
    private String country_name;

    @SerializedName("iso_code")
    @Element(name = "iso_code", required = false)
    private String iso_code;

    @SerializedName("isd_code")
    @Element(name = "isd_code", required = false)
    private String isd_code;

    /**
     * Both annotations spell the key created_timstamp, so only payloads with that exact spelling
     * fill this field.
     */
    @SerializedName("created_timstamp")
    @Element(name = "created_timstamp", required = false)
    private String created_timstamp;

    /**
     * Typed Object so Gson accepts any JSON value here, such as null, a string or a number,
     * without a type mismatch.
     */
    @SerializedName("updated_timestamp")
    @Element(name = "updated_timestamp", required = false)
    private Object updated_timestamp;

    public Integer getCountry_id()
    {
        return country_id;
    }

    public void setCountry_id(Integer country_id)
    {
        this.country_id = country_id;
    }

    public String getCountry_name()
    {
        return country_name;
    }

    public void setCountry_name(String country_name)
    {
        this.country_name = country_name;
    }

    public String getIso_code()
    {
        return iso_code;
    }

    public void setIso_code(String iso_code)
    {
        this.iso_code = iso_code;
    }

    public String getIsd_code()
    {
        return isd_code;
    }

    public void setIsd_code(String isd_code)
    {
        this.isd_code = isd_code;
    }

    public String getCreated_timstamp()
    {
        return created_timstamp;
    }

    public void setCreated_timstamp(String created_timstamp)
    {
        this.created_timstamp = created_timstamp;
    }

    public Object getUpdated_timestamp()
    {
        return updated_timestamp;
    }

    public void setUpdated_timestamp(Object updated_timestamp)
    {
        this.updated_timestamp = updated_timestamp;
    }
}
