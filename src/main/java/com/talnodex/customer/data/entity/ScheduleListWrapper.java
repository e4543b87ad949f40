/*
 * Pairs one ScheduleEntity with a timestamp and a flag saying whether a header goes with it. All
 * three are fixed at construction, and only getters follow.
 */
package com.talnodex.customer.data.entity;

import com.talnodex.visit.entity.ScheduleEntity;

public class ScheduleListWrapper {
    private ScheduleEntity scheduleEntity;
    private long timestamp;
    private boolean hasHeader;

    /**
     * No values are checked, so a null schedule entity is stored as it is and returned by
     * getScheduleEntity.
     */
    public ScheduleListWrapper(ScheduleEntity scheduleEntity, long timestamp, boolean hasHeader) {
        this.scheduleEntity = scheduleEntity;
        this.timestamp = timestamp;
        this.hasHeader = hasHeader;
    }

    public ScheduleEntity getScheduleEntity() {
        return scheduleEntity;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    @Override
    public String toString() {
        return "ScheduleListWrapper{" +
                "scheduleEntity=" + scheduleEntity +
                ", timestamp=" + timestamp +
                ", hasHeader=" + hasHeader +
                '}';
    }
}
