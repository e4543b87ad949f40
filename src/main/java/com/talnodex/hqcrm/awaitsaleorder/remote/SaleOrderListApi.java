/*
 * Builds the filter JSON for the pending sale order list from a SortAndFilterParam and fetches one
 * page as a SaleOrderPage. Each list-valued filter is serialized with Gson and then parsed back
 * into an org.json JSONArray, so it can be nested inside the filter JSONObject. That object is
 * sent as the single "filter" param next to the paging and orderType params. A failure while
 * building the filter aborts the call before any request is made.
 */
package com.talnodex.hqcrm.awaitsaleorder.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.awaitsaleorder.model.SaleOrderPage;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.entity.SortAndFilterParam;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待销售订单列表拉取接口
 */
public class SaleOrderListApi {

    public static String getListUrl() {
        return CrmUrls.crmBaseUrl() + "project/awaitSalesorder/list.do";
    }

    /**
     * Returns null when the server result fails ResultChecker.isSuccess. It throws
     * CrmServerException("-2") when the filter cannot be built.
     */
    public SaleOrderPage list(SortAndFilterParam param, int pageNo, int pageSize) {
        JSONObject filter = new JSONObject();
        try {
            // Gson turns each Java list into JSON text; for example, deptKeyArr ["a","b"] becomes
            // the text ["a","b"], and new JSONArray parses that text into an array that can be
            // nested.
            Gson gson = new Gson();
            // projectType is the only filter put without a check; every other key is optional.
            filter.put("projectType", param.getProjectType());
            // Each list filter is added only when it is non-null and non-empty, so an empty
            // selection leaves the key out instead of sending [].
            if (param.getDeptKeyArr() != null && !param.getDeptKeyArr().isEmpty()) {
                JSONArray deptKeyArr = new JSONArray(gson.toJson(param.getDeptKeyArr()));
                filter.put("deptKeyArr", deptKeyArr);
            }
            if (param.getEmployeeKeyArr() != null && !param.getEmployeeKeyArr().isEmpty()) {
                JSONArray employeeKeyArr = new JSONArray(gson.toJson(param.getEmployeeKeyArr()));
                filter.put("employeeKeyArr", employeeKeyArr);
            }
            if (param.getSalesStageKeyArr()!= null && !param.getSalesStageKeyArr().isEmpty()) {
                JSONArray salesStageKeys = new JSONArray(gson.toJson(param.getSalesStageKeyArr()));
                filter.put("salesStageKeyArr", salesStageKeys);
            }
            if (param.getContactConditionKeyArr() != null && !param.getContactConditionKeyArr().isEmpty()) {
                JSONArray keys = new JSONArray(gson.toJson(param.getContactConditionKeyArr()));
                filter.put("contactConditionKeyArr", keys);
            }
            if (param.getCustomerLevelKeyArr() != null && !param.getCustomerLevelKeyArr().isEmpty()) {
                JSONArray keys = new JSONArray(gson.toJson(param.getCustomerLevelKeyArr()));
                filter.put("customerLevelKeyArr", keys);
            }
            if (param.getIndustryKeyArr() != null && !param.getIndustryKeyArr().isEmpty()) {
                JSONArray keys = new JSONArray(gson.toJson(param.getIndustryKeyArr()));
                filter.put("industryKeyArr", keys);
            }
            // String filters are skipped when TextUtils.isEmpty is true, which covers both null
            // and "".
            if (!TextUtils.isEmpty(param.getMinPredictionAmount())) {
                // The client field minPredictionAmount is sent under the server key
                // minForecastAmount; the max bound below is renamed the same way.
                filter.put("minForecastAmount", param.getMinPredictionAmount());
            }
            if (!TextUtils.isEmpty(param.getMaxPredictionAmount())) {
                filter.put("maxForecastAmount", param.getMaxPredictionAmount());
            }
            if (!TextUtils.isEmpty(param.getBeginTime())) {
                filter.put("beginTime", param.getBeginTime());
            }
            if (!TextUtils.isEmpty(param.getEndTime())) {
                filter.put("endTime", param.getEndTime());
            }
            // dateType is sent under the key createDateType.
            if (!TextUtils.isEmpty(param.getDateType())) {
                filter.put("createDateType", param.getDateType());
            }
            if (param.getCustomerAreaArr() != null && !param.getCustomerAreaArr().isEmpty()) {
                JSONArray customerAreaArr = new JSONArray(gson.toJson(param.getCustomerAreaArr()));
                filter.put("customerAreaArr", customerAreaArr);
            }
            if (param.getProductKeyArr() != null && !param.getProductKeyArr().isEmpty()) {
                filter.put("productKeyArr", new JSONArray(gson.toJson(param.getProductKeyArr())));
            }
            if (param.getParticipationTypeArr() != null && !param.getParticipationTypeArr().isEmpty()) {
                filter.put("participationTypeArr", new JSONArray(gson.toJson(param.getParticipationTypeArr())));
            }
            // This field has only a null check, unlike the isEmpty checks on the string filters
            // above.
            if (param.getReceiptsDateType() != null) {
                filter.put("receiptsDateType",param.getReceiptsDateType());
            }
            if (param.getSalesOrderStatusArr() != null && !param.getSalesOrderStatusArr().isEmpty()) {
                filter.put("salesOrderStatusArr", new JSONArray(gson.toJson(param.getSalesOrderStatusArr())));
            }
        } catch (Exception e) {
            // Any exception while filling the filter, such as a JSONException from put or from
            // parsing the Gson output, becomes CrmServerException with code "-2", so a partly
            // built filter is never sent.
            throw new CrmServerException("-2");
        }
        // The whole filter object goes as one param named "filter"; orderType comes from the same
        // param object.
        RequestParams params = RequestParamsBuilder.create().put("pageNo", pageNo)
                .put("pageSize", pageSize).put("orderType", param.getOrderType()).put("filter", filter).build();
        // syncRequestClass converts the response into SaleOrderPage, which the success branch then
        // casts.
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getListUrl(), params, SaleOrderPage.class);
        return ResultChecker.isSuccess(result, ProjectException.class) ?
                (SaleOrderPage) result.response.getConvertedData() : null;
    }
}
