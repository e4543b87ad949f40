package com.talnodex.desktop_widget.approval.data;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.desktop_widget.approval.model.ApprovalItem;

import java.util.List;
import java.util.Map;

/**
 * 审批列表数据源: loads the approvals waiting for the user.
 */
public interface ApproveDataSource {

    void load(Map<String, ?> condition, DataCallback<List<ApprovalItem>> callback);
}
