package com.talnodex.report;

import android.os.Bundle;
import android.widget.TextView;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.report.model.ReportType;

/**
 * The customer total report (report type 3), opened from the report list. Shows the report's name; its
 * chart is not part of this build.
 */
public class CustomLevelPieActivity extends CRMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText(ReportType.typeTextOf(ReportType.TYPE_TOTAL_CUSTOMER));
        setContentView(titleView);
    }
}
