/*
 * Builds one funnel row in code on each bind call: an optional rate line with a down arrow, above
 * a content row that holds a fixed-width label and a horizontal bar. The bar is a FrameLayout with
 * the count text and a CircleCoverView stacked for rounded corners, followed by an empty spacer,
 * and their layout weights split the row by percent.
 */
package com.talnodex.hqcrm.report.widget;

import com.talnodex.util.DensityUtil;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.hqcrm.report.model.SalesFunnelReport;

import com.talnodex.mgm.R;

public class ClueSummaryItemView extends LinearLayout {
    private TextView labelView;
    private TextView countView;
    private TextView percentView;
    private static final int textColor = Color.parseColor("#333333");
    public ClueSummaryItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ClueSummaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ClueSummaryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

    }

    /**
     * Clears and rebuilds every child, so a repeated bind replaces the row instead of adding to
     * it. percent is the bar's share out of 100, percentColor must be a string Color.parseColor
     * accepts, and showIncrease decides whether the rate line appears.
     */
    public void bind(String label, int emsNum, int count, int percent, String percentColor, double increase, boolean showIncrease){
        setOrientation(VERTICAL);
        removeAllViews();
        percentView = new TextView(getContext());
        percentView.setTextSize(12);
        percentView.setTextColor(getResources().getColor(R.color.grey_6));
        // Concatenating a double prints its decimal form, so an increase of 3 shows as 3.0%.
        percentView.setText(increase + "%");
        percentView.setGravity(Gravity.CENTER_VERTICAL);

        Drawable downArrow = getResources().getDrawable(R.drawable.down_arrow);
        downArrow.setBounds(0, 0, DensityUtil.dip2px(getContext(), 14), DensityUtil.dip2px(getContext(), 14));
        percentView.setCompoundDrawables(downArrow, null, null, null);
        LinearLayout.LayoutParams paramsArrow = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsArrow.setMargins(DensityUtil.dip2px(getContext(),82), DensityUtil.dip2px(getContext(),8), 0, DensityUtil.dip2px(getContext(),8));
        addView(percentView, paramsArrow);

        // GONE rather than INVISIBLE, so a hidden rate line and its 8 dp margins take no space.
        percentView.setVisibility(showIncrease ? VISIBLE : GONE);

        // 标签 数字
        LinearLayout content = new LinearLayout(getContext());
        addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        labelView = new TextView(getContext());
        labelView.setTextSize(14);
        labelView.setTextColor(getResources().getColor(R.color.grey_6));
        // setEms fixes the label width in ems, so rows given the same emsNum start their bars at
        // the same x.
        labelView.setEms(emsNum);
        labelView.setText(label);
        labelView.setGravity(Gravity.CENTER_VERTICAL);


        LinearLayout.LayoutParams labelViewparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(),20));
        content.addView(labelView,labelViewparams);
        countView = new TextView(getContext());
        countView.setTextSize(12);
        countView.setText(String.valueOf(count));
        // A zero count gets a muted text colour and the report's default background instead of
        // percentColor.
        if (count == 0){
            countView.setTextColor(Color.parseColor("#999999"));
            countView.setBackgroundColor(Color.parseColor(SalesFunnelReport.DEFAULT_BACK_COLOR));
        }else {
            countView.setTextColor(textColor);
            countView.setBackgroundColor(Color.parseColor(percentColor));
        }
        countView.setGravity(Gravity.CENTER_VERTICAL);
        countView.setPadding(DensityUtil.dip2px(getContext(),10), 0, 0, DensityUtil.dip2px(getContext(),1));
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        frameLayout.addView(countView, frameParams);

        // Added after countView in the same FrameLayout, so it draws on top and masks the bar's
        // corners with 10 dp radii in the R.color.white colour.
        CircleCoverView circleCoverView = new CircleCoverView(getContext());
        int radius = DensityUtil.dip2px(getContext(),10);
        circleCoverView.setCornerRadii(radius, radius, radius, radius);
        circleCoverView.setCoverColor(getResources().getColor(R.color.white));
        frameLayout.addView(circleCoverView, frameParams);

        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(),20));
        params.setMargins(DensityUtil.dip2px(getContext(),10), 0, 0, 0);
        content.addView(layout, params);
        // A floor of 10 keeps small and zero values at a visible minimum. Example: percent 4
        // becomes 10, so the bar takes 10 parts and the spacer 90; percent 60 splits 60 to 40.
        if (percent < 10){
            percent = 10;
        }
        // A zero width with a weight makes LinearLayout divide the space left after the label and
        // margin purely by weight, and the bar and spacer weights sum to 100.
        layout.addView(frameLayout, new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT, percent));
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT, 100 -percent);
        View view = new View(getContext());
        layout.addView(view,viewParams);
    }

}
