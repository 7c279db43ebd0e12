/*
 * Binds a "skills" XML element to a list of SkillPortfolio records through Simple XML, skipping
 * any child elements it does not recognise.
 */
package com.belnoria.buzzle.home.models;

import com.belnoria.buzzle.db.entity.SkillPortfolio;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "skills", strict = false)
public class SkillPortfolioList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Entries appear directly under the root; if none are present the list stays null, not empty.
     */
    @ElementList(inline = true, required = false)

    private ArrayList<SkillPortfolio> skillPortfolioList;

    public ArrayList<SkillPortfolio> getSkillPortfolioList() {
        return skillPortfolioList;
    }

    public void setSkillPortfolioList(ArrayList<SkillPortfolio> skillPortfolioList) {
        this.skillPortfolioList = skillPortfolioList;
    }
}
