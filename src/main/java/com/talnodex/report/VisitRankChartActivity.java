package com.talnodex.report;

import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.template.Config;

/**
 * The visit ranking (report type 8), opened from the report list and the home page: the employees by
 * their visits of this month, most first.
 */
public class VisitRankChartActivity extends ReportRowsActivity {

    @Override
    protected String getReportType() {
        return ReportType.TYPE_VISIT_RANK;
    }

    @Override
    protected String getReportUrl() {
        return Config.getReportUrl("visitRankHomePage");
    }
}
