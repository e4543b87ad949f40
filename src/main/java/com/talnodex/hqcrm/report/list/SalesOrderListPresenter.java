/*
 * Supplies the request address, the query and the sort choices for a sales order report, as a
 * BaseProjectReportPresenter. The sort options depend on the type string given at construction.
 */
package com.talnodex.hqcrm.report.list;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.sort.SortItemFactory;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListView;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderListPresenter extends BaseProjectReportPresenter {

    public static final String initSettings() {
        return CrmUrls.crmBaseUrl() + "report/v617/salesOrderList.do";
    }

    public SalesOrderListPresenter(ReportListView view, String type) {
        this.view = view;
        this.type = type;
    }

    /**
     * Null or empty means no sort entries and sort type 0; "1" and any other value give different
     * sort ids.
     */
    private String type;

    @Override
    public List<SortItem> getSortItems() {
        List<SortItem> items = new ArrayList<>();

        // Type "1" offers ids 3 and 1, and any other non-empty type offers ids 2 and 1. The first
        // id in each case is what getSortType returns.
        if (!TextUtils.isEmpty(type)) {
            if ("1".equals(type)) {
                items.add(SortItemFactory.create(StringResolver.getString(R.string.lidanshijian), Integer.valueOf("3")));
                items.add(SortItemFactory.create(StringResolver.getString(R.string.xiaoshoujieduan), Integer.valueOf("1")));
            } else {
                items.add(SortItemFactory.create(StringResolver.getString(R.string.jiarushijian), Integer.valueOf("2")));
                items.add(SortItemFactory.create(StringResolver.getString(R.string.xiaoshoujieduan), Integer.valueOf("1")));
            }
        }
        return items;
    }

    @Override
    public String getReportTitle() {
        return initSettings();
    }

    @Override
    public RequestParams buildRequestParams(int pageNo) {
        // Sends pageIndex, orgType and orgCode where the other reports use different keys; page
        // size is fixed at 100, and type is passed through unchanged.
        final RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("orgType", view.getDeptCode())
                .put("pageIndex", Integer.valueOf(pageNo))
                .put("pageSize", Integer.valueOf(100))
                .put("orgCode", view.getOrgCode())
                .put("type", type)
                .put("orderType", view.getSearchKeyword());
        return builder.build();

    }


    @Override
    public int getSortType() {
        // Example: type "1" gives 3, "2" gives 2, and null or empty gives 0.
        return !TextUtils.isEmpty(type) ? "1".equals(type) ? Integer.valueOf("3") : Integer.valueOf("2") : 0;
    }
}
