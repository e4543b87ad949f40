/*
 * Loads the customer report list page by page and passes it to the view. setPageNo builds the
 * query with buildRequestParams from the view's filters and posts it to the URL from
 * getReportTitle on an I/O thread. It then delivers the page's records on the main thread, where
 * page 1 replaces the list and later pages append to it. getSortItems and getSortType set the sort
 * choices and their default. showTarget opens a tapped customer unless the record's status is 1.
 */
package com.talnodex.hqcrm.report.list;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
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
import com.talnodex.util.ToastUtils;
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

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The view is held from construction and is read for each request and each result.
 */
public class CustomerReportPresenter implements ReportListModel{
    private ReportListView view;

    /**
     * Joins the CRM base URL with the customer-list path. The result is built on every call, so it
     * follows the current base URL.
     */
    public static final String getCustomerListUrl() {
        return CrmUrls.crmBaseUrl() + "report/query2CustomerList.do";
    }

    public CustomerReportPresenter(ReportListView view) {
        this.view = view;
    }

    @Override
    public List<SortItem> getSortItems() {
        // The entries are not in code order. The first entry, code 2, is the default that
        // getSortType returns.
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
        // Emits one RecordList per call and then completes. The records are unwrapped only in the
        // success consumer.
        Flowable.create(new FlowableOnSubscribe<RecordList>() {
            @Override
            public void subscribe(FlowableEmitter<RecordList> emitter) throws Exception {
                try {
                    RequestParams params = buildRequestParams(pageNo);
                    CrmCallResult result = CrmSyncRequest.syncRequestClass(getReportTitle(),params,RecordList.class);
                    if (ResponseChecker.checkResult(result, ProjectException.class)) {
                        // The converted data is read here as a RecordList only to get its record
                        // count. The value emitted below is the same object, passed through a
                        // raw-typed emitter.
                        RecordList page = (RecordList) result.response.getConvertedData();
                        try {
                            // The record count is numeric here, so only a null page or a failing
                            // setLoading lands in the catch. Example: 120 records give true on
                            // page 1 (120 > 100) and false on page 2 (120 > 200 is false).
                            view.setLoading(page.getRecordCount() > pageNo * 100);
                        } catch (Exception e) {
                            // ignore
                        }
                        ((FlowableEmitter) emitter).onNext(result.response.getConvertedData());
                        emitter.onComplete();
                    }else{
                        // When checkResult rejects the response, the stream ends with a generic
                        // error and the error consumer shows an empty page.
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
                            // The view receives the list inside the RecordList, not the wrapper
                            // itself.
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
        // The URL doubles as the report title handed to the synchronous request.
        return getCustomerListUrl();
    }
    @Override
    public RequestParams buildRequestParams( int pageNo) {
        // The pageSize of 100 must stay in step with the 100 in the more-pages check in setPageNo.
        // orderType carries the view's search keyword and queryTime its report type.
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.create()
                .put("type", view.getDeptCode())
                .put("pageNo", pageNo)
                .put("pageSize", 100)
                .put("orgCode", view.getOrgCode())
                .put("dateType", view.getDateType())
                .put("orderType", view.getSearchKeyword())// 排序
                .put("queryTime", view.getReportType());

        // Each id array is written to JSON text with Gson and parsed back into a JSONArray, so the
        // parameter is a JSON array value. A null array leaves its key out. Example: {"a","b"} is
        // sent as the array ["a","b"].
        String[] clientSystem = view.getClueSourceIds();
        String[] clientPool = view.getCluePoolIds();
        try {
            if (clientSystem != null) {
                paramsBuilder = paramsBuilder.put("clueSourceArr", new JSONArray(new Gson().toJson(clientSystem)));
            }
            if (clientPool != null) {
                paramsBuilder = paramsBuilder.put("cluePoolArr", new JSONArray(new Gson().toJson(clientPool)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsBuilder.build();
    }
    @Override
    public int getSortType() {
        // The default sort code, 2, matches the first entry of getSortItems.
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
            if (r != null) {
                // Status 1 shows a toast and does not navigate. Any other status opens the
                // customer's detail screen by its code.
                if(r.getStatus() == 1){
                    ToastUtils.show(SOSApplication.getAppContext(), StringResolver.getString(R.string.kehuyijingbeishanchu));
                }
                else{
                    CustomerDetailActivity.startWithContext(activity,r.getCode());
                }
            }
        }
    }
}
