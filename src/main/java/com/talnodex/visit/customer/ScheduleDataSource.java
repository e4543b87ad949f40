/*
 * Declares a source of schedules that returns lists keyed by Long and can be reloaded or cleared.
 */
package com.talnodex.visit.customer;

import com.talnodex.visit.entity.ScheduleEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 日程数据来源
 * */
public interface ScheduleDataSource {

    HashMap<Long, List<ScheduleEntity>> querySchedules(String selfOrOther, int planOrExec, boolean isPlanTask, boolean includePlanReport);

    void reload();

    void clear();
}
