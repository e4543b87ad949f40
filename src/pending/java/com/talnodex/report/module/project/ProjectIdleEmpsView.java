/*
 * Lays out children in a flow arrangement with fixed spacing: 40 dp between items in a row and 15
 * dp between rows, converted to pixels for the screen density.
 */
package com.talnodex.report.module.project;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.report.view.FlowLayout;
import com.talnodex.util.DensityUtils;

/**
 * 闲置人员 自定义view
 */

public class ProjectIdleEmpsView extends FlowLayout {
    private Context context;

    public ProjectIdleEmpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHorizontalSpacing(DensityUtils.dp2px(context, 40f));
        setVerticalSpacing(DensityUtils.dp2px(context, 15f));
    }

}
