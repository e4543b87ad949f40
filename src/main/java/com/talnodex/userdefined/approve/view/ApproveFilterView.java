/*
 * Callbacks ApproveFilterPresenter uses to report errors, deliver a page of approval instances,
 * and show whether any filter is set.
 */
package com.talnodex.userdefined.approve.view;

import com.talnodex.plugin.template.entity.ApprovalInstance;

import java.util.List;

public interface ApproveFilterView {

    void showToast(String message);

    void showTemplates(List<ApprovalInstance> dataList, boolean isRefresh);

    /**
     * 设置筛选是否生效
     */
    void setFilterActive(boolean isFilterActive);
}
