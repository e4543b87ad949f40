/*
 * Stores one schedule's reminder settings as strings, with no checks and no derived values.
 * scheduleId can be set but has no getter in this class.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * When and how a schedule reminds its people. customDes describes a custom reminder; isAnswer "1"
 * asks the reminded to answer.
 */
public class ScheduleRemind implements Serializable {

    private String scheduleId;
    private String type;
    private String remindType;
    private String customDes;
    /**
     * Text flag: "1".equals(getIsAnswer()) is the null-proof test, and any other value, null
     * included, fails it.
     */
    private String isAnswer;

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public String getCustomDes() {
        return customDes;
    }

    public void setCustomDes(String customDes) {
        this.customDes = customDes;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }
}
