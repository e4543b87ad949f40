package com.talnodex.report.module.project.view;

import com.talnodex.report.module.project.model.EmployeeReportRow;

import java.util.List;

/**
 * The screen of a search through the employees' schedule status.
 */
public interface ScheduleListView {

    void showLoading();

    void hideLoading();

    void showSchedules(String hasSchedule, int statusIndex, boolean loadMore, List<EmployeeReportRow> rows);

    void showMessage(String message);

    void showNetError(boolean loadMore);
}
