/*
 * Adds a default header and a position callback to the pull-to-refresh container. After inflation,
 * if fewer than two children exist, a padded frame holding a centered ProgressBar is inserted at
 * index 0. PtrFrameLayout then uses it as the header, because it treats the first of two children
 * as the header. Every content move made through PtrFrameLayout.moveTo reaches onPositionChanged,
 * which passes the offset to the registered listener.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * PtrFrameLayout with its own header, a progress indicator, placed before the content the layout
 * holds. Tells an OnUIPositionChangeListener where the content moves to.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public interface OnUIPositionChangeListener {
        /** currentPosY above 0 means the content is pulled down. */
        void onPositionChanged(int currentPosY);
    }

    private FrameLayout headerContent;
    private OnUIPositionChangeListener onUIPositionChangeListener;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Two or more inflated children means a header is already supplied. With no children at
        // all, the inserted frame becomes the only child and so counts as content, not header.
        if (getChildCount() < 2) {
            headerContent = new FrameLayout(getContext());
            // 12dp in pixels, truncated: at density 2.0 this is 24px of padding above and below
            // the spinner.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            headerContent.setPadding(0, padding, 0, padding);
            headerContent.addView(new ProgressBar(getContext()),
                    new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(headerContent, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The header above the content. */
    public FrameLayout getHeaderContent() {
        // Null when the layout supplied its own header, since the frame is only built when fewer
        // than two children were inflated.
        return headerContent;
    }

    public void setOnUIPositionChangeListener(OnUIPositionChangeListener listener) {
        this.onUIPositionChangeListener = listener;
    }

    @Override
    protected void onPositionChanged(int currentPosY) {
        // With no listener set, moves are simply not reported.
        if (onUIPositionChangeListener != null) {
            onUIPositionChangeListener.onPositionChanged(currentPosY);
        }
    }
}
