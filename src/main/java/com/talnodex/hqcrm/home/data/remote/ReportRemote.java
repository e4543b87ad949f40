/*
 * Requests home report data from one server endpoint. Each fetch method builds the same parameter
 * set, posts it and asks for the response converted to a different class, returning that object
 * when ResultChecker accepts the result and null otherwise.
 */
package com.talnodex.hqcrm.home.data.remote;

import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.entity.AmountStatistics;
import com.talnodex.hqcrm.project.repo.entity.RankStatistics;
import com.talnodex.hqcrm.project.repo.entity.SalesFunnel;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.util.DateUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRemote {

    public static final String getReportUrl() {
        return CrmUrls.crmBaseUrl() + "report/v620/homepageReport.do";
    }

    public AmountStatistics fetchProjectReport(String reportType, String startTime, String endTime, String reportDateType) {
        RequestParams params = buildReportParams(reportType, startTime, endTime, reportDateType);
        CrmCallResult callResult = CrmSyncRequest.syncRequestClass(getReportUrl(), params, AmountStatistics.class);
        if (ResultChecker.isSuccess(callResult, ProjectException.class)) {
            return (AmountStatistics) callResult.response.getConvertedData();
        }
        return null;
    }

    public RankStatistics fetchFunnelReport(String reportType, String startTime, String endTime, String reportDateType) {

        RequestParams params = buildReportParams(reportType, startTime, endTime, reportDateType);

        // Same endpoint and parameters as fetchProjectReport; only the target class differs.
        CrmCallResult callResult = CrmSyncRequest.syncRequestClass(getReportUrl(), params, RankStatistics.class);

        if (ResultChecker.isSuccess(callResult, ProjectException.class)) {
            return (RankStatistics) callResult.response.getConvertedData();
        }
        return null;
    }

    /**
     * 本月统计
     */
    public SalesFunnel fetchMonthlyReport(String reportType) {

        // The window is the current month from DateUtils, turned into strings, with "month" as the
        // date type, so the caller only picks the report type.
        RequestParams params = buildReportParams(reportType, String.valueOf(DateUtils.getMonthStart()), String.valueOf(DateUtils.getMonthEnd()), "month");

        CrmCallResult callResult = CrmSyncRequest.syncRequestClass(getReportUrl(), params, SalesFunnel.class);

        if (ResultChecker.isSuccess(callResult, ProjectException.class)) {
            return (SalesFunnel) callResult.response.getConvertedData();
        }
        return null;
    }

    /**
     * Nests the date filter as a JSON object under projectFilter, beside the top-level reportType.
     */
    private RequestParams buildReportParams(String reportType, String startTime, String endTime, String reportDateType) {
        JSONObject projectFilterParams = new JSONObject();
        try {
            // projectType is always sent as the fixed string "3", whatever the report type.
            projectFilterParams.put("projectType", "3");

            // org.json drops a key whose value is null, so a null start or end time omits that
            // date from the filter rather than sending null.
            projectFilterParams.put("startDate", startTime);

            projectFilterParams.put("endDate", endTime);

            projectFilterParams.put("reportDateType", reportDateType);
        } catch (JSONException e) {
            // A JSONException is only printed, so the filter built so far is still sent.
            e.printStackTrace();
        }
        return RequestParamsBuilder.create().put("reportType", reportType)
                .put("projectFilter", projectFilterParams)
                .build();
    }

}
