package com.talnodex.visit;

/**
 * The schedule query that the schedule filter screen builds: a {@link ScheduleQuery} to which the
 * people of a saved filter are added one by one.
 */
public class ScheduleFilter extends ScheduleQuery {

    public void addEmployeeCode(String employeeCode) {
        getEmployeeCodes().add(employeeCode);
    }

    public void addDepartmentCode(String departmentCode) {
        getDepartmentCodes().add(departmentCode);
    }
}
