/*
 * Loads the sales goal attainment report for a department and period, reorders its rows and passes
 * the table to a GroupCallback. The request is built by the base class's buildBasicParams, runs on
 * the io scheduler, is observed on the main thread and is tracked through addDisposable. On
 * success the first row stays in place and the others follow AmountAttainmentComparator in
 * reverse; a failure delivers null.
 */
package com.talnodex.hqcrm.report.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.AttainmentStat;
import com.talnodex.hqcrm.report.model.PerformanceSummary;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

public class ReportGroupLoader extends ReportQueryBase<ReportGroupLoader.GroupCallback> {

    private GroupCallback listener;

    public ReportGroupLoader(GroupCallback callback) {
        super(callback);
        listener = callback;
    }

    @Override
    public void queryByPeriod(String deptCode, int periodType, String startTime, String endTime, String cycleId) {
        RequestParamsBuilder paramsBuilder = buildBasicParams(deptCode, periodType, startTime, endTime, cycleId);
        addDisposable(CrmRequests.observeType(CrmUrls.salesGoalAttainmentReportUrl(), paramsBuilder.build(),
                new TypeToken<TableReport<PerformanceSummary, AttainmentStat>>() { })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TableReport<PerformanceSummary, AttainmentStat>>() {
                    @Override
                    public void accept(TableReport<PerformanceSummary, AttainmentStat> value) throws Exception {
                        // If getTableData returned null, size() would throw inside this consumer,
                        // and RxJava would route that exception to the error consumer, which
                        // delivers null.
                        List<AttainmentStat> groupStats = value.getTableData();
                        // Tables with zero or one row are delivered unchanged. Otherwise the
                        // comparator's order is inverted: with an ascending comparator, [H, 50,
                        // 80, 20] becomes [H, 80, 50, 20].
                        if (groupStats.size() > 1) {
                            // the first row stays on top, the rest is sorted in descending order
                            AttainmentStat header = groupStats.remove(0);
                            Collections.sort(groupStats, new AttainmentStat.AmountAttainmentComparator());
                            Collections.reverse(groupStats);
                            groupStats.add(0, header);
                            // remove and add have already changed the list in place, so the list
                            // must be mutable; this stores the same object back.
                            value.setTableData(groupStats);
                        }
                        deliver(value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        deliver(null);
                    }
                })
        );
    }

    private void deliver(TableReport<PerformanceSummary, AttainmentStat> result) {
        // A null listener turns delivery into a no-op instead of failing.
        if (listener != null) listener.onResult(result);
    }

    public interface GroupCallback {
        void onResult(TableReport<PerformanceSummary, AttainmentStat> report);
    }

}
