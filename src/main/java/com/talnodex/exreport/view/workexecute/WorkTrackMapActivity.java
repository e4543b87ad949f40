package com.talnodex.exreport.view.workexecute;

import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.report.ReportRowsActivity;
import com.talnodex.report.entity.ReportRow;
import com.talnodex.report.module.location.PersonTracHistoryActivity;
import com.talnodex.template.Config;

/**
 * The work trajectory report (report type 6), opened from the report list and the home page's work
 * track card: each employee with the work he executed today; an employee opens his track history.
 */
public class WorkTrackMapActivity extends ReportRowsActivity {

    @Override
    protected String getReportType() {
        return ReportType.TYPE_WORK_TRAJECTORY;
    }

    @Override
    protected String getReportUrl() {
        return Config.getReportUrl("workExecuteReportHomePage");
    }

    @Override
    protected void onRowClick(ReportRow row) {
        PersonTracHistoryActivity.start(this, row.getCode());
    }
}
