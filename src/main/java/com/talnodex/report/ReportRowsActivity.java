package com.talnodex.report;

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
import com.talnodex.report.entity.ReportRow;

import com.talnodex.mgm.R;

import java.util.ArrayList;

/**
 * A report of the report list shown as one list: the report's name, then a row for each employee,
 * customer or period that the report's call answers, with its figure. It asks for the month
 * ("dateType"), as the home page asks the rankings; the location reports count today.
 */
public abstract class ReportRowsActivity extends CRMBaseActivity {

    private LinearLayout rowsView;

    protected abstract String getReportType();

    protected abstract String getReportUrl();

    /** A tap on a row; a row opens nothing unless the report says so. */
    protected void onRowClick(ReportRow row) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(ReportType.typeTextOf(getReportType()));
        content.addView(titleView);
        rowsView = new LinearLayout(this);
        rowsView.setOrientation(LinearLayout.VERTICAL);
        content.addView(rowsView);
        setContentView(content);
        loadReport();
    }

    private void loadReport() {
        SOSApplication.getInstance().getHttpClient().post(getReportUrl(),
                RequestParamsBuilder.create().put("dateType", "month").buildJsonParams("userStr"),
                new JsonResponseHandler<HttpResponse<ArrayList<ReportRow>>>() {
                    @Override
                    protected void onSuccess(HttpResponse<ArrayList<ReportRow>> response, String rawJsonResponse) {
                        if (response.isSuccess() && response.getData() != null) {
                            showRows(response.getData());
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isNetworkError, String errorMessage) {
                        TextView failedView = new TextView(ReportRowsActivity.this);
                        failedView.setText(R.string.screens_text_network_failed);
                        rowsView.addView(failedView);
                    }
                });
    }

    private void showRows(ArrayList<ReportRow> rows) {
        rowsView.removeAllViews();
        for (final ReportRow row : rows) {
            TextView rowView = new TextView(this);
            rowView.setText(row.getName() + " " + row.getValue());
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(row);
                }
            });
            rowsView.addView(rowView);
        }
    }
}
