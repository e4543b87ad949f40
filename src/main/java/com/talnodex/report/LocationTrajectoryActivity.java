package com.talnodex.report;

import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.report.entity.ReportRow;
import com.talnodex.report.module.location.PersonTracHistoryActivity;
import com.talnodex.template.Config;

/**
 * The location trajectory report (report type 13), opened from the report list and the home page:
 * each employee with the points he was located at today; an employee opens his track history.
 */
public class LocationTrajectoryActivity extends ReportRowsActivity {

    @Override
    protected String getReportType() {
        return ReportType.TYPE_LOCATION_TRAJECTORY;
    }

    @Override
    protected String getReportUrl() {
        return Config.getTrajectoryReportHomeUrl();
    }

    @Override
    protected void onRowClick(ReportRow row) {
        PersonTracHistoryActivity.start(this, row.getCode());
    }
}
