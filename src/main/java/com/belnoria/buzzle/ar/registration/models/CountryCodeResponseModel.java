/*
 * Wraps the country list that the service returns under the response key, alongside the fields
 * inherited from BaseResponse.
 */
package com.belnoria.buzzle.ar.registration.models;

import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountryCodeResponseModel extends BaseResponse {

    /**
     * Gson fills this from the JSON array under response; if that key is absent, the getter
     * returns null.
     */
    @SerializedName("response")
    private ArrayList<CountryCodeList> countryCodeList;

    public ArrayList<CountryCodeList> getCountryCodeList() {
        return countryCodeList;
    }

    public void setCountryCodeList(ArrayList<CountryCodeList> countryCodeList) {
        this.countryCodeList = countryCodeList;
    }
}
