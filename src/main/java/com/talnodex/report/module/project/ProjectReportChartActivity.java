/*
 * Builds a vertical stack of four text views in code, posts one request for the schedule report
 * and fills the views from the response. The request sends filter.time as dateType, and since
 * filter is a fresh ReportFilter, that is today's period. showReport writes the plan and report
 * totals into the summary line and turns the two employee groups into rows. Both rows share one
 * list of CommunicateInfo entries, and a tap on either opens EmployeeStatusActivity with that
 * list, the row's position in it and the same filter.
 */
package com.talnodex.report.module.project;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.model.EmployeeGroup;
import com.talnodex.report.module.project.model.ProjectReportData;
import com.talnodex.report.module.project.model.ReportSummary;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.template.Config;

import com.talnodex.mgm.R;

import java.util.ArrayList;

/**
 * The schedule report of the employees (report type 11), opened from the report list: today's
 * schedules with the reported ones, and the employees with and without schedules. A group opens
 * the employee status list of that group.
 */
public class ProjectReportChartActivity extends CRMBaseActivity {

    /**
     * Never changed in this class, so every request and every EmployeeStatusActivity start carries
     * the default time of today().
     */
    private final ReportFilter filter = new ReportFilter();
    private TextView summaryView;
    private TextView withSchedulesView;
    private TextView idleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(ReportType.typeTextOf(ReportType.TYPE_PROJECT_REPORT_ANAYLSE));
        content.addView(titleView);
        summaryView = new TextView(this);
        content.addView(summaryView);
        withSchedulesView = new TextView(this);
        content.addView(withSchedulesView);
        idleView = new TextView(this);
        content.addView(idleView);
        setContentView(content);
        loadReport();
    }

    private void loadReport() {
        // Only onFailure writes text when something goes wrong; a response that is not successful
        // or has no data leaves the views as they were.
        SOSApplication.getInstance().getHttpClient().post(Config.getScheduleReportUrl(),
                RequestParamsBuilder.create().put("dateType", filter.time).build(),
                new JsonResponseHandler<HttpResponse<ProjectReportData>>() {
                    @Override
                    protected void onSuccess(HttpResponse<ProjectReportData> response, String rawJsonResponse) {
                        if (response.isSuccess() && response.getData() != null) {
                            showReport(response.getData());
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isNetworkError, String errorMessage) {
                        summaryView.setText(R.string.screens_text_network_failed);
                    }
                });
    }

    private void showReport(ProjectReportData data) {
        ReportSummary summary = data.getSummary();
        // Three counts on one line, each after the label from its string resource, with two spaces
        // between the pairs.
        summaryView.setText(getString(R.string.richengzongshu) + " " + summary.getTotalPlanCount() + "  "
                + getString(R.string.youhuibaoshu) + " " + summary.getTotalHaveReportCount() + "  "
                + getString(R.string.wuhuibaoshu) + " " + summary.getNotFinishCount());
        // The order here must match the index given to showGroup: position 0 is the group with
        // schedules (code "1") and position 1 the idle group (code "0").
        final ArrayList<CommunicateInfo> groups = new ArrayList<>();
        groups.add(new CommunicateInfo("1", data.getHasScheduleEmployees().getDesc()));
        groups.add(new CommunicateInfo("0", data.getIdleEmployees().getDesc()));
        showGroup(withSchedulesView, data.getHasScheduleEmployees(), groups, 0);
        showGroup(idleView, data.getIdleEmployees(), groups, 1);
    }

    private void showGroup(TextView view, EmployeeGroup group, final ArrayList<CommunicateInfo> groups, final int index) {
        // The row shows the group's description followed by its employee count.
        view.setText(group.getDesc() + " " + group.getEmpCount());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index tells EmployeeStatusActivity which entry of groups the tapped row stands
                // for; groups and filter are captured by the listener.
                EmployeeStatusActivity.start(ProjectReportChartActivity.this, groups, index, filter);
            }
        });
    }
}
