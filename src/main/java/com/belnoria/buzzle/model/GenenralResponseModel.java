/*
 * Maps an XML root element named response, read leniently because strict is false, onto a list of
 * GeneralTypeModel entries using Simple XML.
 */
package com.belnoria.buzzle.model;

import com.belnoria.buzzle.db.entity.GeneralTypeModel;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response", strict = false)
public class GenenralResponseModel implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * Inline means the entries are direct children of response with no wrapping element; with
     * required = false the list stays null when there are none.
     */
    @ElementList(inline = true, required = false)
    private List<GeneralTypeModel> activityList;


    public List<GeneralTypeModel> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<GeneralTypeModel> activityList) {
        this.activityList = activityList;
    }




    }
