package com.talnodex.report;

import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.template.Config;

/**
 * The new customer ranking (report type 9), opened from the report list and the home page: the
 * employees by the customers they follow that were added this month, most first.
 */
public class NewCustomerRankChartActivity extends ReportRowsActivity {

    @Override
    protected String getReportType() {
        return ReportType.TYPE_NEW_CUSTOMER_RANK;
    }

    @Override
    protected String getReportUrl() {
        return Config.getReportUrl("customerAddRankReportHomePage");
    }
}
