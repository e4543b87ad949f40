/* Stand-in for the ViewFlow library (org.taptwo.android.widget), which Maven Central does not
 * serve. Shows one page of an adapter at a time; a horizontal swipe moves to the next or the
 * previous page, and the flow indicator is told the page shown. */
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {

    private Adapter adapter;
    private FlowIndicator indicator;
    private int position;
    private float downX;
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(Math.min(position, Math.max(adapter.getCount() - 1, 0)));
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        show(initialPosition);
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        this.indicator = indicator;
        if (adapter != null) {
            indicator.onSwitched(position, adapter.getCount());
        }
    }

    private void show(int newPosition) {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(newPosition, adapter.getCount() - 1));
        // A fresh view is built on every switch, with no convertView, and the previous page is
        // dropped; the library keeps the neighbouring pages loaded.
        addView(adapter.getView(position, null, this));
        if (indicator != null) {
            indicator.onSwitched(position, adapter.getCount());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && adapter != null) {
                    // The page changes at once on release, with no scrolling animation and no
                    // fling velocity, unlike the library's animated snap between pages.
                    show(dx < 0 ? position + 1 : position - 1);
                }
                return true;
            default:
                return true;
        }
    }
}
