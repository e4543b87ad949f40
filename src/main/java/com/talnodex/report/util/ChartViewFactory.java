package com.talnodex.report.util;

import android.view.View;
import android.view.ViewStub;

/**
 * Picks the part of a report card that lays out a given number of figures: of the views (or view
 * stubs) with the ids prefix+min .. prefix+max, the one for the count is shown (a stub is
 * inflated) and the others are hidden. A card without such views holds the figures itself.
 */
public class ChartViewFactory {

    public static View getChartView(int count, int min, int max, String idPrefix, View card) {
        View chartView = card;
        for (int i = min; i <= max; i++) {
            int id = card.getResources().getIdentifier(idPrefix + i, "id", card.getContext().getPackageName());
            View view = id == 0 ? null : card.findViewById(id);
            if (view == null) {
                continue;
            }
            if (i == count) {
                chartView = view instanceof ViewStub ? ((ViewStub) view).inflate() : view;
                chartView.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        return chartView;
    }
}
