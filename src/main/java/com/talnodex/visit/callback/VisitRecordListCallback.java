/*
 * Receives a loaded VisitEntrance list, plus signals when loading starts or fails.
 */
package com.talnodex.visit.callback;

import java.util.List;

import com.talnodex.visit.entity.VisitEntrance;

public interface VisitRecordListCallback {
    void onListLoaded(List<VisitEntrance> visitRecords);

    void onLoadStart();

    void onLoadFailed();
}
