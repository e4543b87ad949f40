package com.talnodex.report.module;

import android.content.Context;

/**
 * The report lists' divider under the name the attendance screens use (DividerItemDecoration).
 */
public class ReportDividerDecoration extends DividerItemDecoration {

    public ReportDividerDecoration(Context context, int orientation, int size, int color) {
        super(context, orientation, size, color);
    }
}
