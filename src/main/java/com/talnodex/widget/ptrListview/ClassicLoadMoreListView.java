/*
 * Load-more list view whose footer is a vertically padded frame with a centered spinner. The
 * footer hooks override LoadMoreListView's to swap the spinner's visibility. createFooterView has
 * to run before any show method, since those use the progressBar field it sets.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * LoadMoreListView whose footer is a progress indicator shown while the next page loads.
 */
public class ClassicLoadMoreListView extends LoadMoreListView {

    /**
     * Set by createFooterView and used by every show method.
     */
    private ProgressBar progressBar;

    public ClassicLoadMoreListView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ClassicLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createFooterView() {
        FrameLayout footer = new FrameLayout(getContext());
        // 10dp turned into pixels for the top and bottom padding, e.g. 20 px at density 2.0.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(getContext());
        footer.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return footer;
    }

    @Override
    public void showFooterLoading() {
        // Of the three hooks, only loading makes the footer itself visible; normal and no-more
        // hide just the spinner and leave the footer's visibility as it was.
        getFooterView().setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void showFooterNormal() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void showFooterNoMore() {
        progressBar.setVisibility(GONE);
    }
}
