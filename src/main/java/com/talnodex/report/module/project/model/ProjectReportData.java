/*
 * Serializable bundle of project report results: one summary, two employee groups (idle and with
 * schedules) and a flat employee status list, readable only through getters.
 */
package com.talnodex.report.module.project.model;

import com.talnodex.report.entity.ReportEmployee;

import java.io.Serializable;
import java.util.List;

/**
 * 项目通 包含的数据
 */
public class ProjectReportData implements Serializable {

    private ReportSummary summary;

    private EmployeeGroup idleEmployees;

    private EmployeeGroup hasScheduleEmployees;

    /**
     * Plain list of ReportEmployee records, separate from the lists inside the two groups above.
     */
    private List<ReportEmployee> employeeStatus;

    public ReportSummary getSummary() {
        return summary;
    }

    public EmployeeGroup getIdleEmployees() {
        return idleEmployees;
    }

    public EmployeeGroup getHasScheduleEmployees() {
        return hasScheduleEmployees;
    }

    public List<ReportEmployee> getEmployeeStatus() {
        return employeeStatus;
    }
}
