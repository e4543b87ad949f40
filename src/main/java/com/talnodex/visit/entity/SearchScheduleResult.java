package com.talnodex.visit.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The schedules a schedule search found, in groups; each group maps a day's timestamp to the
 * schedules of that day.
 */
public class SearchScheduleResult implements Serializable {

    private ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> groups;

    public ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> groups) {
        this.groups = groups;
    }
}
