package com.talnodex.homepage.data.entity;

import com.talnodex.visit.entity.ScheduleEntity;

import java.io.Serializable;

/**
 * One row of the today's-schedule card: the schedule as the server sends it.
 */
public class ScheduleWrapper implements Serializable {

    private ScheduleEntity entity;

    public ScheduleEntity getEntity() {
        return entity;
    }
}
