package com.talnodex.report.module.project.remote;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.report.module.project.model.EmployeeReportRow;
import com.talnodex.visit.entity.SearchScheduleResult;

import java.util.List;
import java.util.Map;

/**
 * The server calls of the schedule reports.
 */
public interface ReportProjectApi {

    /** The employees with their schedule and report counts, one page (pageIndex) at a time. */
    void loadProjectReport(Map<String, String> param, DataCallback<List<EmployeeReportRow>> callback);

    /** An employee's schedules matching the search. */
    void searchSchedules(Map<String, Object> param, DataCallback<SearchScheduleResult> callback);
}
