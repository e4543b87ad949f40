package com.talnodex.db.entity;

/**
 * A row of the user's own planned schedules in the local schedule store: the schedule's id, its
 * time range and the schedule itself as JSON.
 */
public class PlanSelfSchedule {

    private String id;
    private long startTime;
    private long endTime;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
