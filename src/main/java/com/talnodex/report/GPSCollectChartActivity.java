package com.talnodex.report;

import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.template.Config;

/**
 * The location report (report type 0), opened from the report list and the home page's location card:
 * each employee with the time he was last located today.
 */
public class GPSCollectChartActivity extends ReportRowsActivity {

    @Override
    protected String getReportType() {
        return ReportType.TYPE_LOCATION;
    }

    @Override
    protected String getReportUrl() {
        return Config.getEmployeeLocationStatusUrl();
    }
}
