package com.talnodex.hqcrm.report.model;

import java.io.Serializable;

/**
 * One schedule entry inside PagedRecords, with employee, time, project and accompany fields. Only
 * schedule id, accompany content, project name and employee name have getters, and the class is
 * Serializable.
 */
public class VisitSchedule implements Serializable {

    private String employeeCode;
    private String employeeName;
    private String time;
    private String projectId;

    private String projectName;
    private String accompanyId;
    private String schuduleId;
    private String accompanyContent;

    /**
     * Returns the field spelled schuduleId under the getter name getScheduleId.
     */
    public String getScheduleId() {
        return schuduleId;
    }

    public String getAccompanyContent() {
        return accompanyContent;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

}
