/*
 * Remote calls for the project report screen. Each method flattens a parameter map into a JSON
 * object, sends it as the single form field "userStr" in a POST to a URL taken from Config, and
 * runs asynchronously through the application's shared HTTP client. On success the typed data goes
 * to the caller's DataCallback first and is then cached under the same URL and params; on failure
 * the code and message are passed on unchanged.
 */
package com.talnodex.report.module.project.remote;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.template.Config;
import com.talnodex.cache.response.ResponseCache;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.report.module.project.model.EmployeeReportRow;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportProjectApiImpl implements ReportProjectApi {

    private final Context context;

    public ReportProjectApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadProjectReport(Map<String, String> param, final DataCallback<List<EmployeeReportRow>> callback) {

        // With a null param map nothing is added, so the request carries an empty JSON object.
        JSONObject user = new JSONObject();

        // Each expected key is always written; a missing key is sent as an empty string, not left
        // out.
        if (null != param)
            try {
                user.put("pageIndex", param.get("pageIndex") == null ? "" : param.get("pageIndex"));
                user.put("dateType", param.get("dateType") == null ? "" : param.get("dateType"));
                user.put("historyMonth", param.get("historyMonth") == null ? "" : param.get("historyMonth"));
                user.put("deptCode", param.get("deptCode") == null ? "" : param.get("deptCode"));
                user.put("hasSchedule", param.get("hasSchedule") == null ? "" : param.get("hasSchedule"));
                user.put("scheduleType", param.get("scheduleType") == null ? "" : param.get("scheduleType"));
                user.put("empName", param.get("empName") == null ? "" : param.get("empName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        final String url = Config.getScheduleReportEmployeeStatusUrl();

        final RequestParams params = new RequestParams();
        params.put("userStr", user.toString());

        // The post returns at once; the callback runs later, from the response handler.
        SOSApplication.getInstance().getHttpClient().post(url, params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object object, String content) {
                // Unchecked cast: the handler's result is assumed to hold a list of rows.
                handleResponse((HttpResponse<List<EmployeeReportRow>>) object, content);
            }

            protected void handleResponse(HttpResponse<List<EmployeeReportRow>> object, String code) {
                List<EmployeeReportRow> data = object.getData();
                // The caller is notified before caching, so an exception thrown inside
                // callback.onSuccess stops the save.
                callback.onSuccess(data);
                //缓存数据
                new ResponseCache<List<EmployeeReportRow>>().save(url, params, data);
            }

            @Override
            protected void onFailure(int code, boolean isOriginalFailureCode, String msg) {
                callback.onFailure(code, msg);
            }
        });

    }

    /**
     * 查询员工日程
     */
    @Override
    public void searchSchedules(Map<String, Object> param, final DataCallback<SearchScheduleResult> callback) {
        JSONObject user = new JSONObject();

        if (null != param) {
            try {
                user.put("dateType", param.get("dateType") == null ? "" : param.get("dateType"));
                user.put("historyMonth", param.get("historyMonth") == null ? "" : param.get("historyMonth"));
                user.put("employeeCode", param.get("employeeCode") == null ? "" : param.get("employeeCode"));
                // isSubordinate defaults to "0" rather than an empty string, unlike the other
                // keys.
                user.put("isSubordinate", param.get("isSubordinate") == null ? "0" : param.get("isSubordinate"));

                // scheduleName is sent only when non-empty; a non-String value throws
                // ClassCastException, which is caught below.
                if (param.get("scheduleName") != null && !TextUtils.isEmpty((String) param.get("scheduleName")))
                    user.put("scheduleName", param.get("scheduleName"));

                if (param.get("status") != null && !TextUtils.isEmpty((String) param.get("status"))) {
                    String test = (String) param.get("status");
                    // A comma-separated status string is wrapped in brackets and parsed as a JSON
                    // array, for example "1,2" becomes [1,2]; text that is not valid JSON throws.
                    user.put("status", new JSONArray("[" + test + "]"));
                }

                if (param.get("schType") != null) {
                    // schType must be a List; it is sent as a JSON array.
                    user.put("schType", new JSONArray((List) param.get("schType")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String url = Config.getSearchScheduleListV64Url();
        final RequestParams params = new RequestParams();
        params.put("userStr", user.toString());

        SOSApplication.getInstance().getHttpClient().post(url, params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object object, String content) {
                handleResponse((HttpResponse<SearchScheduleResult>) object, content);
            }

            protected void handleResponse(HttpResponse<SearchScheduleResult> object, String code) {
                SearchScheduleResult data = object.getData();
                callback.onSuccess(data);
                //缓存数据
                new ResponseCache<SearchScheduleResult>().save(url, params, data);
            }

            @Override
            protected void onFailure(int code, boolean isOriginalFailureCode, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }


}
