/*
 * Holds schedule entries as a list of maps, where each map is keyed by a Long and holds a
 * ScheduleEntity list; action is used only by toString.
 */
package com.talnodex.customer.data.entity;

import com.talnodex.visit.entity.ScheduleEntity;

import java.util.List;
import java.util.Map;

public class ScheduleListResult {

    private String action;
    private List<Map<Long, List<ScheduleEntity>>> items;

    public List<Map<Long, List<ScheduleEntity>>> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "ScheduleListResult{" +
                "action='" + action + '\'' +
                ", items=" + items +
                '}';
    }
}
