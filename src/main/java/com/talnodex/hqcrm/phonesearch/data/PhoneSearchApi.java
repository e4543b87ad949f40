/*
 * Queries the server's duplicate-check endpoint for records matching a telephone number, one page
 * at a time. It returns the converted response body, or null.
 */
package com.talnodex.hqcrm.phonesearch.data;

import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.phonesearch.entity.PhoneSearchResult;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

public class PhoneSearchApi {

    /**
     * The URL is rebuilt from CrmUrls.crmBaseUrl() on every call.
     */
    public static final String getDuplicateCheckUrl() {
        return CrmUrls.crmBaseUrl() + "customer/duplicateCheck.do";
    }

    // Returns null when the request did not succeed.
    public PhoneSearchResult fetchSearchResult(String phone, int page, int pageSize) {
        // The page number and page size are sent as the pageNo and pageSize parameters; the
        // presenter starts at page 1 with size 10.
        RequestParams params = RequestParamsBuilder.create()
                .put("telephone", phone)
                .put("pageNo", page)
                .put("pageSize", pageSize)
                .build();
        // The result is returned directly, so the call completes on the calling thread; the
        // presenter invokes it only from BackgroundExecutor runnables.
        CrmCallResult<PhoneSearchResult> result = CrmSyncRequest.syncRequestClass(getDuplicateCheckUrl(),
                params,
                PhoneSearchResult.class);
        return ResultChecker.isSuccess(result, CrmServerException.class) ?
                result.response.getConvertedData() : null;
    }
}
