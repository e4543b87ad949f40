/*
 * Stacks one ClueSummaryItemView per funnel item in a vertical list, and each setContent call
 * rebuilds the list from scratch.
 */
package com.talnodex.hqcrm.report.widget;

import com.talnodex.util.DensityUtil;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnodex.hqcrm.report.model.FunnelItem;
import com.talnodex.hqcrm.report.model.SalesFunnelReport;

public class ClueConvertSummaryView extends LinearLayout {

    private SalesFunnelReport summary;

    public ClueConvertSummaryView(Context context) {
        super(context);
        init(null, 0);
    }

    public ClueConvertSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ClueConvertSummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        getHeight();
    }

    /**
     * summary must be non-null. Every row gets the same label width from getMaxTitleLength and a
     * bar share of percentOf(getMaxNum()). Colours from COLORS repeat every five rows, and the
     * first row passes showIncrease false, which hides its rate line.
     */
    public void setContent(SalesFunnelReport summary){
        removeAllViews();
        this.summary = summary;

        for (int i = 0; i < summary.getItems().size(); i++) {
            FunnelItem item = summary.getItems().get(i);
            ClueSummaryItemView itemView = new ClueSummaryItemView(getContext());
            itemView.bind(item.getTitle(),
                    summary.getMaxTitleLength(),
                    item.getNum(),
                    item.percentOf(summary.getMaxNum()),
                    SalesFunnelReport.COLORS[i % 5],
                    item.getRate(),
                    i != 0);

            // Weight 1 shares any extra vertical space equally among rows, and each row gets a 4
            // dp top margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(0, DensityUtil.dip2px(getContext(),4), 0,0);
            addView(itemView, params);
        }
    }
}
