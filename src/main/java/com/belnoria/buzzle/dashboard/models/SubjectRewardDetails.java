package com.belnoria.buzzle.dashboard.models;

/**
 * The reward of one subject of a master reward (JSON), with the subject's id and name.
 */
public class SubjectRewardDetails {

    private String subjectId;

    private String subjectName;

    /**
     * A single Reward; its lessonRewards list holds the rewards of this subject's lessons.
     */
    private Reward rewards;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public Reward getRewards() {
        return rewards;
    }
}
