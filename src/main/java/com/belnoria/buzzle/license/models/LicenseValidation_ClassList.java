/*
 * Wrapper for the classes XML element; because the list is inline, each class entry is read
 * directly as a child of classes, with no extra wrapping element.
 */
package com.belnoria.buzzle.license.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "classes", strict = false)
public class LicenseValidation_ClassList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Not required, so a classes element with no entries still parses.
     */
    @ElementList(inline = true, required = false)
    private ArrayList<LicenseValidation_Class> classList;

    /**
     * @return the classList
     */
    public ArrayList<LicenseValidation_Class> getClassList() {
        return classList;
    }

    /**
     * @param classList the classList to set
     */
    public void setClassList(ArrayList<LicenseValidation_Class> classList) {
        this.classList = classList;
    }

}
