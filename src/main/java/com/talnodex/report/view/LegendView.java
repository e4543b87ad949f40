/*
 * Each call to setMainData rebuilds the row from scratch: it drops the old children, then adds one
 * text view per entry in list order. Dot size and gaps are converted from dp by the screen
 * density, so they keep the same physical size on every screen.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.report.module.project.LegendEntry;

import java.util.List;

/**
 * A chart's legend in a row: a dot of each entry's colour before its text.
 */
public class LegendView extends LinearLayout {

    private static final int DOT_SIZE_DP = 8;
    private static final int GAP_DP = 12;

    public LegendView(Context context) {
        this(context, null);
    }

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * All children are removed first, so repeated calls do not stack items. An empty list leaves
     * the row empty, and a null list throws on the loop.
     */
    public void setMainData(List<LegendEntry> entries) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // The dp value is multiplied by the density and truncated: at density 2.0 the dot is 16 px
        // and the gap 24 px, and at 1.5 they are 12 px and 18 px.
        int dot = (int) (DOT_SIZE_DP * density);
        for (LegendEntry entry : entries) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(entry.getColor());
            // setCompoundDrawablesWithIntrinsicBounds sizes the dot by its intrinsic size, which
            // this call supplies.
            circle.setSize(dot, dot);
            TextView text = new TextView(getContext());
            text.setText(entry.getText());
            text.setCompoundDrawablesWithIntrinsicBounds(circle, null, null, null);
            text.setCompoundDrawablePadding(dot / 2);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every item gets this margin, including the last, so the row ends with one gap.
            params.rightMargin = (int) (GAP_DP * density);
            addView(text, params);
        }
    }
}
