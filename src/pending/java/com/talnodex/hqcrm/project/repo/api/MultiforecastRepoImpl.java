package com.talnodex.hqcrm.project.repo.api;

import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.project.repo.MultiforecastDetailSource;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.lib.http.request.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.r;

public class MultiforecastRepoImpl implements MultiforecastDetailSource {
    @Override
    public r<MultiforecastDetail> getMultiforecastDetail(String projectId) {
        // The cast selects the Object overload of put for the string value.
        RequestParams requestParams = RequestParamsBuilder.create().put("projectId", (Object) projectId).build();
        return CrmRequests.observeClass(MultiforecastUrls.getUrl(),requestParams,MultiforecastDetail.class);
    }
}
