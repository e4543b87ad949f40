/*
 * A record of the today's-schedule page, wrapping the ScheduleEntity held in its ext field.
 */
package com.talnodex.hqcrm.home.cards;

import com.talnodex.visit.entity.ScheduleEntity;

public class ScheduleRecord {
    private ScheduleEntity ext;

    public ScheduleEntity getExt() {
        return ext;
    }
}
