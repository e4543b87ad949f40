/*
 * Receives a loaded VisitOption list, plus signals when loading starts or fails.
 */
package com.talnodex.visit.callback;

import com.talnodex.visit.entity.VisitOption;

import java.util.List;

public interface ScheduleListCallback {
    void onScheduleListLoaded(List<VisitOption> entities);

    void onLoadStart();

    void onLoadFailed();
}
