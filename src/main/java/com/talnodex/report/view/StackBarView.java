package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.util.DensityUtil;

import java.util.List;

/**
 * A bar of coloured segments, each as long as its count against the largest count of the list,
 * followed by the figures of the entries, which share its width.
 */
public class StackBarView extends LinearLayout {

    public StackBarView(Context context) {
        this(context, null);
    }

    public StackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * maxCount is the count a full bar stands for. The animation flag and the index of the
     * figure the list is sorted by do not change what is shown.
     */
    public void setData(List<StackBarEntry> entries, int maxCount, boolean animate, int selectedIndex) {
        removeAllViews();
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        LinearLayout figures = new LinearLayout(getContext());
        figures.setOrientation(HORIZONTAL);
        float used = 0;
        for (StackBarEntry entry : entries) {
            if (!entry.textOnly && entry.value > 0) {
                View segment = new View(getContext());
                segment.setBackgroundColor(entry.color);
                bar.addView(segment, new LayoutParams(0, DensityUtil.dip2px(getContext(), 8), entry.value));
                used += entry.value;
            }
            TextView figure = new TextView(getContext());
            figure.setText(entry.text());
            figure.setPadding(0, 0, DensityUtil.dip2px(getContext(), 8), 0);
            figures.addView(figure, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (maxCount > used) {
            bar.addView(new View(getContext()), new LayoutParams(0, DensityUtil.dip2px(getContext(), 8), maxCount - used));
        }
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(figures, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
