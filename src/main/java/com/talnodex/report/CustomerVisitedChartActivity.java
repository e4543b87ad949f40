package com.talnodex.report;

import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.template.Config;

/**
 * The visited customers report (report type 7), opened from the report list and the home page: each
 * customer with the number of its visits this month.
 */
public class CustomerVisitedChartActivity extends ReportRowsActivity {

    @Override
    protected String getReportType() {
        return ReportType.TYPE_CUSTOMER_VISITED_ANALYSIS;
    }

    @Override
    protected String getReportUrl() {
        return Config.getReportUrl("customerVisitReportHomePage");
    }
}
