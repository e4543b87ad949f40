package com.talnodex.report;

import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.template.Config;

/**
 * The visit statistics report (report type 1), opened from the report list and the home page's visit
 * card: the visits executed today, this week and this month.
 */
public class VisitCollectChartActivity extends ReportRowsActivity {

    @Override
    protected String getReportType() {
        return ReportType.TYPE_CUSTOMER_VISIT;
    }

    @Override
    protected String getReportUrl() {
        return Config.getReportUrl("visitReportHomePage");
    }
}
