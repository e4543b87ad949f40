package com.talnodex.report;

import android.os.Bundle;
import android.widget.TextView;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.report.model.ReportType;

/**
 * The visit ranking report (report type 8), opened from the report list. Shows the report's name; its
 * chart is not part of this build.
 */
public class VisitRankChartActivity extends CRMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText(ReportType.typeTextOf(ReportType.TYPE_VISIT_RANK));
        setContentView(titleView);
    }
}
