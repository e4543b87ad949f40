/*
 * Wraps a list of GoalResolve entries in goalData, assigned through setGoalData.
 */
package com.talnodex.hqcrm.goal.entity;

import java.util.List;

public class GoalResolveHolder {

    private List<GoalResolve> goalData;

    public void setGoalData(List<GoalResolve> goalData) {
        this.goalData = goalData;
    }
}
