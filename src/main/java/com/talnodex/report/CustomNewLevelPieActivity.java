package com.talnodex.report;

import com.talnodex.hqcrm.report.model.ReportType;

/**
 * The new customers report (report type 2), opened from the report list and the home page's new
 * customer card: the customers of each level added this month. A level opens the district map of
 * the new customers of that level.
 */
public class CustomNewLevelPieActivity extends CustomLevelPieActivity {

    @Override
    protected String getReportType() {
        return ReportType.TYPE_NEW_CUSTOMER;
    }

    @Override
    protected int getMapStatus() {
        return 576;
    }

    @Override
    protected String getDateType() {
        return "month";
    }

    @Override
    protected String getQueryTime() {
        return thisMonth();
    }
}
