/*
 * Loads the sales funnel, ladder or contact stage report, and separately prepares the date filter
 * shown for them. queryWithTimeRange picks the endpoint by mode, numbers each request, discards
 * any response that is not from the latest request, and ranks rows by the amount at a stage index
 * chosen by mode. loadFilters builds the filter list on an io thread and hands it to onFilters.
 * Both paths deliver on the main thread.
 */
package com.talnodex.hqcrm.report.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.commonfilters.entity.DateFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.SalesReport2;
import com.talnodex.hqcrm.report.model.StageReport;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.StringResolver;

import com.talnodex.mgm.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 销售漏斗、阶梯报表loader
 */
public class StageRankLoader extends ReportQueryBase<StageRankLoader.StageRankCallback> {

    private StageRankCallback callback;

    /**
     * Counts requests issued, starting from 0, so the first request is 1. Each queryWithTimeRange
     * call keeps its own value in seq, and the consumers compare it with this field to spot
     * superseded responses.
     */
    private int requestSeq;

    public StageRankLoader(StageRankCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void queryWithTimeRange(String deptCode, int period,
                            String year, String month, String customStart, String customEnd,
                            String deptId, String groupId, String propertyName, final int mode) {
        // buildCustomParams receives all nine filter arguments; mode only affects the URL,
        // stageType and sorting below.
        RequestParamsBuilder builder = buildCustomParams(deptCode, period, year, month, customStart,
                customEnd, deptId, groupId, propertyName);
        // The ladder URL is the starting value, so any mode other than 0, 1 or 2 requests the
        // ladder report.
        String url = CrmUrls.salesLadderReportUrl();
        if (mode == 0) {
            url = CrmUrls.salesFunnelReportUrl();
        } else if (mode == 1) {
            url = CrmUrls.salesLadderReportUrl();
        } else if (mode == 2) {
            url = CrmUrls.salesContactReportUrl();
        }
        // Only contact mode adds stageType.
        if (mode ==2) {
            builder.put("stageType", "contact");
        }
        // Pre-increment gives this request a seq equal to the field at once; a later call raises
        // the field and makes this seq stale.
        final int seq = ++requestSeq;
        final Disposable disposable = CrmRequests
                .observeType(url, builder.build(), new TypeToken<SalesReport2>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SalesReport2>() {
                               @Override
                               public void accept(SalesReport2 report) throws Exception {
                                   // Only the response to the latest request reaches the
                                   // callback; older overlapping responses are dropped.
                                   if (seq != requestSeq) {
                                       return;
                                   }
                                   List<StageReport> results = report.getTableData();
                                   // Zero or one row is dispatched as received.
                                   if (results.size() > 1) {
                                       StageReport sum = results.remove(0);
                                       // Modes 0 and 2 rank by the amount at stage 0. Other modes
                                       // rank by the last stage: with four entries in getStages
                                       // the index is 3, and an empty stages list gives -1.
                                       if (mode == 2 || mode == 0) {
                                           Collections.sort(results, new StageReport.StageAmountComparator(0));
                                       } else {
                                           Collections.sort(results, new StageReport.StageAmountComparator(report.getStages().size()-1));
                                       }
                                       // Reversing after the sort puts rows in the reverse of the
                                       // comparator's order. The first row, held as sum, is then
                                       // put back on top.
                                       Collections.reverse(results);
                                       results.add(0, sum);
                                       report.setTableData(results);
                                   }
                                   dispatchResult(report);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Any failure of the latest request, including one thrown
                                   // while sorting, is dispatched as null.
                                   if (seq != requestSeq) {
                                       return;
                                   }
                                   dispatchResult(null);
                               }
                           }
                );
        addDisposable(disposable);
    }

    /**
     * Runs FilterItemEmitter on an io thread and delivers its one-item list to onFilters on the
     * main thread.
     */
    public void loadFilters(DateFilterData dateFilterData) {
        Observable.create(new FilterItemEmitter(dateFilterData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FilterData>>() {

                               @Override
                               public void accept(List<FilterData> filterItems) throws Exception {
                                   // Called once per loadFilters call, with the list built by
                                   // FilterItemEmitter.
                                   callback.onFilters(filterItems);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                               }
                           }
                );
    }

    private void dispatchResult(SalesReport2 report) {
        if (callback != null) {
            callback.onResult(report);
        }
    }

    /**
     * Emits exactly one list and then completes.
     */
    private static class FilterItemEmitter implements ObservableOnSubscribe<List<FilterData>> {

        private DateFilterData item;

        public FilterItemEmitter(DateFilterData dateFilterData) {
            this.item = dateFilterData;
        }

        @Override
        public void subscribe(ObservableEmitter<List<FilterData>> e) throws Exception {
            List<FilterData> filterItems = new ArrayList<>();
            fillFilterItems(filterItems);
            e.onNext(filterItems);
            e.onComplete();
        }

        /**
         * Adds the DateFilterData that was passed in, not a copy, so the caller's object is
         * changed. Its index becomes 3, future dates become selectable, and its title is set from
         * a string resource.
         */
        private void fillFilterItems(List<FilterData> filterItems) {
            DateFilterData item = this.item;
            item.setIndex(3);
            item.setCanSelectFuture(true);
            item.setTitle(StringResolver.getString(R.string.xuanzeshijian));
            filterItems.add(item);
        }
    }

    /**
     * onResult receives the latest request's ranked report, or null when that request failed;
     * onFilters receives the one-item date filter list.
     */
    public interface StageRankCallback {
        void onResult(SalesReport2 report);

        void onFilters(List<FilterData> filters);
    }
}
