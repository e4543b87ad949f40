package com.talnodex.widget.visitlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The part of the schedule tab under the calendar. A vertical pull that starts on it (outside the
 * list) folds or opens the calendar as the list's own pulls do, reported to the same
 * {@link DragListView.DragListener}.
 */
public class DragRelativeLayout extends RelativeLayout {

    private DragListView.DragListener listener;
    private DragListView dragListView;
    private float downY;
    private int distance;

    public DragRelativeLayout(Context context) {
        super(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(DragListView.DragListener listener) {
        this.listener = listener;
    }

    public void setDragListView(DragListView dragListView) {
        this.dragListView = dragListView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                distance = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                distance = (int) (downY - event.getY());
                listener.onDrag(distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onDragEnd(distance);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
