/*
 * Sends a record id and a belongTo value to the checkAuth.do endpoint under the CRM base URL and
 * emits the server's reply as a Single String. checkClueAuth and checkBussOpproAuth only fix
 * belongTo to their own constants.
 */
package com.talnodex.hqcrm.authcheck;

import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.Single;

public class ProjectAuthApi {
    /**
     * The URL is rebuilt on every call, so it follows whatever crmBaseUrl returns at that moment.
     */
    private String getCheckAuthUrl() {
        return CrmUrls.crmBaseUrl() + "project/checkAuth.do";
    }

    public Single<String> checkAuth(String id, String belongTo) {
        RequestParams params = RequestParamsBuilder.create()
                .put("id", id)
                .put("belongTo", belongTo)
                .build();
        return CrmRequests.observeClass(getCheckAuthUrl(), params, String.class);
    }

    public Single<String> checkClueAuth(String id) {
        return checkAuth(id, "F_CLUE");
    }

    public Single<String> checkBussOpproAuth(String id) {
        return checkAuth(id, "F_BUSS_OPPRO");
    }
}
