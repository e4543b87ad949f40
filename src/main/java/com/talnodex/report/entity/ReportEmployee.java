package com.talnodex.report.entity;

import java.io.Serializable;

/**
 * One employee of an attendance report with the days counted in each state: normal, on a
 * business trip (accommodation), late or early (unnormal), absent and on leave (vacation).
 */
public class ReportEmployee implements Serializable {

    private String employeeCode;
    private String employeeName;
    private int normal;
    private int accommodation;
    private int unnormal;
    private int absent;
    private int vacation;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public int getNormal() {
        return normal;
    }

    public int getAccommodation() {
        return accommodation;
    }

    public int getUnnormal() {
        return unnormal;
    }

    public int getAbsent() {
        return absent;
    }

    public int getVacation() {
        return vacation;
    }
}
