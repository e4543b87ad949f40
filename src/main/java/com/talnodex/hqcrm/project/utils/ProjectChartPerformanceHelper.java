/*
 * Drives a chart summary panel bound with ButterKnife: three top values with labels, a bottom line
 * formatted from a stored format resource, and a radio group that switches the chart type.
 * bindView must run first because it fills the view fields and the Context that the label setters
 * use. setBottomFormatResId must be called before setValues. Most setters return this so the calls
 * can be chained.
 */
package com.talnodex.hqcrm.project.utils;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;

import com.talnodex.mgm.R;

public class ProjectChartPerformanceHelper {

    @BindView(R.id.type_group)
    RadioGroup typeGroup;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_label_middle)
    TextView tvLabelMiddle;
    @BindView(R.id.tv_label_left)
    TextView tvLabelLeft;
    @BindView(R.id.tv_label_right)
    TextView tvLabelRight;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.dotted_line)
    View line;
    @BindView(R.id.cl_layout)
    ConstraintLayout clLayout;
    /**
     * Taken from the bound view in bindView and null before that.
     */
    Context context;
    /**
     * Read by setValues, so it has to be set through setBottomFormatResId beforehand.
     */
    @StringRes
    int bottomFormatResId;

    public ProjectChartPerformanceHelper() {
    }

    public ProjectChartPerformanceHelper bindView(ViewGroup view, @IdRes int checkedId) {
        ButterKnife.bind(this, view);
        this.context = view.getContext();
        // Checking here, before setOnTypeChangedListener is chained, does not reach a listener
        // that is added later.
        typeGroup.check(checkedId);
        return this;
    }

    public void setValues(String left, String middle, String right, String bottomNum, int bottomTypeResId) {
        tvMiddle.setText(middle);
        tvLeft.setText(left);
        tvRight.setText(right);
        // The bottom format receives two arguments: bottomNum and the text of bottomTypeResId,
        // resolved from the bottom view's context.
        tvBottom.setText(StringResolver.getFormattedString(bottomFormatResId,
                new Object[]{bottomNum, tvBottom.getContext().getString(bottomTypeResId)}));
    }

    /**
     * Updates only the three top values and leaves the bottom text as it was.
     */
    public void setTopValues(String left, String middle, String right, String bottomNum) {
        tvMiddle.setText(middle);
        tvLeft.setText(left);
        tvRight.setText(right);
    }

    public ProjectChartPerformanceHelper setOnTypeChangedListener(RadioGroup.OnCheckedChangeListener onCheckedChangedListener) {
        typeGroup.setOnCheckedChangeListener(onCheckedChangedListener);
        return this;
    }

    public  ProjectChartPerformanceHelper setMiddleLabel(@StringRes int formatResId, @StringRes int labelTypeResId) {
        // The label format resource receives a single argument, the string of labelTypeResId.
        tvLabelMiddle.setText(context.getString(formatResId, context.getString(labelTypeResId)));
        return this;
    }

    public ProjectChartPerformanceHelper  setLeftLabel(@StringRes int formatResId, @StringRes int labelTypeResId) {
        tvLabelLeft.setText(context.getString(formatResId, context.getString(labelTypeResId)));
        return this;
    }

    public ProjectChartPerformanceHelper  setRightLabel(@StringRes int formatResId, @StringRes int labelTypeResId) {
        tvLabelRight.setText(context.getString(formatResId, context.getString(labelTypeResId)));
        return this;
    }

    public ProjectChartPerformanceHelper setBottomFormatResId(@StringRes int bottomFormatResId) {
        this.bottomFormatResId = bottomFormatResId;
        return this;
    }
}
