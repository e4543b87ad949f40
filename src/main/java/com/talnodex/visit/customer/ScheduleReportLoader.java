/*
 * Fetches the schedule setting configuration of a given type from the server, copies the visit
 * report switches into the locally stored visit config, and hands the report form parts to an
 * optional listener. A SyncTask, when given, is marked finished on both success and failure,
 * before any other handling.
 */
package com.talnodex.visit.customer;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.preference.PreferenceManager;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.sync.SyncTask;
import com.talnodex.template.Config;
import com.talnodex.visit.entity.VisitConfig;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类，用于获取拜访回报设置及拜访回报登记控件
 */
public class ScheduleReportLoader {

    /**
     * Sync entry point: requests type 1, the only type that updates the stored visit config, with
     * no listener.
     */
    public static void requestReport(final SyncTask syncTask){
        final int TYPE_SYNC_REPORT_CONFIG = 1;
        requestReport(TYPE_SYNC_REPORT_CONFIG,syncTask,null);
    }

    /**
     * @param listener 可为空，为空时不回调回报控件
     * */
    public static void requestReport(final int type, final SyncTask syncTask, final ReportResultListener listener) {
        final com.talnodex.data.config.VisitConfig visitConfig = PreferenceManager.getVisitConfig();
        final RequestParamsBuilder paramsBuilder = RequestParamsBuilder.create();
        paramsBuilder.put("type", Integer.valueOf(type));
        final RequestParams params = paramsBuilder.build();
        final String url = Config.getScheduleSettingConfigDetailUrl();
        final int reportType = type;
        SOSApplication.getInstance().getHttpClient().post(url, params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object result, String responseBody) {
                handleResponse((HttpResponse<VisitConfig>) result, responseBody);
            }

            // A response that is not successful still finishes the sync task but updates nothing
            // and does not call the listener.
            protected void handleResponse(HttpResponse<VisitConfig> result, String responseBody) {
                if (syncTask != null) {
                    syncTask.setFinished(true);
                }
                if (result.isSuccess()) {
                    VisitConfig configData = result.getData();
                    // For type 1 the numeric flags become booleans: record start/end info is on
                    // only when the server sends 2, report start location only when it sends 1;
                    // the location range is stored as its decimal string, e.g. 500 becomes "500".
                    if (1 == reportType) {
                        int startEndInfo = configData.getRecordStartEndInfo();
                        int reportStartLoc = configData.getRecordReportStartLoc();
                        int locationRange = configData.getLocationRange();
                        visitConfig.setRecordStartEndInfo(startEndInfo == 2);
                        visitConfig.setRecordReportStartLoc(reportStartLoc == 1);
                        visitConfig.setLocationRange(String.valueOf(locationRange));
                    }
                    if(listener != null){
                        try {
                            // The listener receives the nested columns.columns array, the
                            // reportFactors array, the statement text and whether
                            // allowOtherTemplate equals 1. If the body cannot be parsed, the error
                            // is logged and the listener is not called.
                            JSONObject data = new JSONObject(responseBody).getJSONObject("data");
                            JSONObject columns = data.optJSONObject("columns");
                            //拜访回报
                            JSONArray reportDataArray = columns.optJSONArray("columns");

                            //表单控制条件
                            JSONArray reportFactorArray = data.optJSONArray("reportFactors");
                            String reportStatement = data.optString("statement");

                            boolean otherTemplate = configData.getAllowOtherTemplate() == 1;

                            listener.onReportLoaded(reportDataArray,reportFactorArray,reportStatement,otherTemplate);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isRequestSucceed, String errorMessage) {
                if (syncTask != null) {
                    syncTask.setFinished(true);
                }
                // On failure the listener gets all nulls and false, so it must accept null arrays
                // and a null statement.
                if(listener != null){
                    listener.onReportLoaded(null,null,null,false);
                }
            }
        });
    }

    public interface ReportResultListener {
        void onReportLoaded(JSONArray reportDataArray,JSONArray reportFactorArray, String reportStatement, boolean otherTemplate);
    }
}
