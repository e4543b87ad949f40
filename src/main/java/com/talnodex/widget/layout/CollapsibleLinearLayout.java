/*
 * setCollapse stores the fold state and requests a layout. onMeasure then caps the height at 160dp
 * in pixels, and dispatchTouchEvent unfolds the list on a finger lift when auto expand is on. Only
 * collapse() and the touch unfold tell the action listener; setCollapse alone does not.
 */
package com.talnodex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A vertical list of views that, while collapsed, shows only its first 160dp. With auto expand, a
 * tap on the folded list unfolds it. The action listener is told each fold and unfold.
 */
public class CollapsibleLinearLayout extends LinearLayout {

    private static final int COLLAPSED_HEIGHT_DP = 160;

    public interface OnCollapseActionListener {
        void onCollapseChanged(boolean collapse);
    }

    /**
     * The 160dp cap in pixels, truncated. Example: at density 1.5 the cap is 240px.
     */
    private final int collapsedHeight;
    private boolean collapsed;
    private boolean autoExpand;
    private OnCollapseActionListener actionListener;

    public CollapsibleLinearLayout(Context context) {
        this(context, null);
    }

    public CollapsibleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        collapsedHeight = (int) (COLLAPSED_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
        requestLayout();
    }

    public void setActionListener(OnCollapseActionListener listener) {
        this.actionListener = listener;
    }

    public void setCollapse(boolean collapse) {
        this.collapsed = collapse;
        requestLayout();
    }

    /** Folds the list and tells the action listener. */
    public void collapse() {
        setCollapse(true);
        if (actionListener != null) {
            actionListener.onCollapseChanged(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first, so taps on them still work. The result is returned
        // unchanged, so the unfold never consumes the touch.
        boolean handled = super.dispatchTouchEvent(event);
        // Any ACTION_UP ends a gesture, so a drag that ends inside the folded list unfolds it just
        // as a tap does.
        if (autoExpand && collapsed && event.getActionMasked() == MotionEvent.ACTION_UP) {
            setCollapse(false);
            if (actionListener != null) {
                actionListener.onCollapseChanged(false);
            }
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the full height, and only a taller result is cut. Example:
        // content of 500px with a 320px cap is measured again at exactly 320, so the children lay
        // out within it, while 200px of content stays at 200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed && getMeasuredHeight() > collapsedHeight) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(collapsedHeight, MeasureSpec.EXACTLY));
        }
    }
}
