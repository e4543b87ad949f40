package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * The record of a visit's execution: the location where it started, where it ended, and the
 * location currently kept for the visit in progress.
 */
public class ScheduleVisitRecord implements Serializable {

    private ScheduleVisitLocInfo startLocInfo;
    private ScheduleVisitLocInfo endLocInfo;
    private ScheduleVisitLocInfo locInfo;

    public ScheduleVisitLocInfo getStartLocInfo() {
        return startLocInfo;
    }

    public void setStartLocInfo(ScheduleVisitLocInfo startLocInfo) {
        this.startLocInfo = startLocInfo;
    }

    public ScheduleVisitLocInfo getEndLocInfo() {
        return endLocInfo;
    }

    public void setEndLocInfo(ScheduleVisitLocInfo endLocInfo) {
        this.endLocInfo = endLocInfo;
    }

    public ScheduleVisitLocInfo getLocInfo() {
        return locInfo;
    }

    public void setLocInfo(ScheduleVisitLocInfo locInfo) {
        this.locInfo = locInfo;
    }
}
