/*
 * Loads one home page report card and hands the result to a view. setType must be called before
 * loadReport, because the type picks the call. The plug-in type posts the code as serviceId to the
 * plug-in report call. Any other type, including null, posts the code with the user's employee
 * code to the home page report call. Both answers pass through deliver or fail. release clears the
 * view so late answers are ignored.
 */
package com.talnodex.report;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.entity.SummaryReport;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.log.AppLogger;
import com.talnodex.report.model.entity.CustomerVisitedAnalysis;
import com.talnodex.template.Config;
import com.talnodex.work.entity.WorkItem;

import java.io.Serializable;

/**
 * Loads the data of one home page report card: a built-in report by its code from the home page
 * report call, a plug-in report by its service id from the plug-in report data call.
 */
public class ReportPresenter {
    private static final String TAG = "ReportPresenter";

    private ReportContract.ReportView view;
    /**
     * Compared with TextUtils.equals, so a null type selects the built-in branch.
     */
    private String type;

    public ReportPresenter(ReportContract.ReportView view) {
        this.view = view;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void loadReport(String code) {
        if (TextUtils.equals(WorkItem.TYPE_PLUGIN, type)) {
            SOSApplication.getInstance().getHttpClient().post(Config.getPluginReportDataUrl(),
                    RequestParamsBuilder.create().put("serviceId", code).build(),
                    new JsonResponseHandler<HttpResponse<CustomerVisitedAnalysis>>() {
                        @Override
                        protected void onSuccess(HttpResponse<CustomerVisitedAnalysis> response, String rawJsonResponse) {
                            deliver(response);
                        }

                        @Override
                        protected void onFailure(int statusCode, boolean isNetworkError, String errorMessage) {
                            fail(errorMessage);
                        }
                    });
        } else {
            SOSApplication.getInstance().getHttpClient().post(Config.getHomePageReportUrl(),
                    RequestParamsBuilder.create().put("code", code)
                            .put("empCode", UserInfo.getUserInfo().getEmpCode()).build(),
                    new JsonResponseHandler<HttpResponse<SummaryReport>>() {
                        @Override
                        protected void onSuccess(HttpResponse<SummaryReport> response, String rawJsonResponse) {
                            deliver(response);
                        }

                        @Override
                        protected void onFailure(int statusCode, boolean isNetworkError, String errorMessage) {
                            fail(errorMessage);
                        }
                    });
        }
    }

    private void deliver(HttpResponse<? extends Serializable> response) {
        // After release the answer is dropped and nothing is logged.
        if (view == null) {
            return;
        }
        // The progress is hidden before the success check, so it also goes away when the server
        // reports failure.
        view.hideProgress();
        if (response.isSuccess()) {
            view.showData(response.getData());
        } else {
            // An unsuccessful answer leaves the card without data; only the server's desc is
            // logged.
            AppLogger.error(TAG, "report not loaded: " + response.desc);
        }
    }

    private void fail(String errorMessage) {
        // Logged even after release. The progress is hidden only while a view is attached.
        AppLogger.error(TAG, "report not loaded: " + errorMessage);
        if (view != null) {
            view.hideProgress();
        }
    }

    /** The card is gone: answers that come later are dropped. */
    public void release() {
        view = null;
    }
}
