/*
 * Fetches the sales order rate report for one department and hands it to a CustomerRankCallback on
 * the main thread. queryBase builds the parameters and runs the request on an io thread. It keeps
 * the first row on top, ranks the rows below it, and passes the report to dispatchResult, or null
 * when the request fails. The request's Disposable goes to addDisposable, so it is held with the
 * loader's other subscriptions.
 */
package com.talnodex.hqcrm.report.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.DealtCounts;
import com.talnodex.hqcrm.report.model.DealtSummary;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * 客户转化率排行
 */
public class CustomerRankLoader extends ReportQueryBase<CustomerRankLoader.CustomerRankCallback> {

    /**
     * Kept here with its concrete type so dispatchResult can call onResult; when it is null,
     * results are dropped.
     */
    private CustomerRankCallback callback;

    public CustomerRankLoader(CustomerRankCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void queryBase(String deptCode) {
        // Only deptCode comes from the caller; period is fixed at -1, and the year, month and
        // start arguments are empty strings.
        RequestParamsBuilder builder = buildBasicParams(deptCode, -1, "", "", "");
        final Disposable disposable = CrmRequests
                .observeType(CrmUrls.salesOrderRateReportUrl(), builder.build(), new TypeToken<TableReport<DealtCounts, DealtSummary>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TableReport<DealtCounts, DealtSummary>>() {
                               @Override
                               public void accept(TableReport<DealtCounts, DealtSummary> dealtCountsDealtSummaryTableReport) throws Exception {
                                   List<DealtSummary> results = dealtCountsDealtSummaryTableReport.getTableData();
                                   // With zero or one row there is nothing to rank, so the list is
                                   // passed on as received.
                                   if (results.size() > 1) {
                                       // The first row is held out as sum so it stays on top. The
                                       // rest are sorted by DealtPercentComparator and reversed,
                                       // so they end in the reverse of that comparator's order.
                                       // For [sum, A, B, C], where the comparator puts A before C
                                       // before B, the result is [sum, B, C, A].
                                       DealtSummary sum = results.remove(0);
                                       Collections.sort(results, new DealtSummary.DealtPercentComparator());
                                       Collections.reverse(results);
                                       results.add(0, sum);
                                       dealtCountsDealtSummaryTableReport.setTableData(results);
                                   }
                                   dispatchResult(dealtCountsDealtSummaryTableReport);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // A failed request ends here. So does an exception thrown
                                   // inside the success consumer, such as a null table, because
                                   // RxJava routes it to this consumer. The callback must
                                   // therefore accept null.
                                   dispatchResult(null);
                               }
                           }
                );
        addDisposable(disposable);
    }

    private void dispatchResult(TableReport<DealtCounts, DealtSummary> result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * onResult receives the reordered report, or null when the request or the reordering failed.
     */
    public interface CustomerRankCallback {
        void onResult(TableReport<DealtCounts, DealtSummary> report);
    }
}
