package com.talnodex.report;

import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.template.Config;

/**
 * The electronic fence report (report type 12), opened from the report list and the home page: each
 * employee inside or outside the fence of his attendance today, or not signed.
 */
public class ElectricFenceActivity extends ReportRowsActivity {

    @Override
    protected String getReportType() {
        return ReportType.TYPE_ELECTRIC_FENCE;
    }

    @Override
    protected String getReportUrl() {
        return Config.getElectronicFenceStatusUrl();
    }
}
