/*
 * Holds the entries of an "elos" XML element as a list of LearningPortfolio records, bound by the
 * Simple XML framework; the root is non-strict, so unknown child elements are skipped.
 */
package com.belnoria.buzzle.home.models;

import com.belnoria.buzzle.db.entity.LearningPortfolio;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "elos", strict = false)
public class LearningPortfolioList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Inline, so each LearningPortfolio element sits directly under the root with no wrapper; when
     * none appear the field stays null, not empty.
     */
    @ElementList(inline = true, required = false)

    private ArrayList<LearningPortfolio> learningPOrtfolioLists;

    public ArrayList<LearningPortfolio> getLearningPOrtfolioLists() {
        return learningPOrtfolioLists;
    }

    public void setLearningPOrtfolioLists(ArrayList<LearningPortfolio> learningPOrtfolioLists) {
        this.learningPOrtfolioLists = learningPOrtfolioLists;
    }
}
