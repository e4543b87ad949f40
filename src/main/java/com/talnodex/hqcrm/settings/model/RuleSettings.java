/*
 * Holds a pool's rule settings: reminder days, deferral conditions, close days and a protect flag
 * that counts as open only when it is 1. poolType is transient, so Java serialization drops it and
 * it reads back as 0.
 */
package com.talnodex.hqcrm.settings.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 规则设置
 */

public class RuleSettings implements Serializable{

    /**
     * 提前提醒天数
     */
    public int advanceRemindDays;


    /**
     * 推迟设置
     */
    public List<ExtensionCondition> extension = new ArrayList<>();

    /**
     * 是否开启保护规则
     */
    public int isProtectRuleOpen;

    public boolean isProtectRuleOpen() {
        return isProtectRuleOpen == 1;
    }

    /**
     * Any value other than 1, e.g. 2, counts as closed and becomes 1.
     */
    public void toggleProtectRule() {
        if (isProtectRuleOpen())
            isProtectRuleOpen = 0;
        else
            isProtectRuleOpen = 1;
    }

    public int followCloseDays;

    //类型： 0公海
    public transient int poolType;
}
