package com.talnodex.visit.converter;

import com.google.gson.Gson;
import com.talnodex.db.entity.PlanSelfSchedule;
import com.talnodex.db.entity.PlanSubSchedule;
import com.talnodex.visit.entity.ScheduleEntity;

/**
 * Turns the rows of the local schedule store back into schedules. A missing row gives null.
 */
public class ScheduleConverter {

    public static ScheduleEntity convert(Gson gson, PlanSelfSchedule row) {
        return row == null ? null : fromJson(gson, row.getContent());
    }

    public static ScheduleEntity convert(Gson gson, PlanSubSchedule row) {
        return row == null ? null : fromJson(gson, row.getContent());
    }

    public static ScheduleEntity fromJson(Gson gson, String content) {
        return content == null ? null : gson.fromJson(content, ScheduleEntity.class);
    }
}
