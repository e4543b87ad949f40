/*
 * Supplies the load-more footer for the swipe-to-load layout as a plain progress bar. The bar
 * appears when a load is prepared or released and disappears 200 milliseconds after the load
 * completes.
 */
package com.talnodex.hqcrm.BizList.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeLoadMoreFooterLayout;

import com.talnodex.mgm.R;

public class SwipLoadMoreViewLayout extends SwipeLoadMoreFooterLayout {
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    public SwipLoadMoreViewLayout(Context context) {
        this(context, null);
    }

    public SwipLoadMoreViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The layout is inflated without attaching and then added,
     * so its root layout params are built for this footer.
     */
    public SwipLoadMoreViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_refresh_header, this, false);
        ButterKnife.bind(this, view);
        addView(view);
    }

    @Override
    public void onPrepare() {
        progressbar.setVisibility(VISIBLE);
    }

    @Override
    public void onRelease() {
        progressbar.setVisibility(VISIBLE);
    }

    @Override
    public void onComplete() {
        // The hide is posted on the progress bar with a 200 ms delay, so the spinner stays briefly
        // visible after completion.
        progressbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressbar.setVisibility(GONE);
            }
        }, 200);
    }
}
