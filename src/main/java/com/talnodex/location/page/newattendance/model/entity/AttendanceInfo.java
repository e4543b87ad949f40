package com.talnodex.location.page.newattendance.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's attendance rule of the day (newAttendanceManage/getPersonalWorkClassInfo.do): a rest
 * day, no rule configured, or the rule's lines.
 */
public class AttendanceInfo implements Serializable {

    private boolean restDay;
    private boolean configured;
    private List<RuleItem> ruleItems;

    public boolean isRestDay() {
        return restDay;
    }

    public boolean isConfigured() {
        return configured;
    }

    public List<RuleItem> getRuleItems() {
        return ruleItems;
    }
}
