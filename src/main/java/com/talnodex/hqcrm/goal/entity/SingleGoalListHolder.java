/*
 * Wraps a list of SingleGoal entries in goalList, assigned through setGoalList.
 */
package com.talnodex.hqcrm.goal.entity;

import java.util.List;

public class SingleGoalListHolder {
    private List<SingleGoal> goalList;

    public void setGoalList(List<SingleGoal> goalList) {
        this.goalList = goalList;
    }
}
