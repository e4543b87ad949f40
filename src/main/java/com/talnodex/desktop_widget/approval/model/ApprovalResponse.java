/*
 * Wraps an action string and a list of approval items, and exposes only the item list.
 */
package com.talnodex.desktop_widget.approval.model;

import java.io.Serializable;
import java.util.List;

/**
 * 桌面微件 审批数据
 */

public class ApprovalResponse implements Serializable {
    private String action;

    private List<ApprovalItem> items;

    public List<ApprovalItem> getItems() {
        return items;
    }
}
