/*
 * Loads the sales-work customer list page by page and shows it in the view. setPageNo sends the
 * query from buildRequestParams to the addCustList URL on an I/O thread. On the main thread, page
 * 1 replaces the list and later pages append to it. Sort choices and the default sort are fixed
 * here. showTarget opens any tapped customer record by its code, whatever its status.
 */
package com.talnodex.hqcrm.report.list;

import android.app.Activity;
import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.adapter.CustomerListAdapter;
import com.talnodex.hqcrm.report.model.CustomerRecord;
import com.talnodex.hqcrm.report.model.RecordList;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.sort.SortItemFactory;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListModel;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListView;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import io.reactivex.Flowable;
import com.talnodex.fromcrm.support.ResponseChecker;
import com.talnodex.StringResolver;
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

public class SalesWorkCustomerPresenter implements ReportListModel{
    /**
     * Set in the constructor and read for every request and result.
     */
    private ReportListView view;

    /**
     * Built on each call from the current CRM base URL.
     */
    public static final String getAddCustListUrl() {
        return CrmUrls.crmBaseUrl() + "report/v617/salesWorkExeReport/addCustList.do";
    }

    public SalesWorkCustomerPresenter(ReportListView view) {
        this.view = view;
    }

    @Override
    public List<SortItem> getSortItems() {
        // The list order differs from the code order. The first entry's code, 2, is the default
        // returned by getSortType.
        List<SortItem> sortItems = new ArrayList<SortItem>(); // 动态  2, 名称  1, 创建  3,
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.zuixindongtai), 2));
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.kehumingcheng), 1));
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.zuixinchuangjian), 3));
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.changqiweigenjin), 4));

        return sortItems;
    }

    @Override
    public void setPageNo(final int pageNo) {
        // When offline, no request is attempted: page 1 gets null, a later page an empty page, so
        // the loaded pages stay.
        if (!NetworkUtil.isConnected(SOSApplication.getAppContext())){
            if (pageNo == 1) {
                view.onDataLoaded(null);
            } else {
                view.appendData(new ArrayList());
            }
            return;
        }
        // Emits a single RecordList per call and then completes. Its records are unwrapped in the
        // success consumer.
        Flowable.create(new FlowableOnSubscribe<RecordList>() {
            @Override
            public void subscribe(FlowableEmitter<RecordList> emitter) throws Exception {
                try {
                    RequestParams params = buildRequestParams(pageNo);
                    CrmCallResult result = CrmSyncRequest.syncRequestClass(getReportTitle(),params,RecordList.class);
                    if (ResponseChecker.checkResult(result, ProjectException.class)) {
                        // The page is read as a RecordList only to get its count. The same
                        // converted data is then emitted through a raw-typed emitter.
                        RecordList page = (RecordList) result.response.getConvertedData();
                        try {
                            // True while the total is larger than pageNo pages of 100, the
                            // pageSize sent below. Example: 100 records give false on page 1 (100
                            // > 100 is false), so no second page is signalled.
                            view.setLoading(page.getRecordCount() > pageNo * 100);
                        } catch (Exception e) {
                            // ignore
                        }
                        ((FlowableEmitter) emitter).onNext(result.response.getConvertedData());
                        emitter.onComplete();
                    }else{
                        // A response rejected by checkResult becomes a generic error, which the
                        // error consumer maps to an empty page.
                        emitter.onError(new Throwable("error"));
                    }
                }catch (Exception e){
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecordList>() {
                    @Override
                    public void accept(RecordList records) throws Exception {

                        if (pageNo == 1) {
                            // Only the list inside the RecordList goes to the view.
                            view.onDataLoaded(records.getRecords());
                        } else {
                            view.appendData(records.getRecords());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // An error on page 1 resets the list to empty; later pages keep what is
                        // shown.
                        if (pageNo == 1) {
                            view.onDataLoaded(new ArrayList());
                        } else {
                            view.appendData(new ArrayList());
                        }
                    }
                });
    }
    @Override
    public String getReportTitle(){
        // The URL also serves as the report title passed to the synchronous request.
        return getAddCustListUrl();
    }
    @Override
    public RequestParams buildRequestParams( int pageNo) {
        // Sends no clue-source or clue-pool arrays. pageSize must stay equal to the 100 used in
        // setPageNo's more-pages check.
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.create()
                .put("type", view.getDeptCode())
                .put("pageNo", pageNo)
                .put("pageSize", 100)
                .put("orgCode", view.getOrgCode())
                .put("dateType", view.getDateType())
                .put("orderType", view.getSearchKeyword())// 排序
                .put("queryTime", view.getReportType());


        return paramsBuilder.build();
    }
    @Override
    public int getSortType() {
        // The default sort code, 2, the same as the first entry of getSortItems.
        return 2;
    }

    @Override
    public RecyclerDataAdapter createAdapter(Context context) {
        return new CustomerListAdapter(context);
    }

    @Override
    public void showTarget(Activity activity, Object record) {
        if (record instanceof CustomerRecord) {
            CustomerRecord r = (CustomerRecord) record;
            // No status check here: every customer record opens the detail screen through
            // startWithActivity with its code.
            CustomerDetailActivity.startWithActivity(activity,r.getCode());
        }
    }
}
