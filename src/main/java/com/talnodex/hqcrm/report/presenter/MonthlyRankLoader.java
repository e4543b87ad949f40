/*
 * Fetches the sales forecast report and delivers it, reordered, to a MonthlyRankCallback on the
 * main thread. The comparator depends on both the report and the clock. When the summary's type is
 * "1" and the requested year and month are the current ones, rows are ranked by today's forecast;
 * otherwise they are ranked by the month's forecast. year and month are final so the success
 * consumer can compare them after the response arrives.
 */
package com.talnodex.hqcrm.report.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.PeriodStat;
import com.talnodex.hqcrm.report.model.ReturnForecastStat;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 月度业绩预测
 */
public class MonthlyRankLoader extends ReportQueryBase<MonthlyRankLoader.MonthlyRankCallback> {

    private MonthlyRankCallback callback;

    public MonthlyRankLoader(MonthlyRankCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void queryByPeriod(String deptCode, int period, final String year, final String month, final String customStart) {
        // All five query arguments go through buildBasicParams.
        RequestParamsBuilder builder = buildBasicParams(deptCode, period, year, month, customStart);
        final Disposable disposable = CrmRequests
                .observeType(CrmUrls.salesForecastReportUrl(), builder.build(), new TypeToken<TableReport<PeriodStat, ReturnForecastStat>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TableReport<PeriodStat, ReturnForecastStat>>() {
                               @Override
                               public void accept(TableReport<PeriodStat, ReturnForecastStat> statReturnForecastStatTableReport) throws Exception {
                                   // The current year and month are read when the response
                                   // arrives, not when the request was sent.
                                   Calendar current = Calendar.getInstance();
                                   String curYear = String.valueOf(current.get(Calendar.YEAR));
                                   // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 with
                                   // no padding; month index 2 yields "3". A caller passing "03"
                                   // never matches and always gets the month-forecast order.
                                   String curMonth = String.valueOf(current.get(Calendar.MONTH) + 1);
                                   // All three conditions must hold to pick today's order.
                                   // getSummary() has to return a value here; if it does not, the
                                   // exception goes to the error consumer and the callback gets
                                   // null.
                                   if ("1".equals(statReturnForecastStatTableReport.getSummary().getType()) && curMonth.equals(month) && curYear.equals(year)) {
                                       List<ReturnForecastStat> results = statReturnForecastStatTableReport.getTableData();
                                       // Zero or one row is left as received in either branch.
                                       if (results.size() > 1) {
                                           // The first row is held out as sum and restored on top.
                                           // The others are sorted by TodayForecastComparator and
                                           // reversed, so they end in the reverse of that
                                           // comparator's order.
                                           ReturnForecastStat sum = results.remove(0);
                                           Collections.sort(results, new ReturnForecastStat.TodayForecastComparator());
                                           Collections.reverse(results);
                                           results.add(0, sum);
                                           statReturnForecastStatTableReport.setTableData(results);
                                       }
                                   } else {
                                       List<ReturnForecastStat> results = statReturnForecastStatTableReport.getTableData();
                                       if (results.size() > 1) {
                                           // Same reordering as the other branch, but with
                                           // MonthForecastComparator.
                                           ReturnForecastStat sum = results.remove(0);
                                           Collections.sort(results, new ReturnForecastStat.MonthForecastComparator());
                                           Collections.reverse(results);
                                           results.add(0, sum);
                                           statReturnForecastStatTableReport.setTableData(results);
                                       }
                                   }
                                   // Both branches reach this dispatch, so the callback gets the
                                   // report whichever comparator ranked it.
                                   dispatchResult(statReturnForecastStatTableReport);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Request failures and exceptions thrown in the success
                                   // consumer both arrive as null.
                                   dispatchResult(null);
                               }
                           }
                );
        addDisposable(disposable);
    }

    private void dispatchResult(TableReport<PeriodStat, ReturnForecastStat> result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * onResult receives the ranked forecast report, or null on failure.
     */
    public interface MonthlyRankCallback {
        void onResult(TableReport<PeriodStat, ReturnForecastStat> report);
    }

}
