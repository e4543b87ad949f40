/*
 * Mutable filter criteria for work records: a time type code, start and end time strings, and
 * lists of schedule types, employee codes and department codes. hasFilter reports whether any
 * criterion is active.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 工作记录过滤实体。
 */
public class WorkRecordFilter {

    /**
     * The only time type codes that count as an active filter in hasFilter.
     */
    public static final String[] TIME_TYPES =
            new String[]{"0", "1", "2", "3"};

    private String timeType;

    private String startTime;

    private String endTime;

    private List<String> scheduleTypes;

    private List<String> empCodes;

    private List<String> deptCodes;


    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getScheduleTypes() {
        return scheduleTypes;
    }

    public void setScheduleTypes(List<String> scheduleTypes) {
        this.scheduleTypes = scheduleTypes;
    }

    public List<String> getEmpCodes() {
        return empCodes;
    }

    public void setEmpCodes(List<String> empCodes) {
        this.empCodes = empCodes;
    }

    public List<String> getDeptCodes() {
        return deptCodes;
    }

    public void setDeptCodes(List<String> deptCodes) {
        this.deptCodes = deptCodes;
    }

    @Override
    public String toString() {
        return "CustomerWorkRecordFilter{" +
                "timeType='" + timeType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", scheduleTypes=" + scheduleTypes +
                ", empCodes=" + empCodes +
                ", deptCodes=" + deptCodes +
                '}';
    }

    /**
     * Returns true when timeType is one of TIME_TYPES or any of the three lists is non-empty;
     * startTime and endTime are never consulted. For example, timeType "5" with empty lists gives
     * false, while timeType "2" alone gives true.
     */
    public boolean hasFilter() {
        if (!TextUtils.isEmpty(timeType)) {
            List<String> types = Arrays.asList(TIME_TYPES);
            if (types.contains(timeType)) {
                return true;
            }
        }

        if (!CollectionUtils.isEmpty(scheduleTypes)) {
            return true;
        }

        if (!CollectionUtils.isEmpty(empCodes)) {
            return true;
        }

        return !CollectionUtils.isEmpty(deptCodes);
    }
}
