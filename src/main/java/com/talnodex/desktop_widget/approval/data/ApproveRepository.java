/*
 * Chooses where approval items come from: create builds a remote and a local source on the
 * application context, and load forwards to the remote source only when the network is available.
 */
package com.talnodex.desktop_widget.approval.data;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.desktop_widget.approval.model.ApprovalItem;
import com.talnodex.lib.common.utils.NetworkUtil;

import java.util.List;
import java.util.Map;

/**
 * 审批－数据仓库
 */

public class ApproveRepository implements ApproveDataSource {
    private final ApproveDataSource remoteSource;
    private final ApproveDataSource localSource;

    public static ApproveRepository create() {
        Context context = SOSApplication.getAppContext().getApplicationContext();
        ApproveDataSource remote = new ApproveRemoteDataSource(context);
        ApproveDataSource local = new ApproveLocalDataSource(context);
        return new ApproveRepository(remote, local);
    }

    private ApproveRepository(ApproveDataSource remoteSource, ApproveDataSource localSource) {
        this.remoteSource = remoteSource;
        this.localSource = localSource;
    }

    @Override
    public void load(Map<String, ?> condition, final DataCallback<List<ApprovalItem>> callback) {
        // Without a network connection, load returns without calling either callback method, so
        // whatever state the caller set before the call stays as it was.
        if (NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            remoteSource.load(condition, callback);
        }
    }
}
