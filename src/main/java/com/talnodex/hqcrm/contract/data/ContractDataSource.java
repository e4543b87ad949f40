/*
 * Builds contract list requests and returns them either as an unscheduled Single or, through
 * request and subscribe, as a callback on the main thread. Each method fills a
 * RequestParamsBuilder with paging and filter values and hands the built params, a URL and
 * ContractPage.class to CrmRequests.observeClass. The callback path moves the work to the io
 * scheduler and turns any error into its message for ContractCallback.onFailure.
 * buildFilterOptions separately assembles a fixed list of filters.
 */
package com.talnodex.hqcrm.contract.data;

import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.OrganizationFilterData;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.contract.entity.ContractPage;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.log.AppLogger;
import com.loopj.android.http.RequestParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractDataSource {

    /**
     * Returns the Single with no schedulers, so the caller picks threads and must subscribe; the
     * page size is fixed at 60.
     */
    public static Single<ContractPage> searchContracts(String keyWord, int pageIndex) {
        RequestParamsBuilder params = RequestParamsBuilder.create().put("keyWord", keyWord).put("pageSize", Integer.valueOf(60)).put("pageIndex", Integer.valueOf(pageIndex));
        return CrmRequests.observeClass(CrmUrls.contractSearchUrl(), params.build(), ContractPage.class);
    }

    public static Single<ContractPage> searchReceivableContracts(String keyWord, int pageIndex, String productCode, String orgCode, String startTime, String endTime) {
        RequestParamsBuilder params = RequestParamsBuilder.create();
        // Same 60-row page as searchContracts, but restricted with isReceivedPayment 1 and
        // narrowed by product, organization and time range.
        params.put("pageSize", Integer.valueOf(60)).put("pageIndex", Integer.valueOf(pageIndex)).put("keyWord", keyWord).put("productCode", productCode)
                .put("orgCode", orgCode).put("isReceivedPayment", Integer.valueOf(1)).put("startTime", startTime)
                .put("endTime", endTime);

        return CrmRequests.observeClass(CrmUrls.customerContractListByProductReportUrl(), params.build(), ContractPage.class);
    }

    /**
     * Only projectId is sent, with no page size or index.
     */
    public static Single<ContractPage> fetchContractsByProject(String projectId) {
        RequestParamsBuilder params = RequestParamsBuilder.create();
        params.put("projectId", projectId);
        return CrmRequests.observeClass(CrmUrls.contractListByProjectIdUrl(), params.build(), ContractPage.class);
    }

    /**
     * Instance method, unlike the others; the caller supplies page size and the isReceivedPayment
     * flag, and the result arrives through callback on the main thread.
     */
    public void loadContractPage(int pageIndex, int pageSize, int isReceivedPayment, final ContractCallback<ContractPage> callback) {
        RequestParamsBuilder params = RequestParamsBuilder.create();
        params.put("pageSize", Integer.valueOf(pageSize)).put("pageIndex", Integer.valueOf(pageIndex)).put("isReceivedPayment", Integer.valueOf(isReceivedPayment));
        request(CrmUrls.contractListUrl(), params.build(), ContractPage.class, callback);
    }

    public static void loadReceivableContractPage(int pageIndex, String productCode, String orgCode, String startTime, String endTime, final ContractCallback<ContractPage> callback) {
        RequestParamsBuilder params = RequestParamsBuilder.create();
        // Pages of 20 here, against 60 in searchReceivableContracts, while sending the same filter
        // keys.
        params.put("pageSize", Integer.valueOf(20)).put("pageIndex", Integer.valueOf(pageIndex)).put("productCode", productCode)
                .put("orgCode", orgCode).put("isReceivedPayment", Integer.valueOf(1)).put("startTime", startTime)
                .put("endTime", endTime);

        request(CrmUrls.customerContractListByProductReportUrl(), params.build(), ContractPage.class, callback);
    }

    /**
     * Public entry for callback delivery of any parsed type T; subscribe does the threading.
     */
    public static<T> void request(String url, RequestParams params, Class<T> clazz, final ContractCallback<T> callback) {
        subscribe(CrmRequests.observeClass(url, params, clazz), callback);
    }

    // Runs the request in the background and delivers the result on the main thread
    private static<T> void subscribe(Single<T> observable, final ContractCallback<T> callback) {
        // subscribeOn moves the network call to the io pool and observeOn posts both outcomes to
        // the main thread, so callbacks may touch views.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        callback.onSuccess(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is logged and only its message reaches the callback, which is
                        // null when the throwable carries none.
                        AppLogger.e("ContractDataSource____", "throwable.getMessage() : "
                                + throwable.getMessage());
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * Returns three filters in this order with indexes 0, 2 and 5: a two-entry list with codes "1"
     * and "2", a picker that opens AreaChooseActivity, and an organization filter of type
     * customer.
     */
    public static List<FilterData> buildFilterOptions() {
        List<FilterData> filters = new ArrayList<>();

        ListFilterData2 statusFilter = new ListFilterData2();
        statusFilter.setIndex(0);
        statusFilter.setTitle("销售阶段");
        List<ListFilterData2.ListItem> listItems = new ArrayList<>();
        ListFilterData2.ListItem listItem = new ListFilterData2.ListItem();
        listItem.code = "1";
        listItem.name = "建立信任";
        listItems.add(listItem);
        ListFilterData2.ListItem listItem2 = new ListFilterData2.ListItem();
        listItem2.code = "2";
        listItem2.name = "激发需求";
        listItems.add(listItem2);
        statusFilter.setItems(listItems);
        filters.add(statusFilter);

        IntentFilterData2 departmentFilter = new IntentFilterData2();
        departmentFilter.setName("部门/人员");
        departmentFilter.setValue("全部");
        departmentFilter.setIndex(2);
        Map<String, List<String>> params = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add("1");
        // Extra parameters for the picker: key receive with the single value "1".
        params.put("receive", list);
        departmentFilter.setParams(params);
        departmentFilter.setClazz(AreaChooseActivity.class);
        filters.add(departmentFilter);

        OrganizationFilterData customerFilter = new OrganizationFilterData();
        customerFilter.setType("customer");
        customerFilter.setIndex(5);
        filters.add(customerFilter);

        return filters;
    }

    /**
     * Result contract for the callback path: onSuccess gets the parsed object, onFailure the
     * throwable's message.
     */
    public interface ContractCallback<T> {
        void onSuccess(T pageData);
        void onFailure(String msg);
    }
}
