/*
 * Fetches one ReportTable from the sales work execution report URL for a department and period,
 * then hands it to a DetailCallback. The request runs on the RxJava io scheduler and its result is
 * observed on the Android main thread. The subscription is registered through the base class's
 * addDisposable. Success and failure both end in onResult, with null on error.
 */
package com.talnodex.hqcrm.report.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.ReportTable;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ReportDetailLoader extends ReportQueryBase<ReportDetailLoader.DetailCallback> {

    /**
     * Kept alongside the callback given to super so the subscribers can call it directly. It is
     * called without a null check, so callers must pass a non-null callback.
     */
    private DetailCallback listener;

    public ReportDetailLoader(DetailCallback callback) {
        super(callback);
        this.listener = callback;
    }

    @Override
    public void queryWithPeriodCode(String deptId, int periodType, String startTime, String endTime, String periodId, String productId) {
        // All parameters, including productId, are assembled by the base class's
        // buildPeriodParams.
        RequestParamsBuilder paramsBuilder = buildPeriodParams(deptId, periodType, startTime, endTime, periodId, productId);
        addDisposable(CrmRequests.observeType(CrmUrls.salesWorkExeReportUrl(), paramsBuilder.build(),
                new TypeToken<ReportTable>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReportTable>() {
                    @Override
                    public void accept(ReportTable reportTable) throws Exception {
                        listener.onResult(reportTable);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error arrives as a null table and the throwable is not passed on, so
                        // the callback must treat null as failure.
                        listener.onResult(null);
                    }
                }));
    }

    public interface DetailCallback {
        void onResult(ReportTable detail);
    }

}
