/*
 * Describes a skill by name, its scored and total points, and a list of SubSkill entries; nothing
 * here checks that the scored value stays within the total or that subskill marks add up.
 */
package com.belnoria.buzzle.model;

import java.util.List;

public class Skill {
    private String skillName;
    private int skillScoredPP;
    private int skillTotalPP;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it without
     * the getter.
     */
    List<SubSkill> subSkillList;

    public Skill(String skillName, int skillScoredPP, int skillTotalPP, List<SubSkill> subSkillList) {
        this.skillName = skillName;
        this.skillScoredPP = skillScoredPP;
        this.skillTotalPP = skillTotalPP;
        // The list is kept by reference, so changes the caller makes afterwards are seen through
        // getSubSkillList.
        this.subSkillList = subSkillList;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public int getSkillScoredPP() {
        return skillScoredPP;
    }

    public void setSkillScoredPP(int skillScoredPP) {
        this.skillScoredPP = skillScoredPP;
    }

    public int getSkillTotalPP() {
        return skillTotalPP;
    }

    public void setSkillTotalPP(int skillTotalPP) {
        this.skillTotalPP = skillTotalPP;
    }

    public List<SubSkill> getSubSkillList() {
        return subSkillList;
    }

    public void setSubSkillList(List<SubSkill> subSkillList) {
        this.subSkillList = subSkillList;
    }
}
