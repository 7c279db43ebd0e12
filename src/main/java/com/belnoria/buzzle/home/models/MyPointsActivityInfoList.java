/*
 * Binds an "activities" XML element to a list of MyPoints_ActivityInfo entries through Simple XML,
 * skipping any children it does not recognise.
 */
package com.belnoria.buzzle.home.models;

import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "activities", strict = false)
public class MyPointsActivityInfoList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Entries are read directly beneath the root with no wrapper element; with no entries the list
     * is left null, so callers must check it.
     */
    @ElementList(inline = true, required = false)

    private ArrayList<MyPoints_ActivityInfo> activitiesList;

    public ArrayList<MyPoints_ActivityInfo> getActivityList() {
        return activitiesList;
    }

    public void setActivityList(ArrayList<MyPoints_ActivityInfo> activityList) {
        this.activitiesList = activityList;
    }
}
