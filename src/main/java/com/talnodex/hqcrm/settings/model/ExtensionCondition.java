/*
 * Describes one deferral rule, a trigger condition id plus a number of days. Display names are
 * looked up by position: the index of an id in triggerConditionIds selects the entry at the same
 * index in the delay_condition string array, so the two must keep the same order.
 */
package com.talnodex.hqcrm.settings.model;

import com.talnodex.application.SOSApplication;

import com.talnodex.mgm.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 延时条件
 */
public class ExtensionCondition implements Serializable {

    /**
     * 触发条件ID
     */
    public static final List<String> triggerConditionIds = Arrays.asList(
                                                                            "crm_project_add", "visit_record_add", "phone_record_add", "other_record_add", "task_add", "meeting_add", "train_add",
                                                                            "crm_contract_add", "crm_order_add", "crm_receipts_add", "crm_order_done"
    );

    public long id;

    /**
     * 触发条件ID
     */
    public String triggerCondition;

    /**
     * 延期天数
     */
    public int extensionDays;

    /**
     * An id not in the list, or null, gives index -1 and an empty string; visit_record_add gives
     * index 1 and so the array's second entry.
     */
    public static String lookupConditionName (String triggerCondition) {
        int index = triggerConditionIds.indexOf(triggerCondition);
        return index < 0 || index >= triggerConditionIds.size() ? "" : SOSApplication.getAppContext().getResources().getStringArray(R.array.delay_condition)[index];
    }

    /**
     * true returns the full eleven-id list; false returns a new list of only the three record ids.
     */
    public static List<String> conditionIdsFor(boolean deal) {
        return deal ? triggerConditionIds : Arrays.asList("visit_record_add", "phone_record_add", "other_record_add");
    }

    public String getConditionName () {
        return lookupConditionName(triggerCondition);
    }
}
