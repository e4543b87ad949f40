/*
 * Wraps the CRM project read endpoints as synchronous calls. Each URL getter appends a fixed path
 * to CrmUrls.crmBaseUrl() when it is called. Each query method packs its arguments into
 * RequestParams and calls CrmSyncRequest. It checks the result with ResultChecker.isSuccess,
 * passing ProjectException as the error type, and returns the converted payload or null.
 * searchProjects also builds a JSON filter object from a SortAndFilterParam. List replies are
 * decoded through a Gson TypeToken so that the element type is kept.
 */
package com.talnodex.hqcrm.project.repo.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.hqcrm.project.repo.entity.ProjectOptionList;
import com.talnodex.hqcrm.project.repo.entity.ProjectOverview;
import com.talnodex.hqcrm.project.repo.entity.ProjectPage;
import com.talnodex.hqcrm.project.repo.entity.ProjectSearchResult;
import com.talnodex.hqcrm.project.repo.entity.SortAndFilterParam;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectRemoteApi {


    /**
     * Each URL getter rebuilds its address from CrmUrls.crmBaseUrl() on every call, so a change of
     * base URL is picked up by the next request.
     */
    public static final String getListUrl() {
        return CrmUrls.crmBaseUrl() + "project/list.do";
    }

    public static final String getListGroupByNameUrl() {
        return CrmUrls.crmBaseUrl() + "project/listGroupByName.do";
    }

    public static final String getListByNameTypeUrl() {
        return CrmUrls.crmBaseUrl() + "project/listByNameType.do";
    }

    public static final String getListByCustomerUrl() {
        return CrmUrls.crmBaseUrl() + "project/listByCustomer.do";
    }

    public static final String getListByReport2Url() {
        return CrmUrls.crmBaseUrl() + "project/listByReport2.do";
    }

    public static final String getQuery2ProjectListUrl() {
        return CrmUrls.crmBaseUrl() + "report/query2ProjectList.do";
    }

    public static final String getListByProductSalesUrl() {
        return CrmUrls.crmBaseUrl() + "project/listByProductSalesFormance.do";
    }

    public static final String getSalesOrderListUrl() {
        return CrmUrls.crmBaseUrl() + "report/salesOrderList.do";
    }

    public static final String getProjectOptionsUrl() {
        return CrmUrls.crmBaseUrl() + "project/getProjectOptions.do";
    }


    public static final String getGroupUrl(){
        return CrmUrls.crmBaseUrl()+"project/group.do";
    }


    public static String getProjectRepeatUrl() {
        return CrmUrls.crmBaseUrl() + "project/getProjectRepeat.do";
    }



    public static final String getListByCustomerAndAuthUrl(){
        return CrmUrls.crmBaseUrl() + "project/listByCustomerAndAuth.do";
    }


    /**
     * Requests one page of the filtered project list. pageIndex and pageSize go out as pageNo and
     * pageSize, orderType is taken from param, and all filter fields travel together as the JSON
     * object projectFilter. Returns the ProjectPage on success and null otherwise.
     */
    public ProjectPage searchProjects(SortAndFilterParam param, int pageIndex, int pageSize, String type) throws CrmServerException {

        // This check sits before the try block, so the ProjectException thrown here is not
        // rewrapped as the CrmServerException thrown in the catch below.
        if (TextUtils.isEmpty(param.getProjectType())) {
            throw new ProjectException("10017");
        }

        JSONObject jb = new JSONObject();
        try {
            // Gson turns each list into JSON text, which JSONArray then parses, so list elements
            // are sent with the field names Gson gives them.
            Gson gson = new Gson();
            jb.put("projectType", param.getProjectType());
            // List filters are added only when non-null and non-empty, so an empty list is sent as
            // no key at all rather than as an empty array.
            if (param.getDeptKeyArr() != null && param.getDeptKeyArr().size() > 0) {
                jb.put("deptKeyArr", new JSONArray(gson.toJson(param.getDeptKeyArr())));
            }
            if (param.getEmployeeKeyArr() != null && param.getEmployeeKeyArr().size() > 0) {
                jb.put("employeeKeyArr", new JSONArray(gson.toJson(param.getEmployeeKeyArr())));
            }
            if (param.getSalesStageKeyArr() != null && param.getSalesStageKeyArr().size() > 0) {
                jb.put("salesStageKeyArr", new JSONArray(gson.toJson(param.getSalesStageKeyArr())));
            }
            if (param.getContactConditionKeyArr() != null && param.getContactConditionKeyArr().size() > 0) {
                jb.put("contactConditionKeyArr", new JSONArray(gson.toJson(param.getContactConditionKeyArr())));
            }
            if (param.getCustomerLevelKeyArr() != null && param.getCustomerLevelKeyArr().size() > 0) {
                jb.put("customerLevelKeyArr", new JSONArray(gson.toJson(param.getCustomerLevelKeyArr())));
            }
            if (param.getIndustryKeyArr() != null && param.getIndustryKeyArr().size() > 0) {
                jb.put("industryKeyArr", new JSONArray(gson.toJson(param.getIndustryKeyArr())));
            }
            // Some keys differ from the getter names: the prediction amounts go out as
            // minForecastAmount and maxForecastAmount, and dateType goes out as createDateType.
            if (!TextUtils.isEmpty(param.getMinPredictionAmount())) {
                jb.put("minForecastAmount", param.getMinPredictionAmount());
            }
            if (!TextUtils.isEmpty(param.getMaxPredictionAmount())) {
                jb.put("maxForecastAmount", param.getMaxPredictionAmount());
            }
            if (!TextUtils.isEmpty(param.getBeginTime())) {
                jb.put("beginTime", param.getBeginTime());
            }
            if (!TextUtils.isEmpty(param.getEndTime())) {
                jb.put("endTime", param.getEndTime());
            }
            if (!TextUtils.isEmpty(param.getDateType())) {
                jb.put("createDateType", param.getDateType());
            }
            if (param.getCustomerAreaArr() != null && param.getCustomerAreaArr().size() > 0) {
                jb.put("customerAreaArr", new JSONArray(gson.toJson(param.getCustomerAreaArr())));
            }
            if (param.getProductKeyArr() != null && param.getProductKeyArr().size() > 0) {
                jb.put("productKeyArr", new JSONArray(gson.toJson(param.getProductKeyArr())));
            }
            if (param.getParticipationTypeArr() != null && param.getParticipationTypeArr().size() > 0) {
                jb.put("participationTypeArr", new JSONArray(gson.toJson(param.getParticipationTypeArr())));
            }
            // Unlike the string fields, receiptsDateType is checked only for null, so any non-null
            // value is sent.
            if (param.getReceiptsDateType() != null) {
                jb.put("receiptsDateType", param.getReceiptsDateType());
            }
            if (!TextUtils.isEmpty(param.getReceiptsBeginTime())) {
                jb.put("receiptsBeginTime", param.getReceiptsBeginTime());
            }
            if (!TextUtils.isEmpty(param.getReceiptsEndTime())) {
                jb.put("receiptsEndTime", param.getReceiptsEndTime());
            }
            if (!TextUtils.isEmpty(param.getForecastBeginTime())) {
                // The forecast times go out under the keys foreastBeginTime and foreastEndTime
                // exactly as written here.
                jb.put("foreastBeginTime", param.getForecastBeginTime());
            }
            if (!TextUtils.isEmpty(param.getForecastEndTime())) {
                jb.put("foreastEndTime", param.getForecastEndTime());
            }
            if (param.getSalesOrderStatusArr() != null && param.getSalesOrderStatusArr().size() > 0) {
                jb.put("salesOrderStatusArr", new JSONArray(gson.toJson(param.getSalesOrderStatusArr())));
            }
            if (param.getProjectStatusArr() != null && param.getProjectStatusArr().size() > 0) {
                jb.put("projectStatusArr", new JSONArray(gson.toJson(param.getProjectStatusArr())));
            }
            if (!TextUtils.isEmpty(param.getTemplateId())) {
                jb.put("templateId",param.getTemplateId());
            }
            if(param.getProjectOptions()!=null && param.getProjectOptions().size()>0){
                jb.put("projectOptions",new JSONArray(gson.toJson(param.getProjectOptions())));
            }


        } catch (Exception e) {
            // Any failure while building the filter, including a parse error from JSONArray,
            // surfaces as CrmServerException with code -2, and no request is made.
            throw new CrmServerException("-2");
        }

        // The filter is attached as a JSONObject value under projectFilter; how it is encoded in
        // the request is up to RequestParamsBuilder.
        RequestParamsBuilder builder = RequestParamsBuilder.create().put("pageNo", pageIndex).put("pageSize", pageSize)
                .put("orderType", param.getOrderType()).put("projectFilter", jb);

        // uid is added only when type is non-empty, unlike listProjectsByName, which always sends
        // it.
        if (!TextUtils.isEmpty(type)) {
            builder.put("uid", type);
        }

        RequestParams requestParams = builder.build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getListUrl(), requestParams, ProjectPage.class);
        // If isSuccess reports failure, the method falls through to null. On success it returns
        // whatever payload the converter produced, which can itself be null.
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (ProjectPage) result.response.getConvertedData();
        }
        return null;
    }


    /**
     * Searches projects by name, sending type as uid, and returns the grouped ProjectSearchResult
     * for the requested page, or null when the check fails.
     */
    public ProjectSearchResult listProjectsByName(String name, String type, int pageIndex, int pageSize) throws CrmServerException {

        RequestParams requestParams = RequestParamsBuilder.create().put("name", name)
                .put("uid", type).put("pageNo", pageIndex).put("pageSize", pageSize).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getListGroupByNameUrl(), requestParams, ProjectSearchResult.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (ProjectSearchResult) result.response.getConvertedData();
        }
        return null;
    }


    /**
     * Lists the projects of one customer through the listByCustomerAndAuth endpoint, with the code
     * sent as customerCode; returns null when the check fails.
     */
    public List<ProjectBrief> listCustomerProjectsByAuth(String code) throws CrmServerException {

        RequestParams requestParams = RequestParamsBuilder.create().put("customerCode", code).build();

        // The anonymous TypeToken subclass keeps List<ProjectBrief> as the target type, so the
        // payload is decoded into ProjectBrief elements; the cast on the returned object is
        // unchecked.
        CrmCallResult result = CrmSyncRequest.syncRequestType(getListByCustomerAndAuthUrl(), requestParams, new TypeToken<List<ProjectBrief>>() {
        });
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (List<ProjectBrief>) result.response.getConvertedData();
        }
        return null;

    }


    public List<ProjectBrief> listCustomerProjects(String code) throws CrmServerException {

        // Fixed to showDetail "1"; call listCustomerProjectsDetailed to send another value.
        return listCustomerProjectsDetailed(code, "1");
    }

    /**
     * isDetail is passed through as showDetail unchanged.
     */
    public List<ProjectBrief> listCustomerProjectsDetailed(String code, String isDetail) throws CrmServerException {

        RequestParams requestParams = RequestParamsBuilder.create().put("customerCode", code)
                .put("showDetail", isDetail).build();

        CrmCallResult result = CrmSyncRequest.syncRequestType(getListByCustomerUrl(), requestParams, new TypeToken<List<ProjectBrief>>() {
        });
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (List<ProjectBrief>) result.response.getConvertedData();
        }
        return null;
    }

    /**
     * Pages projects for a product sales view. productName is sent as name and the two dates as
     * beginTime and endTime. Unlike the methods above, it declares no checked exception.
     */
    public ProjectPage listProjectsByProductSales(int index, int limit, String type, String code, String productCode,
                                                  String orderType, String productName, String startDate, String endDate) {

        RequestParams requestParams = RequestParamsBuilder.create().put("type", type).put("pageNo", index).put("pageSize", limit)
                .put("code", code).put("productCode", productCode).put("orderType", orderType)
                .put("name", productName).put("beginTime", startDate).put("endTime", endDate).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getListByProductSalesUrl(), requestParams, ProjectPage.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (ProjectPage) result.response.getConvertedData();
        }
        return null;
    }


    /**
     * The dates are sent as beginTime and endTime.
     */
    public ProjectPage listProjectsByReport(int index, int limit, String type, String code, String moneyType, String orderType,
                                            String name, String startDate, String endDate, String salesStageKey, String ensureBack) {


        // All eleven arguments are put into the request, including null ones, whose handling is
        // left to RequestParamsBuilder.
        RequestParams requestParams = RequestParamsBuilder.create().put("type", type).put("pageNo", index).put("pageSize", limit)
                .put("code", code).put("moneyType", moneyType).put("orderType", orderType)
                .put("name", name).put("beginTime", startDate).put("endTime", endDate)
                .put("salesStageKey", salesStageKey).put("ensureBack", ensureBack).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getListByReport2Url(), requestParams, ProjectPage.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (ProjectPage) result.response.getConvertedData();
        }
        return null;

    }


    /**
     * code is sent as "orgCode" and date as "queryTime".
     */
    public ProjectPage listQueryProjects(int index, int limit, String type, String code, String orderType, String dateType,
                                         String date, int winFlag) {


        // Paging goes out as pageNo and pageSize, while dateType, orderType and winFlag are sent
        // as given.
        RequestParams requestParams = RequestParamsBuilder.create().put("type", type).put("pageNo", index).put("pageSize", limit)
                .put("orgCode", code).put("dateType", dateType).put("orderType", orderType)
                .put("queryTime", date).put("winFlag", winFlag).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getQuery2ProjectListUrl(), requestParams, ProjectPage.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (ProjectPage) result.response.getConvertedData();
        }
        return null;
    }


    public ProjectPage listSalesOrders(int index, int limit, String orgType, String code, String searchType, String orderType) {


        // This endpoint receives the page number as pageIndex instead of pageNo, searchType as
        // type and code as orgCode. The reply is still decoded as a ProjectPage, like the project
        // lists.
        RequestParams requestParams = RequestParamsBuilder.create().put("orgType", orgType).put("pageIndex", index)
                .put("pageSize", limit).put("orgCode", code).put("type", searchType)
                .put("orderType", orderType).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getSalesOrderListUrl(), requestParams, ProjectPage.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (ProjectPage) result.response.getConvertedData();
        }
        return null;

    }


    /**
     * Returns the PageResult nested in ProjectSearchResult rather than a whole
     * ProjectSearchResult. nameType is sent alongside name, and type is sent as uid.
     */
    public ProjectSearchResult.PageResult listProjectsByNameType(String name, String type, String nameType, int index, int limit) {


        RequestParams requestParams = RequestParamsBuilder.create().put("nameType", nameType).put("name", name)
                .put("uid", type).put("pageNo", index).put("pageSize", limit).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getListByNameTypeUrl(), requestParams, ProjectSearchResult.PageResult.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (ProjectSearchResult.PageResult) result.response.getConvertedData();
        }
        return null;
    }


    /**
     * Loads the custom project options for a template. The reply is decoded as a ProjectOptionList
     * wrapper and unwrapped here, so callers get the inner list, or null if the check fails or the
     * wrapper is null.
     */
    public List<CustomOption2> getProjectOptions(String templateId) {

        RequestParams requestParams = RequestParamsBuilder.create().put("templateId", templateId).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getProjectOptionsUrl(), requestParams, ProjectOptionList.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            ProjectOptionList list = (ProjectOptionList) result.response.getConvertedData();
            if (list != null) {
                return list.getProjectOptions();
            }
        }
        return null;
    }


    /**
     * Sends projectName with paging to the getProjectRepeat endpoint. Returns the decoded
     * ProjectOverview list, or null when the check fails or the payload is null.
     */
    public List<ProjectOverview> listProjectRepeats(String projectName, int pageNo, int pageSize) {

        RequestParams requestParams = RequestParamsBuilder.create().put("projectName", projectName)
                .put("pageNo", pageNo).put("pageSize", pageSize).build();
        CrmCallResult result = CrmSyncRequest.syncRequestType(getProjectRepeatUrl(), requestParams,
                new TypeToken<List<ProjectOverview>>() {
                });
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            List<ProjectOverview> list = (List<ProjectOverview>) result.response.getConvertedData();
            if (list != null) {
                return list;
            }
        }
        return null;

    }

}
