package com.talnodex.report.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of subscribed reports on the report page, inside its pull-to-refresh frame.
 */
public class FirstPageReportListView extends ListView {

    public FirstPageReportListView(Context context) {
        super(context);
    }

    public FirstPageReportListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstPageReportListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
