/*
 * Synchronous call that fetches one customer's pending-order projects from listByCustomer.do and
 * returns them as ProjectItem objects. The URL is rebuilt from CrmUrls.crmBaseUrl on every call.
 */
package com.talnodex.hqcrm.awaitsaleorder.remote;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.awaitsaleorder.model.ProjectItem;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 按客户查询的待销售订单接口
 */
public class CustomerSaleOrderApi {

    public static String getListByCustomerUrl() {
        return CrmUrls.crmBaseUrl() + "project/awaitSalesorder/listByCustomer.do";
    }

    /**
     * Sends pageNo, pageSize, customerCode and showDetail as request params. The anonymous
     * TypeToken keeps the generic type List<ProjectItem>, so the response converts to a typed
     * list.
     */
    public List<ProjectItem> listByCustomer(int pageNo, int pageSize, String customerCode, String showDetail) {
        RequestParams params = RequestParamsBuilder.create().put("pageNo", pageNo)
                .put("pageSize", pageSize).put("customerCode", customerCode).put("showDetail", showDetail).build();
        CrmCallResult result = CrmSyncRequest.syncRequestType(getListByCustomerUrl(), params, new TypeToken<List<ProjectItem>>() {
        });
        // The unchecked cast relies on that TypeToken. When ResultChecker.isSuccess is false, the
        // method returns null rather than an empty list, so callers must check for null.
        return ResultChecker.isSuccess(result, ProjectException.class) ?
                (List<ProjectItem>) result.response.getConvertedData() : null;
    }
}
