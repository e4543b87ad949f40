/*
 * Receives one loaded ScheduleEntity; there is no start or failure signal here.
 */
package com.talnodex.visit.callback;

import com.talnodex.visit.entity.ScheduleEntity;

public interface ScheduleLoadCallback {
    void onScheduleLoaded(ScheduleEntity schedule);
}
