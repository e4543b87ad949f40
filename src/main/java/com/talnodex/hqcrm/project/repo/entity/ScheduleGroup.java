/*
 * Groups ScheduleEntity lists under string keys, together with an action string.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.talnodex.visit.entity.ScheduleEntity;

import java.util.List;
import java.util.Map;

public class ScheduleGroup {

    private String action;

    public List<Map<String, List<ScheduleEntity>>> getItems() {
        return items;
    }

    /**
     * Each list element is a map from a key to its schedules, so one group can hold several keyed
     * lists.
     */
    private List<Map<String, List<ScheduleEntity>>> items;
}
