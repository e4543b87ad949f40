/*
 * Project report list for the sales report endpoint. The base class handles paging, sorting and
 * navigation. The constructor's salesKeyType picks which key carries the view's query-day value in
 * each request.
 */
package com.talnodex.hqcrm.report.list;

import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListView;

public class SalesProjectReportPresenter extends BaseProjectReportPresenter {
    public static final String getProjectListByReportUrl() {
        return CrmUrls.crmBaseUrl() + "report/v617/projectListByReport3.do";
    }
    /**
     * Read only in buildRequestParams. A value of 1 selects salesContactKey and any other value
     * selects salesStageKey.
     */
    private int salesKeyType;
    public SalesProjectReportPresenter(ReportListView view,int salesKeyType) {
        super(view);
        this.salesKeyType = salesKeyType;
    }

    @Override
    public String getReportTitle() {
        return getProjectListByReportUrl();
    }
    @Override
    public RequestParams buildRequestParams( int pageNo) {
        // Example: with salesKeyType 2, the query-day value is sent as salesStageKey.
        String key = salesKeyType == 1 ? "salesContactKey" : "salesStageKey";
        // The organisation code goes out as code rather than orgCode, and the range as beginTime
        // and endTime. pageSize 100 matches the base more-pages check.
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.create()
                .put("type", view.getDeptCode())
                .put("pageNo", pageNo)
                .put("pageSize", 100)
                .put("code", view.getOrgCode())
                .put("moneyType", view.getPageSize())
                .put("orderType", view.getSearchKeyword())// 排序
                .put("beginTime", view.getBeginTime())
                .put("endTime", view.getEndTime())
                .put(key, view.getQueryDay())
                .put("ensureBack", view.getDeptName())
                .put("reportFunctionCode", view.getOrderBy());

        return paramsBuilder.build();
    }


}
