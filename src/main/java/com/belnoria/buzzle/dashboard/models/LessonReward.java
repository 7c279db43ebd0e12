package com.belnoria.buzzle.dashboard.models;

/**
 * The reward of one lesson of a subject (JSON), with the lesson's id and name.
 */
public class LessonReward {

    /**
     * Identifier of the lesson, read as a plain string.
     */
    private String lessonId;

    private String lessonName;

    /**
     * One Reward object despite the plural name, as in SubjectRewardDetails.
     */
    private Reward rewards;

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public Reward getRewards() {
        return rewards;
    }
}
