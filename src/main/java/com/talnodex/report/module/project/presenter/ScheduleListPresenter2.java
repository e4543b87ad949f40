/*
 * Loads employee schedule rows for a status key, a schedule type and a report filter taken from
 * the intent, narrowed by a name typed into a search box. searchEmployee stores the name, checks
 * the network, fills the request map and calls the repository. The rows replace or extend items
 * depending on pageIndex and are handed to the view on the main thread with statistic index 0.
 * start does nothing, so rows appear only after a search.
 */
package com.talnodex.report.module.project.presenter;

import android.content.Intent;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.mgm.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.view.ScheduleListView;
import com.talnodex.report.module.project.model.EmployeeReportRow;
import com.talnodex.report.module.project.remote.ScheduleRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleListPresenter2 extends MvpPresenter<ScheduleListView> {
    private ReportFilter filter;
    private ScheduleRepository repository;
    private String scheduleType;
    private List<EmployeeReportRow> items;
    private Map<String, String> params;
    /**
     * Set only by searchEmployee and sent as the empName parameter.
     */
    private String empName;
    private int pageIndex;

    // input parms
    /**
     * 日程状态
     */
    private String hasSchedule;

    public ScheduleListPresenter2(ScheduleListView view, Intent intent) {
        items = new ArrayList<>();
        params = new HashMap<>();
        pageIndex = 1;

        attach(view);
        filter = (ReportFilter) intent.getSerializableExtra("INTENT_PARAM_SIFI");
        // The status key and the schedule type are read once here and sent unchanged with every
        // request.
        hasSchedule = intent.getStringExtra("INTENT_PARAM_STATUS");
        scheduleType = intent.getStringExtra("INTENT_PARAM_SCHEDULETYPE");
        repository = ScheduleRepository.getInstance();
    }

    public void start() {

    }

    /**
     * params is never cleared, so each put overwrites the earlier value. filter is assigned only
     * in the constructor, so each call writes the same conditional keys.
     */
    private void buildParams() {
        params.put("pageIndex", String.valueOf(pageIndex));
        // If no preset matches filter.time, no dateType is written.
        if (ReportFilter.yesterday().equals(filter.time)) {
            params.put("dateType", "yesterday");
        } else if (ReportFilter.today().equals(filter.time)) {
            params.put("dateType", "today");
        } else if (ReportFilter.week().equals(filter.time)) {
            params.put("dateType", "week");
        } else if (ReportFilter.month().equals(filter.time)) {
            params.put("dateType", "month");
        } else if (ReportFilter.lastMonth().equals(filter.time)) {
            params.put("dateType", "lastMonth");
        } else if (ReportFilter.historyMonth().equals(filter.time)) {
            params.put("dateType", "historyMonth");
            params.put("historyMonth", filter.history_month);
        }
        if (filter.isDept) {
            params.put("deptCode", filter.code);
        }

        params.put("hasSchedule", hasSchedule);
        params.put("scheduleType", scheduleType);
        params.put("empName", empName);
    }

    /**
     * 搜索输入框
     */
    public void searchEmployee(String name) {
        // The name is stored before the network check, so it is kept even when no request is sent.
        empName = name;
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showMessage(StringResolver.getString(R.string.net_error));
            return;
        }
        getView().showLoading();
        buildParams();
        repository.loadEmpSchedules(params, new DataCallback<List<EmployeeReportRow>>() {
            @Override
            public void onSuccess(List<EmployeeReportRow> value) {
                // Page one replaces the held rows and later pages append to them.
                if (pageIndex > 1) {
                    items.addAll(value);
                } else {
                    items.clear();
                    items.addAll(value);
                }

                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        // Always passes 0 as the statistic index.
                        getView().showSchedules(hasSchedule, 0, pageIndex > 1, items);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String error) {
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().showMessage(error);
                        getView().showNetError(pageIndex > 1);
                        // A failed later page lowers pageIndex by one, while page one stays at
                        // one.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
            }
        });

    }
}
