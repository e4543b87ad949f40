/*
 * Project report list for the query2ProjectList endpoint. The base class does the paging, sorting
 * and navigation, and this class adds only the URL and the query, which also sends the view's
 * period type as winFlag.
 */
package com.talnodex.hqcrm.report.list;

import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListView;

public class ProjectReportPresenter extends BaseProjectReportPresenter {
    /**
     * The URL is rebuilt on every call from the current CRM base URL.
     */
    public static final String getProjectListUrl() {
        return CrmUrls.crmBaseUrl() + "report/query2ProjectList.do";
    }

    public ProjectReportPresenter(ReportListView view) {
        super(view);
    }

    @Override
    public String getReportTitle() {
        return getProjectListUrl();
    }

    @Override
    public RequestParams buildRequestParams( int pageNo) {
        // pageSize 100 matches the more-pages check in the base setPageNo. The rest mirrors the
        // view's filters.
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.create()
                .put("type", view.getDeptCode())
                .put("pageNo", pageNo)
                .put("pageSize", 100)
                .put("orgCode", view.getOrgCode())
                .put("dateType", view.getDateType())
                .put("orderType", view.getSearchKeyword())// 排序
                .put("queryTime", view.getReportType())
                .put("winFlag", view.getPeriodType());

        return paramsBuilder.build();
    }
}
