/*
 * Fetches the area sales ranking report and delivers it to an OrderAchieveCallback on the main
 * thread. The response is parsed as a TableReport whose first type argument is Object, so that
 * part is not given a specific type. Rows after the first are ranked by total amount, and a
 * failure is delivered as null.
 */
package com.talnodex.hqcrm.report.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.AmountStat;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * <p>
 *     业绩排行
 * </p>
 */
public class OrderAchieveLoader extends ReportQueryBase<OrderAchieveLoader.OrderAchieveCallback> {

    /**
     * Set once in the constructor; when it is null, dispatchResult drops the result.
     */
    private OrderAchieveCallback callback;

    public OrderAchieveLoader(OrderAchieveCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void queryByPeriod(String deptCode, int period, String year, String month, String customStart) {
        // All five query arguments go through buildBasicParams.
        RequestParamsBuilder builder = buildBasicParams(deptCode, period, year, month, customStart);
        final Disposable disposable = CrmRequests
                .observeType(CrmUrls.areaSalesRankReportUrl(), builder.build(), new TypeToken<TableReport<Object, AmountStat>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TableReport<Object, AmountStat>>() {
                               @Override
                               public void accept(TableReport<Object, AmountStat> objectAmountStatTableReport) throws Exception {
                                   List<AmountStat> results = objectAmountStatTableReport.getTableData();
                                   // A table with zero or one row is passed on unchanged.
                                   if (results.size() > 1) {
                                       // The first row is held out as sum and put back on top. The
                                       // rest are sorted by TotalAmountComparator and then
                                       // reversed, so for [sum, A, B, C], where the comparator
                                       // puts B before A before C, the result is [sum, C, A, B].
                                       AmountStat sum = results.remove(0);
                                       Collections.sort(results, new AmountStat.TotalAmountComparator());
                                       Collections.reverse(results);
                                       results.add(0, sum);
                                       objectAmountStatTableReport.setTableData(results);
                                   }
                                   dispatchResult(objectAmountStatTableReport);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Failures, including exceptions thrown while reordering, reach
                                   // the callback as null.
                                   dispatchResult(null);
                               }
                           }
                );
        addDisposable(disposable);
    }

    private void dispatchResult(TableReport<Object, AmountStat> result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * onResult receives the ranked report, or null on failure.
     */
    public interface OrderAchieveCallback {
        void onResult(TableReport<Object, AmountStat> report);
    }


}
