package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * The person or department that organizes a schedule.
 */
public class ScheduleOrganizer implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
