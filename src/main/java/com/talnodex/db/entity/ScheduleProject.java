/*
 * Links a schedule to a project by id, code and name. setCode and setProjectCode both write the
 * same code field, so whichever runs last wins.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A project a schedule is about.
 */
public class ScheduleProject implements Serializable {

    private String id;
    private String scheduleId;
    /**
     * projectId has a getter but no setter here, so on an instance filled only through these
     * setters it stays null.
     */
    private String projectId;
    private String code;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Sets the project code; the same as setCode. */
    public void setProjectCode(String projectCode) {
        this.code = projectCode;
    }
}
