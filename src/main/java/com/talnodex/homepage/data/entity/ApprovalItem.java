package com.talnodex.homepage.data.entity;

import com.talnodex.plugin.template.entity.ApprovalInstance;

/**
 * One row of the awaiting-approval card: the approval as the server sends it.
 */
public class ApprovalItem {

    private ApprovalInstance approvalInstance;

    public ApprovalInstance getApprovalInstance() {
        return approvalInstance;
    }
}
