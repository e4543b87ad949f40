/*
 * Card data filled by Gson when HomeRepository parses a HomeCardResult: a title and, under data,
 * the ScheduleWrapper rows. Either is null if the answer lacks it.
 */
package com.talnodex.homepage.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The today's-schedule card: its title and its schedules.
 */
public class VisitScheduleEntity implements Serializable {

    private String title;
    private Data data;

    public String getTitle() {
        return title;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<ScheduleWrapper> list;

        public List<ScheduleWrapper> getList() {
            return list;
        }
    }
}
