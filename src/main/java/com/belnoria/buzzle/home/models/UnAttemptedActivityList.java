/*
 * Binds the unattempted_activities XML element to a list of UnAttemptedAndNewActivity records
 * through Simple XML; unknown child elements are skipped.
 */
package com.belnoria.buzzle.home.models;

import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "unattempted_activities", strict = false)
public class UnAttemptedActivityList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Inline, so entries sit directly under the root; with none present the field stays null,
     * which callers must handle.
     */
    @ElementList(inline = true, required = false)

    private ArrayList<UnAttemptedAndNewActivity> unAttemptedActivityList;

    public ArrayList<UnAttemptedAndNewActivity> getUnAttemptedActivityList() {
        return unAttemptedActivityList;
    }

    public void setUnAttemptedActivityList(ArrayList<UnAttemptedAndNewActivity> unAttemptedActivityList) {
        this.unAttemptedActivityList = unAttemptedActivityList;
    }
}
