/*
 * Adds one optional "skills" element, parsed into a SkillPortfolioList, to the status fields
 * inherited from ResponseStatus; unknown elements are ignored.
 */
package com.belnoria.buzzle.home.models;

import com.belnoria.buzzle.model.ResponseStatus;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SkillPortfolioResponseModel extends ResponseStatus {
    private static final long serialVersionUID = 1L;

    public SkillPortfolioList getSkillPortfolioList() {
        return skillPortfolioList;
    }

    public void setSkillPortfolioList(SkillPortfolioList skillPortfolioList) {
        this.skillPortfolioList = skillPortfolioList;
    }

    /**
     * Null when the response has no skills element.
     */
    @Element(name = "skills", required = false)

    private SkillPortfolioList skillPortfolioList;
}
