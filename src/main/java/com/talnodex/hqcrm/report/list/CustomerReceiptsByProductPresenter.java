/*
 * Loads a customer receipts report filtered by product, one page of 100 at a time, and shows it in
 * a customer list. setPageNo checks connectivity and syncs the adapter with the current sort
 * keyword. It then runs a blocking request, built by buildRequestParams and sent to the address
 * from getReportTitle, on an IO thread, and hands the records to the view on the main thread. The
 * adapter is shared state: createAdapter stores it, and only after that does setPageNo update it.
 * Tapping a CustomerRecord opens its customer detail screen.
 */
package com.talnodex.hqcrm.report.list;

import android.app.Activity;
import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.sort.SortItemFactory;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.report.adapter.V620CustomerListAdapter;
import com.talnodex.hqcrm.report.model.CustomerRecord;
import com.talnodex.hqcrm.report.model.RecordList;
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

public class CustomerReceiptsByProductPresenter implements ReportListModel {
    private ReportListView view;
    /**
     * Sent unchanged as reportFunctionCode with every page request.
     */
    private String functionCode;
    /**
     * Null until createAdapter runs; until then setPageNo skips the adapter type update.
     */
    private V620CustomerListAdapter adapter;

    /**
     * Request address of the report; getReportTitle returns it and setPageNo posts to it.
     */
    public static final String getReceiptsByProductUrl() {
        return CrmUrls.crmBaseUrl() + "report/v620/customerReceiptsListByProductReport.do";
    }

    public CustomerReceiptsByProductPresenter(ReportListView view, String functionCode) {
        this.view = view;
        this.functionCode = functionCode;
    }

    @Override
    public List<SortItem> getSortItems() {
        List<SortItem> items = new ArrayList<>();
        // The second argument is the sort id, 1 to 5 in display order; getSortType returns 1, the
        // id of the first entry.
        items.add(SortItemFactory.create(StringResolver.getString(R.string.zuixindongtai), 1));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.kehumingcheng), 2));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.huikuanjine), 3));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.huikuanshijian), 4));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.kehuchuangjianshijian), 5));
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
                view.appendData(new ArrayList<CustomerRecord>());
            }
            return;
        }
        // The search keyword doubles as the sort type sent as orderType, so it must be integer
        // text; otherwise Integer.valueOf throws here, before any request.
        if (adapter!=null)
            adapter.setType(Integer.valueOf(view.getSearchKeyword()));
        // Because of subscribeOn(Schedulers.io()) this body runs off the main thread, so the
        // blocking call is allowed there, and observeOn routes both consumers back to the main
        // thread.
        RxHelper.createFlowable(new FlowableOnSubscribe<RecordList>() {
            @Override
            public void subscribe(FlowableEmitter<RecordList> e) throws Exception {
                try {
                    RequestParams params = buildRequestParams(pageNo);
                    // Decodes the response as a RecordList; a thrown exception lands in the outer
                    // catch.
                    CrmCallResult result = CrmSyncRequest.syncRequestClass(getReportTitle(), params, RecordList.class);
                    // A non-success result is turned into a generic error, so the error consumer
                    // handles it the same as a thrown exception.
                    if (ResultChecker.isSuccess(result, ProjectException.class)) {
                        RecordList listPage = (RecordList) result.response.getConvertedData();
                        // Example: 250 records on page 2 gives 250 > 200, so further loading stays
                        // enabled; on page 3, 250 > 300 turns it off. This runs on the IO thread,
                        // and any exception is ignored so the page is still emitted.
                        try {
                            // more pages remain while the total exceeds the rows loaded so far
                            view.setLoading(listPage.getRecordCount() > pageNo * 100);
                        } catch (Exception e1) {
                        }
                        ((FlowableEmitter) e).onNext(result.response.getConvertedData());
                        // Exactly one page is emitted per subscription.
                        e.onComplete();
                    } else {
                        e.onError(new Throwable("error"));
                    }
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RecordList>() {
            @Override
            public void accept(RecordList recordListPage) throws Exception {
                // Page 1 replaces whatever the view shows; any higher page is appended.
                if (pageNo == 1) {
                    view.onDataLoaded(recordListPage.getRecords());
                } else {
                    view.appendData(recordListPage.getRecords());
                }
            }
        }, new Consumer<Throwable>() {
            // A failure on page 1 replaces the shown list with an empty one; on later pages the
            // loaded pages stay.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (pageNo == 1) {
                    view.onDataLoaded(new ArrayList<CustomerRecord>());
                } else {
                    view.appendData(new ArrayList<CustomerRecord>());
                }
            }
        });
    }

    @Override
    public String getReportTitle() {
        return getReceiptsByProductUrl();
    }

    @Override
    public RequestParams buildRequestParams(int pageNo) {
        // Same keys as the plain receipts report plus productCode, taken from getYear. ensureBack
        // comes from getDeptName, and page size is fixed at 100.
        final RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("type", view.getDeptCode())
                .put("code", view.getOrgCode())
                .put("pageNo", Integer.valueOf(pageNo))
                .put("pageSize", Integer.valueOf(100))
                .put("orderType", view.getSearchKeyword())
                .put("beginTime", Long.valueOf(view.getBeginTime()))
                .put("endTime", Long.valueOf(view.getEndTime()))
                .put("reportFunctionCode", functionCode)
                .put("ensureBack", view.getDeptName())
                .put("productCode", view.getYear());
        return builder.build();

    }

    @Override
    public int getSortType() {
        // Matches sort id 1, the first entry of getSortItems.
        return 1;
    }


    @Override
    public RecyclerDataAdapter createAdapter(Context context) {
        // Kept so that later setPageNo calls can set the adapter's type.
        adapter = new V620CustomerListAdapter(context);
        return adapter;
    }

    @Override
    public void showTarget(Activity clazz, Object o) {
        // Any other item type is ignored.
        if (o instanceof CustomerRecord) {
            CustomerDetailActivity.startWithActivity(clazz, ((CustomerRecord) o).getCustomerCode());
        }
    }


}
