/*
 * Shows the attendance report for the day the screen was created, built in code as a title, a
 * summary line and an employees row. onCreate lays out the views and posts one request with that
 * day as "yyyy-MM-dd". On success, showReport sums each employee's counts into four totals. A tap
 * on the employees row hands the list to EmployeeStatusActivity through its static setEmployees
 * and passes the same timestamp as "sift_date".
 */
package com.talnodex.report.module.sign;

import android.content.Intent;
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
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.template.Config;

import com.talnodex.mgm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The attendance statistics report (report type 10), opened from the report list: today's count of
 * employees at work, late or early, absent and on leave or travelling. The employees open the
 * attendance list of the employees.
 */
public class SignManageChartActivity extends CRMBaseActivity {

    /**
     * Taken once when the activity object is created; the request date and the "sift_date" extra
     * both come from it, so they name the same day even if the screen stays open past midnight.
     */
    private final long siftDate = System.currentTimeMillis();
    private TextView summaryView;
    private TextView employeesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(ReportType.typeTextOf(ReportType.TYPE_SIGN_MANAGE));
        content.addView(titleView);
        summaryView = new TextView(this);
        content.addView(summaryView);
        employeesView = new TextView(this);
        content.addView(employeesView);
        setContentView(content);
        loadReport();
    }

    private void loadReport() {
        // This SimpleDateFormat uses the device's default locale and time zone for the date it
        // sends.
        SOSApplication.getInstance().getHttpClient().post(Config.getAttendV63ReportUrl(),
                RequestParamsBuilder.create().put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(siftDate))).build(),
                new JsonResponseHandler<HttpResponse<ArrayList<ReportEmployee>>>() {
                    @Override
                    protected void onSuccess(HttpResponse<ArrayList<ReportEmployee>> response, String rawJsonResponse) {
                        // Only onFailure writes text when something goes wrong; a response that is
                        // not successful or has no data leaves the summary empty.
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

    private void showReport(final ArrayList<ReportEmployee> employees) {
        int normal = 0;
        int unnormal = 0;
        int absent = 0;
        int away = 0;
        for (ReportEmployee employee : employees) {
            normal += employee.getNormal();
            unnormal += employee.getUnnormal();
            absent += employee.getAbsent();
            // Vacation and accommodation go into one total. For two employees with vacation 1 and
            // 0 and accommodation 0 and 2, away is 3.
            away += employee.getVacation() + employee.getAccommodation();
        }
        summaryView.setText(getString(R.string.zhengchangchuqin) + " " + normal + "  " + getString(R.string.chidaozaotui) + " "
                + unnormal + "  " + getString(R.string.queqin) + " " + absent + "  " + getString(R.string.qingjiachucha) + " " + away);
        // The number of employees in the response, not a sum of their days.
        employeesView.setText(getString(R.string.kaoqintongji) + " " + employees.size());
        employeesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list goes through a static setter rather than the Intent, so it is set just
                // before startActivity, and it is the list from this response.
                EmployeeStatusActivity.setEmployees(employees);
                Intent intent = new Intent(SignManageChartActivity.this, EmployeeStatusActivity.class);
                intent.putExtra("sift_date", siftDate);
                startActivity(intent);
            }
        });
    }
}
