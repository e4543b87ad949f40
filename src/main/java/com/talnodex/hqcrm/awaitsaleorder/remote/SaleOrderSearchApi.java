/*
 * Synchronous search over pending sale orders at search.do. Both methods post to the same URL and
 * differ only in the extra searchType param. Each returns a SaleOrderSearchResult holding separate
 * project-name and customer-name pages, or null when ResultChecker.isSuccess fails.
 */
package com.talnodex.hqcrm.awaitsaleorder.remote;

import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.awaitsaleorder.model.SaleOrderSearchResult;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

/**
 * 待销售订单搜索接口
 */
public class SaleOrderSearchApi {

    public static String getSearchUrl() {
        return CrmUrls.crmBaseUrl() + "project/awaitSalesorder/search.do";
    }

    /**
     * Sends only pageNo, pageSize and the name keyword; no searchType is included, so the server
     * applies its own default for that case.
     */
    public SaleOrderSearchResult search(int pageNo, int pageSize, String name) {
        RequestParams params = RequestParamsBuilder.create().put("pageNo", pageNo)
                .put("pageSize", pageSize).put("name", name).build();
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getSearchUrl(), params, SaleOrderSearchResult.class);
        return ResultChecker.isSuccess(result, ProjectException.class) ?
                (SaleOrderSearchResult) result.response.getConvertedData() : null;
    }

    /***
     * 根据参数类型搜索
     */
    public SaleOrderSearchResult searchByType(int pageNo, int pageSize, int searchType, String name) {
        // Same request as search plus searchType, passed through as given; the caller picks the
        // value. The result is still a SaleOrderSearchResult, or null on failure.
        RequestParams params = RequestParamsBuilder.create().put("pageNo", pageNo)
                .put("pageSize", pageSize).put("searchType", searchType).put("name", name).build();
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getSearchUrl(), params, SaleOrderSearchResult.class);
        return ResultChecker.isSuccess(result, ProjectException.class) ?
                (SaleOrderSearchResult) result.response.getConvertedData() : null;
    }
}
