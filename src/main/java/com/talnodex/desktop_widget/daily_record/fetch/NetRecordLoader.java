/*
 * Fetches today's daily records over HTTP and turns the reply into ApprovalInstance objects for a
 * DataCallback. load posts a fixed request body to the daily list URL through the application's
 * shared HTTP client. The anonymous JsonResponseHandler sends a parsed reply through
 * handleResponse and a transport failure straight to onFailure. Every callback path writes a
 * widget log entry and flushes it before it reports to the caller.
 */
package com.talnodex.desktop_widget.daily_record.fetch;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.log.AppLogger;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.template.Config;

import java.util.List;
import java.util.Map;

public class NetRecordLoader implements DailyRecordLoader {

    private final Context context;

    public NetRecordLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(Map<String, ?> params, final DataCallback<List<ApprovalInstance>> dataCallback) {

        RequestParamsBuilder builder = RequestParamsBuilder.create();

        // The body always holds these four fixed values; the params map passed to load is not read
        // when the body is built.
        builder.put("pageSize", "5");
        builder.put("lastMaxId", "0");
        builder.put("selfDaily", "0");
        builder.put("isToday", "1");

        SOSApplication.getInstance().getHttpClient().post(Config.getDailyListUrl(), builder.build(), new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj, String originBody) {
                handleResponse((HttpResponse<TemplateBean>) obj, originBody);
            }

            protected void handleResponse(HttpResponse<TemplateBean> response, String originBody) {

                AppLogger.log("Widget", "日志网络请求1级回调onSuccess");
                AppLogger.flush();

                // A reply counts as usable only if the server flags success and carries data;
                // otherwise the caller gets code -1 with the raw body.
                if (response.isSuccess() && response.getData() != null) {
                    // An empty or null type is set to "log" on the response object before the data
                    // is converted to a list.
                    if (TextUtils.isEmpty(response.getData().type)) {
                        response.getData().type = "log";
                    }
                    List<ApprovalInstance> items = response.getData().toList(ApprovalInstance.class);
                    AppLogger.log("Widget", "日志网络请求2级回调onSuccess");
                    AppLogger.flush();
                    dataCallback.onSuccess(items);
                } else {
                    AppLogger.log("Widget", "日志网络请求2级回调onFailure");
                    AppLogger.flush();
                    dataCallback.onFailure(-1, originBody);
                }
            }

            @Override
            protected void onFailure(int statcCode, boolean isExcuteOnFailure, String originBody) {
                AppLogger.log("Widget", "日志网络请求1级回调onFailure");
                AppLogger.flush();
                // Passes the handler's status code and the raw body to the caller unchanged.
                dataCallback.onFailure(statcCode, originBody);
            }
        });
    }
}
