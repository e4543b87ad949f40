/*
 * Holds what a schedule list asks for. equals and hashCode compare two queries field by field. The
 * setters swap a null list for a new empty one, so the three code lists are never null. The
 * getters return the live lists, so ScheduleFilter can add codes in place.
 */
package com.talnodex.visit;

import java.util.ArrayList;
import java.util.List;

/**
 * What a schedule list asks for: a time range (or a date type and range the server knows), the
 * subordinates' schedules ("1") or the user's own ("0"), the executors and departments, a state
 * and the schedule types. Two queries asking the same are equal.
 */
public class ScheduleQuery {

    /**
     * By default a query asks for the user's own schedules, with start and end time 0 and the text
     * criteria null.
     */
    private String subFlag = "0";
    private long startTime;
    private long endTime;
    private String dateType;
    private String dateRange;
    private String status;
    private List<String> employeeCodes = new ArrayList<String>();
    private List<String> departmentCodes = new ArrayList<String>();
    private List<String> scheduleTypes = new ArrayList<String>();

    public String getSubFlag() {
        return subFlag;
    }

    public void setSubFlag(String subFlag) {
        this.subFlag = subFlag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getEmployeeCodes() {
        return employeeCodes;
    }

    public void setEmployeeCodes(List<String> employeeCodes) {
        // A non-null list is kept, not copied, so later changes to it change this query.
        this.employeeCodes = employeeCodes == null ? new ArrayList<String>() : employeeCodes;
    }

    public List<String> getDepartmentCodes() {
        return departmentCodes;
    }

    public void setDepartmentCodes(List<String> departmentCodes) {
        this.departmentCodes = departmentCodes == null ? new ArrayList<String>() : departmentCodes;
    }

    public List<String> getScheduleTypes() {
        return scheduleTypes;
    }

    public void setScheduleTypes(List<String> scheduleTypes) {
        this.scheduleTypes = scheduleTypes == null ? new ArrayList<String>() : scheduleTypes;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScheduleQuery)) {
            return false;
        }
        ScheduleQuery other = (ScheduleQuery) o;
        // Lists compare element by element in order, so ["a","b"] and ["b","a"] make different
        // queries. Text fields compare through same, which handles null. A ScheduleFilter can
        // equal a plain ScheduleQuery.
        return startTime == other.startTime && endTime == other.endTime && same(subFlag, other.subFlag)
                && same(dateType, other.dateType) && same(dateRange, other.dateRange) && same(status, other.status)
                && employeeCodes.equals(other.employeeCodes) && departmentCodes.equals(other.departmentCodes)
                && scheduleTypes.equals(other.scheduleTypes);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal queries always give equal hashes.
        // For example, start 5 and end 3 give 5 ^ 3 = 6, plus the two list hashes.
        return (int) (startTime ^ endTime) + employeeCodes.hashCode() + scheduleTypes.hashCode();
    }

    private static boolean same(String a, String b) {
        // Two nulls count as the same; null and a text do not.
        return a == null ? b == null : a.equals(b);
    }
}
