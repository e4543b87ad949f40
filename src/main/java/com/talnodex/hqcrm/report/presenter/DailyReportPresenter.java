/*
 * Requests the day-level visit count table for a department and date, then sorts its rows behind
 * the summary row. It delivers the table, or null on failure, to a DailyReportCallback on the
 * Android main thread.
 */
package com.talnodex.hqcrm.report.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.model.VisitCountStat;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import java.util.Collections;
import java.util.List;

/**
 * 每日统计表格报表的查询类
 */

public class DailyReportPresenter extends ReportQueryBase<DailyReportPresenter.DailyReportCallback> {

    /**
     * The same object given to super, typed so deliverResult can call onDailyReportLoaded.
     */
    private DailyReportCallback callback;

    public DailyReportPresenter(DailyReportCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void queryDaily(String deptCode, String year, String month, int day) {
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        // A null or empty deptCode leaves the parameter out entirely.
        if(!TextUtils.isEmpty(deptCode)){
            builder.put("deptCode", deptCode);
        }

        builder.put("dateType","day");
        // The parts are joined as given with no padding, so year "Y", month "M" and day 5 give
        // "Y-M-5".
        builder.put("queryTime",year+"-"+month+"-"+day);

        addDisposable(CrmRequests.observeType(CrmUrls.accompanyVisitReportUrl(),builder.build(),new TypeToken<TableReport<Object,VisitCountStat> >() {
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<TableReport<Object, VisitCountStat>>() {
                    @Override
                    public void accept(TableReport<Object, VisitCountStat> report) throws Exception {
                        final List<VisitCountStat> ds = report.getTableData();
                        // Rows are sorted by DayCountComparator and then reversed; a table of zero
                        // or one row skips this and is delivered unchanged.
                        if(ds.size() > 1){
                            // 第一行是汇总行, 只对其余行排序
                            VisitCountStat all = ds.remove(0);
                            Collections.sort(ds,new VisitCountStat.DayCountComparator());
                            Collections.reverse(ds);
                            ds.add(0,all);
                            report.setTableData(ds);
                        }

                        deliverResult(report);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Null signals failure, including an exception thrown while sorting in the
                        // success consumer.
                        deliverResult(null);
                    }
                }));
    }


    /**
     * Nothing is delivered when callback is null.
     */
    private void deliverResult(TableReport<Object, VisitCountStat> data){
        if(callback != null){
            callback.onDailyReportLoaded(data);
        }
    }


    public interface DailyReportCallback{
        void onDailyReportLoaded(TableReport<Object, VisitCountStat> data);
    }



}
