/*
 * Read-only visit settings held as ints and a string. The 0/1 flags are returned raw, so callers
 * compare the numbers themselves.
 */
package com.talnodex.visit.entity;

public class VisitConfig {

    private int recordStartEndInfo;//SC_SCHEDULE_PROCESS_INFO是否记录上下班
    private int recordReportStartLoc;//是否记录开始和结束 0否 1是
    private int allowOtherTemplate;//是否允许其他模板 1是 0否
    private int locationRange;
    private String first;


    public int getRecordStartEndInfo() {
        return recordStartEndInfo;
    }

    public int getRecordReportStartLoc() {
        return recordReportStartLoc;
    }

    public int getLocationRange() {
        return locationRange;
    }

    public int getAllowOtherTemplate() {
        return allowOtherTemplate;
    }

    public String getFirst() {
        return first;
    }
}
