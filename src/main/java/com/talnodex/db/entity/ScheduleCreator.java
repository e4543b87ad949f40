/*
 * Holds a schedule creator's employee code and name with getters and setters. status has a setter
 * but no getter, so only serialization or reflection reads it back.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * The employee who created a schedule.
 */
public class ScheduleCreator implements Serializable {

    private String empCode;
    private String empName;
    private String status;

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
}
