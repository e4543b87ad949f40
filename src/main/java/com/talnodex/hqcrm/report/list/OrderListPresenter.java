/*
 * Loads a paged order list into an OrderAdapter and shares the order contract for a tapped order.
 * When offline, setPageNo only notifies the view. Otherwise it builds parameters, runs a blocking
 * request on an IO thread and decodes an OrderListPage. It passes the orders to the view on the
 * main thread, replacing the list for page 1 and appending later pages. reportType is only handed
 * to the adapter; the request filters come from the view.
 */
package com.talnodex.hqcrm.report.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.sort.SortItemFactory;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.report.adapter.OrderAdapter;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListModel;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListView;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter implements ReportListModel {
    private ReportListView view;
    /**
     * Passed to OrderAdapter when the adapter is created; it is not sent with requests.
     */
    private String reportType;

    /**
     * Request address; getReportTitle returns it.
     */
    public static final String getQueryOrderListUrl() {
        return CrmUrls.crmBaseUrl() + "report/v617/queryOrderListFromReport.do";
    }

    public OrderListPresenter(ReportListView view, String reportType) {
        this.view = view;
        this.reportType = reportType;
    }

    @Override
    public List<SortItem> getSortItems() {
        List<SortItem> items = new ArrayList<>();
        // Two sort entries with ids 1 and 2; getSortType returns 1, the first.
        items.add(SortItemFactory.create(StringResolver.getString(R.string.chuangjianshijian), 1));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.jine), 2));
        return items;
    }

    @Override
    public void setPageNo(final int pageNo) {
        // When offline, no request is attempted: page 1 is handed null, a later page an empty page,
        // so the loaded pages stay.
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            if (pageNo == 1) {
                view.onDataLoaded(null);
            } else {
                view.appendData(new ArrayList<OrderEntity>());
            }
            return;
        }
        // subscribeOn(Schedulers.io()) keeps the blocking request off the main thread; observeOn
        // delivers both outcomes on the main thread.
        RxHelper.createFlowable(new FlowableOnSubscribe<OrderListPage>() {
            @Override
            public void subscribe(FlowableEmitter<OrderListPage> e) throws Exception {
                try {
                    RequestParams params = buildRequestParams(pageNo);
                    // Blocking call whose response is decoded as OrderListPage.
                    CrmCallResult result = CrmSyncRequest.syncRequestClass(getReportTitle(), params, OrderListPage.class);
                    // A non-success result becomes a generic error, handled the same way as an
                    // exception.
                    if (ResultChecker.isSuccess(result, ProjectException.class)) {
                        OrderListPage listPage = (OrderListPage) result.response.getConvertedData();
                        // This uses getTotalCount: 100 orders on page 1 gives 100 > 100, which is
                        // false, so loading is switched off. Any exception here is swallowed so
                        // the page is still emitted.
                        try {
                            // more pages remain while the total exceeds the rows loaded so far
                            view.setLoading(listPage.getTotalCount() > pageNo * 100);
                        }catch (Exception e1){}
                        ((FlowableEmitter) e).onNext(result.response.getConvertedData());
                        e.onComplete();
                    } else {
                        e.onError(new Throwable("error"));
                    }
                } catch (Exception e1) {
                    // Exceptions from building parameters or from the request land here too.
                    e.onError(e1);
                }
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OrderListPage>() {
            @Override
            public void accept(OrderListPage orderListPage) throws Exception {
                // Page 1 replaces the list; later pages are appended.
                if (pageNo == 1) {
                    view.onDataLoaded(orderListPage.getOrderList());
                } else {
                    view.appendData(orderListPage.getOrderList());
                }
            }
        }, new Consumer<Throwable>() {
            // A failure on page 1 replaces the shown list with an empty one; on later pages the
            // loaded pages stay.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (pageNo == 1) {
                    view.onDataLoaded(new ArrayList<OrderEntity>());
                } else {
                    view.appendData(new ArrayList<OrderEntity>());
                }
            }
        });
    }

    @Override
    public String getReportTitle() {
        return getQueryOrderListUrl();
    }

    @Override
    public RequestParams buildRequestParams(int pageNo) {
        // Page size is fixed at 100; queryTime comes from getReportType and orderType from
        // getSearchKeyword.
        final RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("type", view.getDeptCode())
                .put("pageNo", Integer.valueOf(pageNo))
                .put("pageSize", Integer.valueOf(100))
                .put("code", view.getOrgCode())
                .put("dateType", view.getDateType())
                .put("orderType", view.getSearchKeyword())
                .put("queryTime", view.getReportType());
        // isProductTotal is sent only when getSortField is non-empty; null or empty leaves the key
        // out.
        if (!TextUtils.isEmpty(view.getSortField())) {
            builder.put("isProductTotal", view.getSortField());
        }
        return builder.build();

    }

    @Override
    public int getSortType() {
        return 1;
    }

    @Override
    public RecyclerDataAdapter createAdapter(Context context) {
        // A new adapter each time, given reportType.
        return new OrderAdapter(context,reportType);
    }

    @Override
    public void showTarget(Activity clazz, Object o) {
        // Other item types are ignored.
        if (o instanceof OrderEntity)
        ContractShareHelper.shareOrderContract(clazz,(OrderEntity)o);
    }
}
