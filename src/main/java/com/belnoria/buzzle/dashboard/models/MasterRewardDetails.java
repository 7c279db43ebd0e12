/*
 * Reward model that adds a list of per-subject reward details to the fields it inherits from
 * Reward.
 */
package com.belnoria.buzzle.dashboard.models;

import java.util.ArrayList;

public class MasterRewardDetails extends Reward {

    private ArrayList<SubjectRewardDetails> subjects;

    public ArrayList<SubjectRewardDetails> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<SubjectRewardDetails> subjects) {
        this.subjects = subjects;
    }
}
