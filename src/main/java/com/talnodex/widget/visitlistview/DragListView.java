package com.talnodex.widget.visitlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The day's schedule list under the month calendar. Pulling the list up while it shows its first
 * row folds the calendar ({@link DragListener#onDrag} with the distance moved), pulling it down
 * opens it again (a negative distance); letting go reports the last distance to
 * {@link DragListener#onDragEnd}.
 */
public class DragListView extends ListView {

    public interface DragListener {

        void onDrag(int distance);

        void onDragEnd(int distance);

        void onCalendarModeChange(boolean isShowCalendar);

        void onExpandChanged(boolean isHide);
    }

    private DragListener listener;
    private float downY;
    private boolean dragging;
    private int distance;

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                distance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
                if (atTop && listener != null) {
                    dragging = true;
                    distance = (int) (downY - event.getY());
                    listener.onDrag(distance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && listener != null) {
                    listener.onDragEnd(distance);
                }
                dragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
