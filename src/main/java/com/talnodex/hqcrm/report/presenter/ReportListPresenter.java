/*
 * Tracks the page number and sort type for a report detail list. It forwards adapter creation,
 * sort items and record navigation to a ReportListModel. Every change to the page number is pushed
 * to the model through setPageNo right after it happens.
 */
package com.talnodex.hqcrm.report.presenter;

import android.app.Activity;
import android.content.Context;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.report.ui.ReportDetailListActivity;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 报表明细列表的presenter, 管理页码与排序
 */

public class ReportListPresenter {


    public static interface ReportListView{
        void onDataLoaded(List<?> data);
        void appendData(List<?> data);
        void setLoading(boolean loading);
        String getReportType();
        String getDeptCode();
        String getDeptName();
        String getOrgCode();
        String getYear();
        int getPeriodType();
        String getQueryDay();
        String[] getClueSourceIds();
        String[] getCluePoolIds();
        String getDateType();
        int getPageSize();
        String getSortField();
        String getOrderBy();
        String getSearchKeyword();
        long getBeginTime();
        long getEndTime();


    }

    public interface ReportListModel{
        RecyclerDataAdapter createAdapter(Context context);

        List<SortItem> getSortItems();

        void setPageNo(int pageNo);

        void showTarget(Activity activity,Object record);

        int getSortType();

        RequestParams buildRequestParams(int pageNo);

        String getReportTitle();
    }


    private ReportListModel model;
    /**
     * Starts at 1 and goes back to 1 through resetPage and through a sort change that picks a
     * different value.
     */
    private int pageNo=1;
    private int sortType;

    public ReportListPresenter(ReportDetailListActivity.ReportSource view, ReportListModel model) {
        this.view = view;
        this.model = model;
        // Seeded from the model so the first onSortChanged compares against the model's current
        // sort.
        sortType = model.getSortType();

    }

    public List<SortItem> getSortItems() {
        return model.getSortItems();
    }

    private void applyPageNo() {
        model.setPageNo(pageNo);
    }

    public void nextPage() {
        pageNo++;
        applyPageNo();
    }

    public void resetPage() {
        pageNo = 1;
        applyPageNo();
    }

    public void onSortChanged(SortItem item) {
        // Choosing the current sort again does nothing. A different sort stores the new value
        // here, returns to page 1 and passes only the page number to the model.
        int newSort = item.getSortValue();
        if (sortType != newSort) {
            sortType = newSort;
            pageNo = 1;
            applyPageNo();
        }
    }

    public RecyclerDataAdapter createFilterAdapter(Context context) {
        return model.createAdapter(context);
    }

    public void showTarget(Activity context,Object record) {
        model.showTarget(context,record);
    }


    private ReportDetailListActivity.ReportSource view;


}
