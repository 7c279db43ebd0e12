/*
 * Holds one subskill name with the marks scored and the total marks available for it, and serves
 * as an element of a Skill's list.
 */
package com.belnoria.buzzle.model;

public class SubSkill {

    private String subSkill;
    private int markScored;
    private int totalMarksOfSubskill;

    /**
     * Values are stored as given; no range check ties markScored to totalMarksOfSubskill, so a
     * score above its total is accepted.
     */
    public SubSkill(String subSkill, int markScored, int totalMarksOfSubskill) {
        this.subSkill = subSkill;
        this.markScored = markScored;
        this.totalMarksOfSubskill = totalMarksOfSubskill;
    }

    public String getSubSkill() {
        return subSkill;
    }

    public void setSubSkill(String subSkill) {
        this.subSkill = subSkill;
    }

    public int getMarkScored() {
        return markScored;
    }

    public void setMarkScored(int markScored) {
        this.markScored = markScored;
    }

    public int getTotalMarksOfSubskill() {
        return totalMarksOfSubskill;
    }

    public void setTotalMarksOfSubskill(int totalMarksOfSubskill) {
        this.totalMarksOfSubskill = totalMarksOfSubskill;
    }
}
