package com.talnodex.desktop_widget.approval.data;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.desktop_widget.approval.model.ApprovalItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 审批列表数据源－本地: the approvals kept on the device. The device keeps none, so it answers
 * an empty list.
 */
public class ApproveLocalDataSource implements ApproveDataSource {

    private final Context context;

    public ApproveLocalDataSource(Context context) {
        this.context = context;
    }

    @Override
    public void load(Map<String, ?> condition, DataCallback<List<ApprovalItem>> callback) {
        callback.onSuccess(new ArrayList<ApprovalItem>());
    }
}
