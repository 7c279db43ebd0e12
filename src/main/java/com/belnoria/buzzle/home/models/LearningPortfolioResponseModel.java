/*
 * Adds one optional "elos" element, parsed into a LearningPortfolioList, to the status fields
 * inherited from ResponseStatus; unknown elements are ignored because the root is non-strict.
 */
package com.belnoria.buzzle.home.models;

import com.belnoria.buzzle.model.ResponseStatus;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class LearningPortfolioResponseModel extends ResponseStatus {
    private static final long serialVersionUID = 1L;

    public LearningPortfolioList getLearningPortfolioList() {
        return learningPortfolioList;
    }

    public void setLearningPortfolioList(LearningPortfolioList learningPortfolioList) {
        this.learningPortfolioList = learningPortfolioList;
    }

    /**
     * Null when the response carries no elos element.
     */
    @Element(name = "elos", required = false)

    private LearningPortfolioList learningPortfolioList;
}
