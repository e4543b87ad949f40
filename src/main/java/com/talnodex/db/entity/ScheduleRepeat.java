package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * How a schedule repeats: its type, a custom rule (isCustom "1", definition as JSON text) and
 * the day the repeating ends.
 */
public class ScheduleRepeat implements Serializable {

    private String scheduleId;
    private String type;
    private String isCustom;
    private String definition;
    private String endTime;

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(String isCustom) {
        this.isCustom = isCustom;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** "1" when the rule is a custom one; the same value as getIsCustom. */
    public String getCustomFlag() {
        return isCustom;
    }

    /** The rule's text; the same value as getDefinition. */
    public String getDefinitionText() {
        return definition;
    }
}
