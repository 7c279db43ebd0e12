/*
 * Binds the recently_attempted_activities XML element to a list of UnAttemptedAndNewActivity
 * records, the same entry type UnAttemptedActivityList holds, so recent and unattempted lists
 * share one row shape.
 */
package com.belnoria.buzzle.home.models;

import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "recently_attempted_activities", strict = false)
public class RecentActivityList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Inline list with no wrapper element; when the response has no entries the field stays null
     * rather than becoming an empty list.
     */
    @ElementList(inline = true, required = false)

    private ArrayList<UnAttemptedAndNewActivity> recentlyAttemptedActivityList;

    public ArrayList<UnAttemptedAndNewActivity> getRecentlyAttemptedActivityListt() {
        return recentlyAttemptedActivityList;
    }

    public void setRecentlyAttemptedActivityList(ArrayList<UnAttemptedAndNewActivity> recentlyAttemptedActivityList) {
        this.recentlyAttemptedActivityList = recentlyAttemptedActivityList;
    }
}
