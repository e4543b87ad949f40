/*
 * Forwards each vertical scroll change to the listener set, along with itself. Other views can
 * then follow its position, such as a row-name column that stays level with the body rows.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical scroll view that tells a listener of each scroll, so other views can follow it.
 */
public class ObservableScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldt);
    }

    /**
     * An empty subtype, so a ScrollListener is accepted wherever an OnScrollListener is.
     */
    public interface ScrollListener extends OnScrollListener {
    }

    private OnScrollListener onScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // The old and new offsets are passed unchanged, so the listener can compute the
            // distance moved.
            onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
