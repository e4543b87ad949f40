/*
 * Fetches the approval list for the widget from the server and reports the outcome through a
 * DataCallback. load posts a fixed request for the first page of five items with dealFlag 3 and
 * does not read the condition map. The JSON handler then passes either the item list or a failure
 * code and message to the callback.
 */
package com.talnodex.desktop_widget.approval.data;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.desktop_widget.approval.model.ApprovalItem;
import com.talnodex.desktop_widget.approval.model.ApprovalResponse;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;

import java.util.List;
import java.util.Map;

/**
 * 审批列表数据源－网络
 */

public class ApproveRemoteDataSource implements ApproveDataSource {
    private final Context context;

    public ApproveRemoteDataSource(Context context) {
        this.context = context;
    }


    @Override
    public void load(Map<String, ?> condition, final DataCallback<List<ApprovalItem>> callback) {
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pageSize", "5");
        builder.put("dealFlag", "3");
        builder.put("pageNo", "1");
        String url = Config.getExamineListForWidgetUrl();
        SOSApplication.getInstance().getHttpClient().post(url, builder.build(), new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object statusCode, String content) {
                // The first argument arrives as an Object and is cast to the parsed HttpResponse
                // that carries an ApprovalResponse.
                handleResponse((HttpResponse<ApprovalResponse>) statusCode, content);
            }

            protected void handleResponse(HttpResponse<ApprovalResponse> response, String content) {
                // A response that is not successful, or that has no data, is reported as a failure
                // with code -1 and the raw content as its message.
                if (response.isSuccess() && response.getData() != null) {
                    List<ApprovalItem> items = response.getData().getItems();
                    callback.onSuccess(items);
                } else {
                    callback.onFailure(-1, content);
                }
            }

            @Override
            protected void onFailure(int errorNo, boolean isNetworkError, String msg) {
                // Request failures pass errorNo and msg straight through; isNetworkError is not
                // forwarded.
                callback.onFailure(errorNo, msg);
            }
        });
    }
}
