package com.talnodex.widget.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The load-more footer of an IRecyclerView list. It shows a progress indicator while LOADING and
 * nothing otherwise; a new page may be asked for unless one is loading or the end was reached.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum LoadMoreStatus {
        GONE, LOADING, ERROR, THE_END
    }

    private final ProgressBar progressBar;
    private LoadMoreStatus status = LoadMoreStatus.GONE;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(LoadMoreStatus.GONE);
    }

    public void setStatus(LoadMoreStatus status) {
        this.status = status;
        progressBar.setVisibility(status == LoadMoreStatus.LOADING ? VISIBLE : GONE);
    }

    public boolean canLoadMore() {
        return status == LoadMoreStatus.GONE || status == LoadMoreStatus.ERROR;
    }
}
