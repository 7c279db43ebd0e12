package com.belnoria.buzzle.dashboard.models;

import java.util.ArrayList;

/**
 * A reward of the dashboard data (JSON): its name and status (1 = achieved). Inside a subject the
 * reward also lists the rewards of the subject's lessons; the list may be null when absent from
 * the JSON.
 */
public class Reward {

    private String reward;

    /**
     * Only the value 1 has a stated meaning.
     */
    private int status;

    private ArrayList<LessonReward> lessonRewards;

    public String getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, so changes made by a caller change this reward too.
     */
    public ArrayList<LessonReward> getLessonRewards() {
        return lessonRewards;
    }
}
