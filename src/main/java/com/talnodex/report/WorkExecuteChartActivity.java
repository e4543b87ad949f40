package com.talnodex.report;

import android.widget.TextView;

import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.ui.SaleWorkExecuteActivity;

import com.talnodex.mgm.R;

/**
 * The work analysis report (report type 4), opened from the report list: the work execution of the
 * departments and employees (new customers, new projects, visits and calls), as the sales work
 * execution report shows it, under this report's name.
 */
public class WorkExecuteChartActivity extends SaleWorkExecuteActivity {

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText(ReportType.typeTextOf(ReportType.TYPE_WORK_ANALYSIS));
    }
}
