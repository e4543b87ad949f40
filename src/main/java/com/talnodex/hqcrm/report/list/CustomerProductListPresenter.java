/*
 * Supplies the request address and the paged query for a report of customer projects by product,
 * as a BaseProjectReportPresenter that reads its filters from the shared report view.
 */
package com.talnodex.hqcrm.report.list;

import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListView;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

public class CustomerProductListPresenter extends BaseProjectReportPresenter {

    /**
     * The report's request address; getReportTitle returns it.
     */
    public static final String initSettings() {
        return CrmUrls.crmBaseUrl() + "report/v620/customerProjectListByProductReport.do";
    }

    public CustomerProductListPresenter(ReportListView view) {
        super(view);
    }


    @Override
    public String getReportTitle() {
        return initSettings();
    }

    @Override
    public RequestParams buildRequestParams(int pageNo) {
        // Page size is fixed at 100. productCode is filled from getYear and orderType from
        // getSearchKeyword, so each key follows whatever that getter returns.
        final RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("type", view.getDeptCode())
                .put("pageNo", Integer.valueOf(pageNo))
                .put("pageSize", Integer.valueOf(100))
                .put("code", view.getOrgCode())
                .put("productCode", view.getYear())
                .put("orderType", view.getSearchKeyword())
                .put("beginTime", Long.valueOf(view.getBeginTime()))
                .put("endTime", Long.valueOf(view.getEndTime()));
        return builder.build();
    }
}
