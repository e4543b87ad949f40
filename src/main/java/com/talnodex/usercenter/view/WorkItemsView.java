/*
 * View contract for laying out work items with a given number per row.
 */
package com.talnodex.usercenter.view;

import com.talnodex.work.entity.WorkItem;

import java.util.List;

public interface WorkItemsView {

    /**
     * Shows the work items
     */
    void showWorkItems(List<WorkItem> items, int maxInRow);
}
