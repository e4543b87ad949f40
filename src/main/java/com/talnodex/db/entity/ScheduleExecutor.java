/*
 * Links an employee, by code and name, to a schedule, with setters that store values as given. id
 * and status can be set but have no getter here, so code that needs them back cannot read them
 * through this class.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * An employee who carries out a schedule. isDeleted "1" marks one taken off it.
 */
public class ScheduleExecutor implements Serializable {

    private String id;
    private String scheduleId;
    private String empCode;
    private String empName;
    private String status;
    /**
     * Text, not a boolean: "1".equals(getIsDeleted()) is the test, and it also copes with null.
     */
    private String isDeleted;

    public void setId(String id) {
        this.id = id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }
}
