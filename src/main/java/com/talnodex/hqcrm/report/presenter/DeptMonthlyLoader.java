/*
 * Fetches the department's monthly sales performance comparison and delivers it to a
 * DeptMonthlyCallback on the main thread. Unlike the loaders built on buildBasicParams,
 * queryByPeriod sends only deptCode and a year-month string, so period and customStart do not
 * change the request. Rows after the first are ranked by monthly return amount before dispatch,
 * and a failure arrives as null.
 */
package com.talnodex.hqcrm.report.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.ReturnStat;
import com.talnodex.hqcrm.report.model.SalesReport;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * <p>
 *     本部门月度业绩走势
 * </p>
 */
public class DeptMonthlyLoader extends ReportQueryBase<DeptMonthlyLoader.DeptMonthlyCallback> {

    /**
     * Set once in the constructor; when it is null, dispatchResult drops every result.
     */
    private DeptMonthlyCallback callback;

    public DeptMonthlyLoader(DeptMonthlyCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void queryByPeriod(String deptCode, int period, String year, String month, String customStart) {
        // The parameters are built by hand here rather than through buildBasicParams.
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("deptCode", deptCode);
        // Month is zero-padded to two characters: month "3" with year Y is sent as "Y-03", while
        // "11" is sent as "Y-11". An empty month becomes "0".
        String realMonth = String.valueOf(month);
        if (realMonth.length() < 2) {
            realMonth = "0" + realMonth;
        }
        builder.put("month", year + "-" + realMonth);
        final Disposable disposable = CrmRequests
                .observeType(CrmUrls.salesPerformanceCompareReportUrl(), builder.build(), new TypeToken<SalesReport>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SalesReport>() {
                               @Override
                               public void accept(SalesReport salesReport) throws Exception {
                                   List<ReturnStat> results = salesReport.getTableData();
                                   // A report with zero or one row is dispatched in the order
                                   // received.
                                   if (results.size() > 1) {
                                       // The first row is held out as sum and put back on top. The
                                       // others are sorted by MonthReturnAmountComparator and then
                                       // reversed, so they end in the reverse of that comparator's
                                       // order.
                                       ReturnStat sum = results.remove(0);
                                       Collections.sort(results, new ReturnStat.MonthReturnAmountComparator());
                                       Collections.reverse(results);
                                       results.add(0, sum);
                                       salesReport.setTableData(results);
                                   }
                                   dispatchResult(salesReport);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Network or parsing failures, and exceptions thrown while
                                   // reordering above, all reach the callback as null.
                                   dispatchResult(null);
                               }
                           }
                );
        addDisposable(disposable);
    }



    private void dispatchResult(SalesReport result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * onResult receives the reordered SalesReport, or null on any failure.
     */
    public interface DeptMonthlyCallback {
        void onResult(SalesReport report);
    }

}
