/*
 * Saves a project to the CRM server. addProject and modifyProject follow one shape: Gson
 * serializes the whole ProjectDetail into a single userStr parameter, and the request goes
 * synchronously to the add or modify endpoint. The result is checked with ResultChecker against
 * ProjectException, and the reply is decoded as a ProjectDetail. Null is returned when the check
 * fails.
 */
package com.talnodex.hqcrm.project.repo.api;

import com.google.gson.Gson;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

public class ProjectWriteApi {

    public static final String getAddUrl() {
        return CrmUrls.crmBaseUrl() + "project/add.do";
    }

    public static final String getModifyUrl() {
        return CrmUrls.crmBaseUrl() + "project/modify.do";
    }


    public ProjectDetail addProject(ProjectDetail detail) throws CrmServerException {
        Gson gson = new Gson();
        // Gson leaves null fields out by default, so only the fields set on detail appear in
        // userStr.
        RequestParams requestParams = RequestParamsBuilder.create().buildWith("userStr", gson.toJson(detail));
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getAddUrl(), requestParams, ProjectDetail.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (ProjectDetail) result.response.getConvertedData();
        }
        return null;
    }


    /**
     * Identical to addProject apart from the endpoint it calls.
     */
    public ProjectDetail modifyProject(ProjectDetail detail) throws CrmServerException {
        Gson gson = new Gson();
        RequestParams requestParams = RequestParamsBuilder.create().buildWith("userStr", gson.toJson(detail));
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getModifyUrl(), requestParams, ProjectDetail.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (ProjectDetail) result.response.getConvertedData();
        }
        return null;
    }


}
