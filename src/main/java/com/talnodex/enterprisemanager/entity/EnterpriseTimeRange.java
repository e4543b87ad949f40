package com.talnodex.enterprisemanager.entity;

/**
 * The enterprise's usage period, as the server's ent/getUserLimit.do answers it: start and end
 * time; an end of -1 means no end is set.
 */
public class EnterpriseTimeRange {

    private long startTime;

    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
