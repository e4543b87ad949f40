/*
 * Shows the report list screen: it is registered with the page router under its class name and
 * only inflates activity_reportlist on create.
 */
package com.talnodex.hqcrm.report.ui;

import android.os.Bundle;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.lib.pageroute.Page;

import com.talnodex.mgm.R;

/**
 * 报表列表
 */
@Page("com.talnodex.hqcrm.report.ui.ReportListActivity")
public class ReportListActivity extends CRMBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportlist);
    }
}
