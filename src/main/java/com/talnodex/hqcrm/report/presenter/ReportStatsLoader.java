/*
 * Fetches the sales implementation report and passes it unchanged to a ReportStatsCallback on the
 * main thread. Unlike the sibling loaders, it does not reorder rows or treat the first row
 * specially. A failed request is delivered as null.
 */
package com.talnodex.hqcrm.report.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.model.VisitCount;
import com.talnodex.hqcrm.report.model.VisitSummary;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 业务进程汇总表
 */
public class ReportStatsLoader extends ReportQueryBase<ReportStatsLoader.ReportStatsCallback> {

    /**
     * Set once in the constructor; when it is null, dispatchResult drops the result.
     */
    private ReportStatsCallback callback;

    public ReportStatsLoader(ReportStatsCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void queryByPeriod(String deptCode, int period, String year, String month, String customStart) {
        // All five query arguments go through buildBasicParams.
        RequestParamsBuilder builder = buildBasicParams(deptCode, period, year, month, customStart);
        final Disposable disposable = CrmRequests
                .observeType(CrmUrls.salesImplementationReportUrl(), builder.build(), new TypeToken<TableReport<VisitCount, VisitSummary>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TableReport<VisitCount, VisitSummary>>() {
                               @Override
                               public void accept(TableReport<VisitCount, VisitSummary> visitCountVisitSummaryTableReport) throws Exception {
                                   // The parsed report goes to the callback exactly as the server
                                   // ordered it.
                                   dispatchResult(visitCountVisitSummaryTableReport);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Any request or parsing failure reaches the callback as null.
                                   dispatchResult(null);
                               }
                           }
                );
        addDisposable(disposable);
    }



    private void dispatchResult(TableReport<VisitCount, VisitSummary> result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * onResult receives the report, or null on failure.
     */
    public interface ReportStatsCallback {
        void onResult(TableReport<VisitCount, VisitSummary> report);
    }


}
