package com.talnodex.schedule.report.view;

import com.talnodex.visit.entity.ScheduleEntity;

/**
 * Shared display contract for the report tabs: loading state, schedule and status text.
 */
public interface ReportView {

    void showLoading();

    void hideLoading();

    void showSchedule(ScheduleEntity schedule);

    void showStatus(String status, boolean height);
}
