/*
 * Builds a vertical summary with a 122dp square chart view near the top and a two-item legend
 * underneath. setContent discards earlier children and rebuilds everything from one DealtCounts,
 * splitting the total into two slices that together span 360 degrees, so it can be called again to
 * refresh.
 */
package com.talnodex.hqcrm.report.widget;

import com.talnodex.util.DensityUtil;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.hqcrm.report.model.DealtCounts;

import com.talnodex.mgm.R;

import java.util.ArrayList;

public class ReasoningRateSummaryView extends LinearLayout {

    private DealtCounts data;
    /**
     * Legend dot backgrounds, picked by item index and wrapping around if the index passes the
     * end.
     */
    private static final int[] CIRCLE_DRAWABLES = {R.drawable.shape_2dd9c7_circle, R.drawable.shape_ffe400_circle};

    public ReasoningRateSummaryView(Context context) {
        super(context);
        initView(null, 0);
    }

    public ReasoningRateSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public ReasoningRateSummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void setContent(DealtCounts data) {
        this.data = data;
        // Old children are removed first so repeated calls do not stack charts and legends.
        removeAllViews();

        BingView bing = new BingView(getContext());
        LinearLayout.LayoutParams bingLp = new LayoutParams(DensityUtil.dipToPx(getContext(), 122), DensityUtil.dipToPx(getContext(), 122));
        bingLp.gravity = Gravity.CENTER_HORIZONTAL;
        bingLp.setMargins(0, DensityUtil.dipToPx(getContext(), 22), 0, DensityUtil.dipToPx(getContext(), 22));
        addView(bing, bingLp);


        ArrayList<PieSlice> dt = new ArrayList<>();
        // The first slice covers 0 to the not-dealt count and the second the rest up to the total.
        // Example: a total of 40 with 10 not dealt gives sweeps of 90 and 270. A total of zero
        // makes the sweeps not finite.
        dt.add(new PieSlice(0, data.getNotDealtCount(), data.getTotalCount(), 360));
        dt.add(new PieSlice(data.getNotDealtCount(), data.getTotalCount(), data.getTotalCount(), 360));
        bing.setDate(dt);

        LinearLayout legend = new LinearLayout(getContext());
        LinearLayout.LayoutParams legendLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        legend.setOrientation(VERTICAL);
        addView(legend, legendLp);

        // A one-pixel divider comes before each item, so the legend reads divider, item, divider,
        // item.
        addDivider(legend);
        addLegendItem(legend, 0, R.string.benyueyilidan);
        addDivider(legend);
        addLegendItem(legend, 1, R.string.dangqianweilidan);

    }

    private void addDivider(LinearLayout legend) {
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#e4e4e4"));
        legend.addView(divider, lp);
    }

    private void addLegendItem(LinearLayout legend, int drawableIndex, int str) {
        FrameLayout item = new FrameLayout(getContext());
        // Each item spans the full width with 4dp above and below, and the FrameLayout centers the
        // dot and text as one group.
        LinearLayout.LayoutParams itemLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        itemLp.setMargins(0, DensityUtil.dipToPx(getContext(), 4), 0, DensityUtil.dipToPx(getContext(), 4));
        legend.addView(item, itemLp);

        LinearLayout typeGroup = new LinearLayout(getContext());
        FrameLayout.LayoutParams tgLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tgLp.gravity = Gravity.CENTER;
        item.addView(typeGroup, tgLp);

        View circle = new View(getContext());
        circle.setBackgroundResource(CIRCLE_DRAWABLES[drawableIndex % CIRCLE_DRAWABLES.length]);
        LinearLayout.LayoutParams circleLp = new LayoutParams(DensityUtil.dipToPx(getContext(), 12), DensityUtil.dipToPx(getContext(), 12));
        circleLp.setMargins(0, 0, DensityUtil.dipToPx(getContext(), 6), 0);
        circleLp.gravity = Gravity.CENTER_VERTICAL;
        typeGroup.addView(circle, circleLp);

        TextView text = new TextView(getContext());
        text.setTextColor(Color.parseColor("#666666"));
        // setTextSize with a plain number uses scaled pixels, so 12 follows the user's font size
        // setting.
        text.setTextSize(12);
        // str is a string resource id, which setText(int) resolves.
        text.setText(str);
        typeGroup.addView(text);
    }
}
