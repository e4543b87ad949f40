package com.talnodex.userdefined.daily.entity;

import com.talnodex.plugin.template.entity.ApprovalInstance;

/**
 * A daily record (日志) in a list: the submitted template instance it shows.
 */
public class DailyItem {

    private final ApprovalInstance approvalInstance;

    public DailyItem(ApprovalInstance approvalInstance) {
        this.approvalInstance = approvalInstance;
    }

    public ApprovalInstance getApprovalInstance() {
        return approvalInstance;
    }
}
