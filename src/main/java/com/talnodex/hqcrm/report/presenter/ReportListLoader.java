/*
 * Loads the per-product sales performance report for a department and period, optionally narrowed
 * to one product code. It reorders the contract rows and hands the table to a ListCallback.
 * Parameters come from the base class's buildBasicParams; the request runs on the io scheduler, is
 * observed on the main thread and is registered with addDisposable. The first row stays on top and
 * the rest follow ReturnAmountComparator in reverse; an error delivers null.
 */
package com.talnodex.hqcrm.report.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.ContractStat;
import com.talnodex.hqcrm.report.model.ExpenseSummary;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

public class ReportListLoader extends ReportQueryBase<ReportListLoader.ListCallback> {

    private ListCallback listener;

    public ReportListLoader(final ListCallback callback) {
        super(callback);
        this.listener = callback;
    }

    @Override
    public void queryWithDeptAndTime(String deptCode, String gid, int periodType, String startTime, String endTime, String cycleId) {
        RequestParamsBuilder paramsBuilder = buildBasicParams(deptCode, periodType, startTime, endTime, cycleId);
        // A null or empty gid leaves productCode out of the request rather than sending it empty.
        if (!TextUtils.isEmpty(gid)) {
            paramsBuilder.add("productCode", gid);
        }
        addDisposable(CrmRequests.observeType(CrmUrls.salesPerformanceOfProductReportUrl(), paramsBuilder.build(),
                new TypeToken<TableReport<ExpenseSummary, ContractStat>>() { })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TableReport<ExpenseSummary, ContractStat>>() {
                    @Override
                    public void accept(TableReport<ExpenseSummary, ContractStat> value) throws Exception {
                        List<ContractStat> contractStats = value.getTableData();
                        // Tables with zero or one row skip the reordering and are delivered as
                        // they came.
                        if (contractStats.size() > 1) {
                            // the first row stays on top, the rest is sorted in descending order
                            ContractStat header = contractStats.remove(0);
                            // Sorting by the comparator and then reversing inverts its order: with
                            // an ascending comparator, rows [H, 30, 90, 60] end up as [H, 90, 60,
                            // 30] once the header is put back.
                            Collections.sort(contractStats, new ContractStat.ReturnAmountComparator());
                            Collections.reverse(contractStats);
                            contractStats.add(0, header);
                            // The list was already changed in place by remove and add, so
                            // getTableData must return a mutable list; this sets the same object
                            // back.
                            value.setTableData(contractStats);
                        }
                        deliver(value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable is dropped, and callers see only a null report. This
                        // includes exceptions thrown in the success consumer above.
                        deliver(null);
                    }
                })
        );
    }

    private void deliver(TableReport<ExpenseSummary, ContractStat> result) {
        // A null listener makes delivery a no-op.
        if (listener != null) listener.onResult(result);
    }

    public interface ListCallback {
        void onResult(TableReport<ExpenseSummary, ContractStat> report);
    }

}
