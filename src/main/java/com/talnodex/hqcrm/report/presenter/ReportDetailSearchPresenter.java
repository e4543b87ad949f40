/*
 * Runs a blocking keyword search over one of several report detail lists and returns the matching
 * records. The SearchParamsProvider supplies the list source and its filter values. queryItems
 * turns them into request parameters, and loadRecords and getListUrl each switch on the same
 * source to pick the response class and the endpoint. The three methods must stay in step: a
 * source handled in one switch but not the other would be requested from one list and parsed as
 * another type. Any source not named in the switches falls to the visit list URL and
 * FollowRecordPage parsing.
 */
package com.talnodex.hqcrm.report.presenter;

import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.presenter.SearchTypePresenter;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.report.list.CustomerReceiptsByProductPresenter;
import com.talnodex.hqcrm.report.list.CustomerReceiptsPresenter;
import com.talnodex.hqcrm.report.list.CustomerReportPresenter;
import com.talnodex.hqcrm.report.list.FollowRecordListPresenter;
import com.talnodex.hqcrm.report.list.OrderListPresenter;
import com.talnodex.hqcrm.report.list.SalesWorkCustomerPresenter;
import com.talnodex.hqcrm.report.list.SalesWorkProjectPresenter;
import com.talnodex.hqcrm.report.list.VisitListPresenter;
import com.talnodex.hqcrm.report.model.FollowRecordPage;
import com.talnodex.hqcrm.report.model.RecordList;
import com.talnodex.hqcrm.report.model.RecordListPage;
import com.talnodex.hqcrm.report.model.RecordPage;
import com.talnodex.hqcrm.report.ui.ReportDetailListActivity;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表详情搜索Presenter
 *
 */
public class ReportDetailSearchPresenter extends SearchTypePresenter {

    /**
     * Read again on each search, so every request uses the provider's values at that moment.
     */
    private SearchParamsProvider params;

    public ReportDetailSearchPresenter(SearchParamsProvider providers) {
        this.params = providers;
    }

    /**
     * Returns a fixed key; the typed text itself is sent separately as searchText in queryItems.
     */
    @Override
    public String getKeyword() {
        return "search_key";
    }

    /**
     * Builds the parameters for the current source, then calls loadRecords, which waits for the
     * response on the calling thread. Each branch asks for page 1 with pageSize 100. The result is
     * the record list, or null when the response does not pass ResultChecker.
     */
    @Override
    public List<?> queryItems(String searchText, int maxLen) {
        new ArrayList<>();
        RequestParams requestParams;
        // FROM_ORDER_ACHIEVE sends code, dateType and queryTime taken from getPageSize,
        // getSavedKeywords and clearSavedKeywords. clearSavedKeywords is called on every search in
        // this branch and in the last one.
        if (params.getFromType() == ReportDetailListActivity.ReportSource.FROM_ORDER_ACHIEVE) {
            requestParams = RequestParamsBuilder.create()
                    .put("type", params.getType())
                    .put("pageNo", 1)
                    .put("pageSize", 100)
                    .put("code", params.getPageSize())
                    .put("dateType", params.getSavedKeywords())
                    .put("orderType", params.getOrderType())
                    .put("queryTime", params.clearSavedKeywords())
                    .put("searchText", searchText)
                    .build();
        } else if (params.getFromType() == ReportDetailListActivity.ReportSource.FROM_V620_CUSTOMER) {
            // This source sends a time range, reportFunctionCode and ensureBack instead of
            // dateType and queryTime.
            requestParams = RequestParamsBuilder.create()
                    .put("type", params.getType())
                    .put("code", params.getPageSize())
                    .put("pageNo", 1)
                    .put("pageSize", 100)
                    .put("orderType", params.getOrderType())
                    .put("beginTime", params.getBeginTime())
                    .put("endTime", params.getEndTime())
                    .put("reportFunctionCode", params.getReportFunctionCode())
                    .put("ensureBack", params.getEnsureBack())
                    .put("searchText", searchText)
                    .build();
        } else if (params.getFromType() == ReportDetailListActivity.ReportSource.FROM_V620_PRODUCT_CUSTOMER) {
            // Same parameters as FROM_V620_CUSTOMER, plus productCode.
            requestParams = RequestParamsBuilder.create()
                    .put("type", params.getType())
                    .put("code", params.getPageSize())
                    .put("pageNo", 1)
                    .put("pageSize", 100)
                    .put("orderType", params.getOrderType())
                    .put("beginTime", params.getBeginTime())
                    .put("endTime", params.getEndTime())
                    .put("reportFunctionCode", params.getReportFunctionCode())
                    .put("ensureBack", params.getEnsureBack())
                    .put("searchText", searchText)
                    .put("productCode", params.getProductCode())
                    .build();
        } else {
            // Every other source sends the same keys as FROM_ORDER_ACHIEVE, except that the
            // getPageSize value goes under orgCode rather than code.
            requestParams = RequestParamsBuilder.create()
                    .put("type", params.getType())
                    .put("pageNo", 1)
                    .put("pageSize", 100)
                    .put("orgCode", params.getPageSize())
                    .put("dateType", params.getSavedKeywords())
                    .put("orderType", params.getOrderType())
                    .put("queryTime", params.clearSavedKeywords())
                    .put("searchText", searchText)
                    .build();
        }
        return loadRecords(requestParams);
    }

    /**
     * Sends the request synchronously to getListUrl and unwraps the list field of the parsed page.
     * The response class depends on the source: RecordList for the clue, sales-work customer and
     * both V620 sources; RecordPage for sales-work project; RecordListPage for telephone;
     * OrderListPage for order achieve; and FollowRecordPage for the rest. A null source makes the
     * enum switch throw NullPointerException.
     */
    private List<?> loadRecords(RequestParams requestParams) {
        // Left raw because the element type differs by source, and left null when the check fails.
        List records = null;
        CrmCallResult result;
        switch (params.getFromType()) {
            case FROM_CLUE:
                result = CrmSyncRequest.syncRequestClass(getListUrl(), requestParams, RecordList.class);
                // The converted data is cast only after ResultChecker accepts the result.
                if (ResultChecker.check(result, ProjectException.class)) {
                    RecordList listW = (RecordList) result.response.getConvertedData();
                    records = listW.getRecords();
                }
                break;
            case FROM_SALE_WORK_CUSTOMER:
                result = CrmSyncRequest.syncRequestClass(getListUrl(), requestParams, RecordList.class);
                if (ResultChecker.check(result, ProjectException.class)) {
                    RecordList listW = (RecordList) result.response.getConvertedData();
                    records = listW.getRecords();
                }
                break;
            case FROM_SALE_WORK_PROJECT:
                result = CrmSyncRequest.syncRequestClass(getListUrl(), requestParams, RecordPage.class);
                if (ResultChecker.check(result, ProjectException.class)) {
                    RecordPage recordPage = (RecordPage) result.response.getConvertedData();
                    records = recordPage.getRecords();
                }
                break;
            case FROM_SALE_WORK_TELEPHONE:
                result = CrmSyncRequest.syncRequestClass(getListUrl(), requestParams, RecordListPage.class);
                if (ResultChecker.check(result, ProjectException.class)) {
                    RecordListPage recordList = (RecordListPage) result.response.getConvertedData();
                    records = recordList.getRecords();
                }
                break;
            case FROM_ORDER_ACHIEVE:
                // Order results are read through getOrderList rather than getRecords.
                result = CrmSyncRequest.syncRequestClass(getListUrl(), requestParams, OrderListPage.class);
                if (ResultChecker.check(result, ProjectException.class)) {
                    OrderListPage recordList = (OrderListPage) result.response.getConvertedData();
                    records = recordList.getOrderList();
                }
                break;
            case FROM_V620_CUSTOMER:
                result = CrmSyncRequest.syncRequestClass(getListUrl(), requestParams, RecordList.class);
                if (ResultChecker.check(result, ProjectException.class)) {
                    RecordList listW = (RecordList) result.response.getConvertedData();
                    records = listW.getRecords();
                }
                break;
            case FROM_V620_PRODUCT_CUSTOMER:
                result = CrmSyncRequest.syncRequestClass(getListUrl(), requestParams, RecordList.class);
                if (ResultChecker.check(result, ProjectException.class)) {
                    RecordList listW = (RecordList) result.response.getConvertedData();
                    records = listW.getRecords();
                }
                break;
            // The fallback for every source without its own case; it must match the default in
            // getListUrl.
            default:
                result = CrmSyncRequest.syncRequestClass(getListUrl(), requestParams, FollowRecordPage.class);
                if (ResultChecker.check(result, ProjectException.class)) {
                    FollowRecordPage followPage = (FollowRecordPage) result.response.getConvertedData();
                    records = followPage.getRecords();
                }
        }
        return records;
    }

    /**
     * Returns the list endpoint for the current source. Its case labels must mirror those in
     * loadRecords so that each URL's response is parsed with the matching class.
     */
    private String getListUrl() {
        String orderType;
        switch (params.getFromType()) {
            case FROM_CLUE:
                orderType = CustomerReportPresenter.getCustomerListUrl();
                break;
            case FROM_SALE_WORK_CUSTOMER:
                orderType = SalesWorkCustomerPresenter.getAddCustListUrl();
                break;
            case FROM_SALE_WORK_PROJECT:
                orderType = SalesWorkProjectPresenter.getAddProListUrl();
                break;
            case FROM_SALE_WORK_TELEPHONE:
                orderType = FollowRecordListPresenter.getPhoneListUrl();
                break;
            case FROM_ORDER_ACHIEVE:
                orderType = OrderListPresenter.getQueryOrderListUrl();
                break;
            case FROM_V620_CUSTOMER:
                orderType = CustomerReceiptsPresenter.getReceiptsListUrl();
                break;
            case FROM_V620_PRODUCT_CUSTOMER:
                orderType = CustomerReceiptsByProductPresenter.getReceiptsByProductUrl();
                break;
            default:
                orderType = VisitListPresenter.getVisitListUrl();
        }
        return orderType;
    }

    /**
     * getFromType selects the branch in all three methods, so it should return the same value for
     * the whole of one search.
     */
    public interface SearchParamsProvider {

        String getType();

        String getReportFunctionCode();

        String getPageSize();

        String getSavedKeywords();

        String clearSavedKeywords();

        String getOrderType();

        String getBeginTime();

        String getEndTime();

        String getEnsureBack();

        String getProductCode();

        ReportDetailListActivity.ReportSource getFromType();
    }
}
