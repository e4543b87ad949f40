/*
 * Wraps three synchronous CRM server calls: a filtered contract page query, a keyword search, and
 * a fetch of select options for the contract template. Each builds RequestParams, posts to a URL
 * formed from CrmUrls.crmBaseUrl(), and has CrmSyncRequest convert the reply into a requested
 * class. When ResultChecker.check rejects the result, the method returns null instead of throwing,
 * so every caller must handle null.
 */
package com.talnodex.hqcrm.contract2.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.BizList.entity.BizQueryParams;
import com.talnodex.hqcrm.BizList.entity.SelectOptionsHolder;
import com.talnodex.hqcrm.contract2.model.ContractPage;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 合同相关的服务端接口
 */
public class ContractRemoteApi {

    private static String getContractListUrl() {
        return CrmUrls.crmBaseUrl() + "contract/list2.do";
    }

    private static String getContractSearchUrl() {
        return CrmUrls.crmBaseUrl() + "contract/search2.do";
    }

    private static String getSelectOptionsUrl() {
        return CrmUrls.crmBaseUrl() + "common/ent/getSelectOptions.do";
    }

    /**
     * Turns BizQueryParams into a JSON filter that holds only the criteria that are set, then
     * sends it with paging and order to the list endpoint.
     */
    public ContractPage queryContracts(int pageNo, int pageSize, String order, BizQueryParams filter) {
        JSONObject filterParam = new JSONObject();
        try {
            Gson gson = new Gson();
            // contractType is put unconditionally; every other key below is added only when its
            // value is non-null or non-empty.
            filterParam.put("contractType", filter.getManagerType());
            if (!CollectionUtils.isEmpty(filter.getCustomerCode())) {
                // Lists are serialized with Gson and re-parsed into a JSONArray so they nest as
                // real arrays, not quoted strings. For example, codes ["A","B"] become
                // customerCode:["A","B"].
                filterParam.put("customerCode", new JSONArray(gson.toJson(filter.getCustomerCode())));
            }
            if (filter.getMinMoney() != null) {
                // Money bounds are rounded half up to two decimals, so 12.345 is sent as 12.35 and
                // 7 as 7.00.
                filterParam.put("minMoney", filter.getMinMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            if (filter.getMaxMoney() != null) {
                filterParam.put("maxMoney", filter.getMaxMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            if (!TextUtils.isEmpty(filter.getBeginTime())) {
                filterParam.put("beginTime", filter.getBeginTime());
            }
            if (!TextUtils.isEmpty(filter.getEndTime())) {
                filterParam.put("endTime", filter.getEndTime());
            }
            // The ServerStart fields map to serviceStart keys and the ServerStop fields map to
            // serviceExpire keys, so the request names differ from the getter names.
            if (!TextUtils.isEmpty(filter.getServerStartBeginTime())) {
                filterParam.put("serviceStartBeginTime", filter.getServerStartBeginTime());
            }
            if (!TextUtils.isEmpty(filter.getServerStartEndTime())) {
                filterParam.put("serviceStartEndTime", filter.getServerStartEndTime());
            }
            if (!TextUtils.isEmpty(filter.getServerStopBeginTime())) {
                filterParam.put("serviceExpireBeginTime", filter.getServerStopBeginTime());
            }
            if (!TextUtils.isEmpty(filter.getServerStopEndTime())) {
                filterParam.put("serviceExpireEndTime", filter.getServerStopEndTime());
            }
            if (!CollectionUtils.isEmpty(filter.getApproveStatus())) {
                filterParam.put("approveStatus", new JSONArray(gson.toJson(filter.getApproveStatus())));
            }
            if (!CollectionUtils.isEmpty(filter.getSubEmpCode())) {
                filterParam.put("subEmpCode", new JSONArray(gson.toJson(filter.getSubEmpCode())));
            }
            if (!CollectionUtils.isEmpty(filter.getSubDeptCode())) {
                filterParam.put("subDeptCode", new JSONArray(gson.toJson(filter.getSubDeptCode())));
            }
            if (!CollectionUtils.isEmpty(filter.getJoinDegree())) {
                filterParam.put("joinDegree", new JSONArray(gson.toJson(filter.getJoinDegree())));
            }
            if (!CollectionUtils.isEmpty(filter.getReceiptsStatus())) {
                filterParam.put("receiptsStatus", new JSONArray(gson.toJson(filter.getReceiptsStatus())));
            }
            if (!TextUtils.isEmpty(filter.getTemplateId())) {
                filterParam.put("templateId", filter.getTemplateId());
            }
            if (!CollectionUtils.isEmpty(filter.getBizOptions())) {
                // The bizOptions list goes out under the key options.
                filterParam.put("options", new JSONArray(gson.toJson(filter.getBizOptions())));
            }
        } catch (Exception ignored) {

        }
        // Any exception while filling the filter is swallowed, so the request still goes out with
        // the keys put before the failure. A null filter fails on its first getter and yields an
        // empty filter object.
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pageNo", pageNo);
        builder.put("pageSize", pageSize);
        builder.put("orderType", order);
        builder.put("filter", filterParam);
        RequestParams params = builder.build();
        // ContractPage.class tells CrmSyncRequest what to convert the reply into, which is what
        // makes the cast below valid.
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getContractListUrl(), params, ContractPage.class);
        if (ResultChecker.check(result, CrmServerException.class)) {
            return (ContractPage) result.response.getConvertedData();
        } else {
            return null;
        }
    }

    /**
     * Sends only paging and the raw search text under keyWord; no filter or order is applied.
     */
    public ContractPage searchContracts(int pageNo, int pageSize, String searchValue) {
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pageNo", pageNo);
        builder.put("pageSize", pageSize);
        builder.put("keyWord", searchValue);
        RequestParams params = builder.build();
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getContractSearchUrl(), params, ContractPage.class);
        if (ResultChecker.check(result, CrmServerException.class)) {
            return (ContractPage) result.response.getConvertedData();
        } else {
            return null;
        }
    }

    /**
     * 按合同模板读取下拉选项
     */
    public List<CustomOption2> loadSelectOptions() {
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        // The template registered as crm-contract must already be held by TemplateManager, because
        // its id is read directly from the returned template.
        builder.put("templateId", TemplateManager.getInstance().getTemplate("crm-contract").getTemplateId());
        RequestParams params = builder.build();
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getSelectOptionsUrl(), params, SelectOptionsHolder.class);
        if (ResultChecker.check(result, CrmServerException.class)) {
            SelectOptionsHolder holder = (SelectOptionsHolder) result.response.getConvertedData();
            // A null holder and a failed check both give null, which ContractDataManager.load
            // passes to saveOptions, leaving the cache unchanged.
            return holder != null ? holder.getSelectOptions() : null;
        } else {
            return null;
        }
    }
}
