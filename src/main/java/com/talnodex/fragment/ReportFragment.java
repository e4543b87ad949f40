package com.talnodex.fragment;

import com.talnodex.hqcrm.report.ui.CrmReportFragment;

/**
 * The report home that ReportActivity shows, under the name it uses for the report fragment.
 */
public class ReportFragment extends CrmReportFragment {
}
