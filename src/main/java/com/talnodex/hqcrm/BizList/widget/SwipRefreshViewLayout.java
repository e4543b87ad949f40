/*
 * Supplies the pull-to-refresh header for the swipe-to-load layout: a progress bar with an
 * optional caption set through setProgressbarText. On prepare and on release the bar is shown, and
 * the caption is shown only when its text is non-empty. Both are hidden 200 milliseconds after
 * completion.
 */
package com.talnodex.hqcrm.BizList.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshHeaderLayout;

import com.talnodex.mgm.R;

public class SwipRefreshViewLayout extends SwipeRefreshHeaderLayout {
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Read at each onPrepare and onRelease, so a change takes effect on the next pull rather than
     * at once.
     */
    private String progressbarText;

    public SwipRefreshViewLayout(Context context) {
        this(context, null);
    }

    public SwipRefreshViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipRefreshViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_refresh_header, this, false);
        textView = (TextView) view.findViewById(R.id.textview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        addView(view);
    }

    public void setProgressbarText(String progressbarText) {
        this.progressbarText = progressbarText;
    }

    @Override
    public void onPrepare() {
        // For null or empty text the caption is hidden and cleared to ""; for "Loading" it is
        // shown with that text.
        textView.setVisibility(TextUtils.isEmpty(progressbarText) ? GONE : VISIBLE);
        textView.setText(TextUtils.isEmpty(progressbarText) ? "" : progressbarText);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onRelease() {
        textView.setVisibility(TextUtils.isEmpty(progressbarText) ? GONE : VISIBLE);
        textView.setText(TextUtils.isEmpty(progressbarText) ? "" : progressbarText);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onComplete() {
        // Both views are hidden by a post delayed 200 ms after completion. The caption stays
        // hidden even when text is set, until the next prepare.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
            }
        }, 200);
    }
}
