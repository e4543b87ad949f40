/*
 * Groups goal items under one date type, in a list of current goals and a list of history entries.
 * Each list is created on first get or add, so callers never receive null.
 */
package com.talnodex.hqcrm.goal.entity;

import java.util.ArrayList;
import java.util.List;

public class GoalPeriod {

    int dateType;

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    List<GoalItem> goals;

    /**
     * Returns the live list, so items a caller adds to it also belong to this period.
     */
    public List<GoalItem> getGoals() {
        if (goals==null){
            goals=new ArrayList<GoalItem>();
        }
        return goals;
    }

    public void addGoal(GoalItem item){
        if (goals==null){
            goals=new ArrayList<GoalItem>();
        }
        goals.add(item);
    }

    public void addHistory(GoalItem item){
        if (historys==null){
            historys=new ArrayList<GoalItem>();
        }
        historys.add(item);
    }

    public List<GoalItem> getHistorys() {
        if (historys==null){
            historys=new ArrayList<GoalItem>();
        }
        return historys;
    }

    List<GoalItem> historys;



}
