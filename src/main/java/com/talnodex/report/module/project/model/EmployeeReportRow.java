/*
 * Serializable per-employee report row holding code, name, department path, schedule count,
 * reported percentage, reported and unreported counts, and a schedule flag; this class declares
 * only getters and no constructor, so fields keep Java defaults unless assigned elsewhere.
 */
package com.talnodex.report.module.project.model;

import java.io.Serializable;

public class EmployeeReportRow implements Serializable {

    /**
     * Values of hasSchedule, which is a String: compare with equals against these constants, not
     * with ==.
     */
    public static final String NO_SCHEDULE = "0";
    public static final String HAS_SCHEDULE = "1";

    private String employeeCode;

    private String employeeName;

    private int scheduleCount;

    private float reportedPercent;

    private int noReportCount;

    private int hasReportCount;

    private String hasSchedule;

    private String deptPath;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public int getScheduleCount() {
        return scheduleCount;
    }

    public float getReportedPercent() {
        return reportedPercent;
    }

    public int getHasReportCount() {
        return hasReportCount;
    }

    public int getNoReportCount() {
        return noReportCount;
    }

    public String getHasSchedule() {
        return hasSchedule;
    }

    public String getDeptPath() {
        return deptPath;
    }
}
