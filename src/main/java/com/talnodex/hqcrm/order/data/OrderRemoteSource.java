/*
 * Makes the server calls for orders: a paged list query whose filter object is built from
 * BizQueryParams, and a fetch of the select options for the "crm-order" template. Both calls go
 * through CrmSyncRequest with URLs from OrderUrls. Each returns the converted response only when
 * ResultChecker accepts the call result, and null otherwise.
 */
package com.talnodex.hqcrm.order.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.BizList.entity.BizQueryParams;
import com.talnodex.hqcrm.BizList.entity.SelectOptionsHolder;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRemoteSource {

    /**
     * Every filter field is optional, so a key is added only when its value is non-null or
     * non-empty. A BizQueryParams with nothing set yields an empty {} filter.
     */
    public OrderListPage queryOrders(int page, int pageSize, String orderType, BizQueryParams params, String keyword) {
        JSONObject obj = new JSONObject();
        JSONArray array;
        // Any exception in this block is swallowed, including the NullPointerException thrown when
        // params is null. Keys added before it stay in the filter, the rest are skipped, and the
        // request is still sent with that partial filter.
        try {
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(params.getManagerType()))//查询类型
            {
                obj.put("orderQueryType", params.getManagerType());
            }
            if (!CollectionUtils.isEmpty(params.getCustomerCode()))//客户编码列表
            {
                // Lists are serialised with Gson and reparsed into an org.json JSONArray so they
                // nest as real arrays. For example, codes ["C1","C2"] become a JSON array in the
                // filter, not a quoted string.
                array = new JSONArray(gson.toJson(params.getCustomerCode()));
                obj.put("customerCode", array);
            }
            if(params.getMinMoney()!=null)//最少
            {
                // Amounts are rounded half-up to two decimals before sending, so 12.345 becomes
                // 12.35 and 12.344 becomes 12.34.
                obj.put("minMoney", params.getMinMoney().setScale(2,BigDecimal.ROUND_HALF_UP));
            }
            if(params.getMaxMoney()!=null)//最多
            {
                obj.put("maxMoney", params.getMaxMoney().setScale(2,BigDecimal.ROUND_HALF_UP));
            }
            if (!TextUtils.isEmpty(params.getBeginTime()))//开始时间
            {
                obj.put("beginTime", params.getBeginTime());
            }
            if (!TextUtils.isEmpty(params.getEndTime()))//结束时间
            {
                obj.put("endTime", params.getEndTime());
            }
            //审批状态
            if (!CollectionUtils.isEmpty(params.getApproveStatus())) {
                array = new JSONArray(gson.toJson(params.getApproveStatus()));
                obj.put("approveStatus", array);
            }
            //下属员工
            if (!CollectionUtils.isEmpty(params.getSubEmpCode())) {
                array = new JSONArray(gson.toJson(params.getSubEmpCode()));
                obj.put("subEmpCode", array);
            }
            //下属部门
            if (!CollectionUtils.isEmpty(params.getSubDeptCode())) {
                array = new JSONArray(gson.toJson(params.getSubDeptCode()));
                obj.put("subDeptCode", array);
            }
            //参与程度
            if (!CollectionUtils.isEmpty(params.getJoinDegree())) {
                array = new JSONArray(gson.toJson(params.getJoinDegree()));
                obj.put("joinDegree", array);
            }
            //筛选条件模板
            if (!TextUtils.isEmpty(params.getTemplateId())) {
                obj.put("templateId", params.getTemplateId());
            }
            // The custom option selections go under the key orderOptions.
            if (!CollectionUtils.isEmpty(params.getBizOptions())) {
                array = new JSONArray(gson.toJson(params.getBizOptions()));
                obj.put("orderOptions", array);
            }
        } catch (Exception exception) {
        }
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pageIndex", Integer.valueOf(page));
        builder.put("pageSize", Integer.valueOf(pageSize));
        builder.put("orderType", orderType);
        // The whole filter object travels as one parameter beside the paging, type and keyword
        // fields.
        builder.put("orderFilter", obj);
        builder.put("keyWord", keyword);
        RequestParams requestParams = builder.build();
        CrmCallResult callResult = CrmSyncRequest.syncRequestClass(OrderUrls.getOrderListUrl(),
                requestParams, OrderListPage.class);
        // Stays null when ResultChecker rejects the call result, so callers must handle a null
        // page.
        OrderListPage response = null;
        if (ResultChecker.isSuccess(callResult, CrmServerException.class)) {
            response = (OrderListPage) callResult.response.getConvertedData();
        }
        return response;
    }

    public List<CustomOption2> fetchOptions() {
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        // The options are scoped to the template registered as "crm-order" in TemplateManager.
        builder.put("templateId", TemplateManager.getInstance().getTemplate("crm-order").getTemplateId());
        RequestParams requestParams = builder.build();
        CrmCallResult callResult = CrmSyncRequest
                .syncRequestClass(OrderUrls.getOptionsUrl(), requestParams, SelectOptionsHolder.class);
        if (ResultChecker.isSuccess(callResult, CrmServerException.class)) {
            SelectOptionsHolder response = (SelectOptionsHolder) callResult.response.getConvertedData();
            if (response != null) {
                return response.getSelectOptions();
            }
        }
        // Null covers both a rejected call and an empty response. OrderRepository.load passes it
        // to the cache, which then keeps the previously saved options.
        return null;
    }
}
