package com.talnodex.report.module.project.remote;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.report.module.project.model.EmployeeReportRow;
import com.talnodex.visit.entity.SearchScheduleResult;

import java.util.List;
import java.util.Map;

/**
 * Where the schedule reports get their data: the server, through {@link ReportProjectApi}.
 */
public class ScheduleRepository {

    private static ScheduleRepository instance;

    private final ReportProjectApi api;

    private ScheduleRepository(ReportProjectApi api) {
        this.api = api;
    }

    public static synchronized ScheduleRepository getInstance() {
        if (instance == null) {
            instance = new ScheduleRepository(new ReportProjectApiImpl(SOSApplication.getAppContext()));
        }
        return instance;
    }

    /** The employees' schedule status rows of the query (pageIndex, dateType, deptCode, hasSchedule, scheduleType, empName). */
    public void loadEmpSchedules(Map<String, String> params, DataCallback<List<EmployeeReportRow>> callback) {
        api.loadProjectReport(params, callback);
    }

    public void searchSchedules(Map<String, Object> params, DataCallback<SearchScheduleResult> callback) {
        api.searchSchedules(params, callback);
    }
}
