/*
 * Fetches the multiforecast detail of one project from the CRM server. getMultiforecastDetail
 * sends projectId as the only request parameter to the address from MultiforecastUrls, and returns
 * a Single whose value is the reply decoded as a MultiforecastDetail.
 */
package com.talnodex.hqcrm.project.repo.api;

import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.project.repo.MultiforecastDetailSource;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.Single;

public class MultiforecastRepoImpl implements MultiforecastDetailSource {
    @Override
    public Single<MultiforecastDetail> getMultiforecastDetail(String projectId) {
        RequestParams requestParams = RequestParamsBuilder.create().put("projectId", projectId).build();
        return CrmRequests.observeClass(MultiforecastUrls.getUrl(),requestParams,MultiforecastDetail.class);
    }
}
