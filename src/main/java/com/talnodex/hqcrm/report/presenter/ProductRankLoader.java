/*
 * Loads the product order ranking report in one of three modes and delivers it to a
 * RankLoadCallback on the main thread. loadRanking does not override a base query method; callers
 * invoke it directly. mode decides whether productCode is sent, what queryType is, and whether
 * deptCode is blanked. When a response arrives, it is dropped unless the callback still reports
 * the same mode, so switching modes while a request is in flight does not show the old mode's
 * rows.
 */
package com.talnodex.hqcrm.report.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.OrderStat;
import com.talnodex.hqcrm.report.model.ProductOrderStat;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * 产品排行报表loader
 */
public class ProductRankLoader extends ReportQueryBase<ProductRankLoader.RankLoadCallback> {

    private RankLoadCallback callback;

    public ProductRankLoader(RankLoadCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void loadRanking(String deptCode, String productCode, int period,
                            String year, String month, String customStart, String customEnd,
                            String deptId, String groupId, String propertyName, final int mode) {
        // buildCustomParams receives all nine filter arguments; productCode and mode are handled
        // below.
        RequestParamsBuilder builder = buildCustomParams(deptCode, period, year, month, customStart, customEnd, deptId, groupId, propertyName);
        // productCode is sent only in mode 2, and only when it is non-empty.
        if (!TextUtils.isEmpty(productCode) && mode == 2) {
            builder.put("productCode", productCode);
        }
        // queryType is mode shifted by one: mode 0 sends 1, mode 1 sends 2 and mode 2 sends 3.
        builder.put("queryType", mode + 1);
        // For any mode other than 0, deptCode is put again as an empty string, after the caller's
        // deptCode was passed to buildCustomParams.
        if (mode != 0) {
            builder.put("deptCode", "");
        }
        final String orderReportUrl = CrmUrls.orderWorkReportUrl();
        final Disposable disposable = CrmRequests
                .observeType(orderReportUrl, builder.build(), new TypeToken<TableReport<OrderStat, ProductOrderStat>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TableReport<OrderStat, ProductOrderStat>>() {
                               @Override
                               public void accept(TableReport<OrderStat, ProductOrderStat> orderStatProductOrderStatTableReport) throws Exception {
                                   // 结果只在当前模式未变时分发
                                   if (callback.getMode() != mode) {
                                       // getMode is read on the main thread when the response
                                       // arrives. A superseded response returns without calling
                                       // onResult.
                                       return;
                                   }
                                   List<ProductOrderStat> results = orderStatProductOrderStatTableReport.getTableData();
                                   // Zero or one row is dispatched as received.
                                   if (results.size() > 1) {
                                       // The first row is held out as sum and restored on top. The
                                       // rest are sorted by OrderMoneyComparator and reversed, so
                                       // they end in the reverse of that comparator's order.
                                       ProductOrderStat sum = results.remove(0);
                                       Collections.sort(results, new ProductOrderStat.OrderMoneyComparator());
                                       Collections.reverse(results);
                                       results.add(0, sum);
                                       orderStatProductOrderStatTableReport.setTableData(results);
                                   }
                                   dispatchResult(orderStatProductOrderStatTableReport);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // This path has no mode check, so a failure dispatches null
                                   // even when the mode has changed since the request was sent.
                                   dispatchResult(null);
                               }
                           }
                );
        addDisposable(disposable);
    }

    private void dispatchResult(TableReport<OrderStat, ProductOrderStat> result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * getMode must return values on the same scale as the mode passed to loadRanking, since the
     * two are compared with !=.
     */
    public interface RankLoadCallback {
        void onResult(TableReport<OrderStat, ProductOrderStat> report);

        int getMode();
    }
}
