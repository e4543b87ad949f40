/*
 * Makes grid cells reorderable by handling touches before GridView does. dispatchTouchEvent stores
 * the cell and time of the down event, and a later move starts a drag of that cell once the hold
 * is long enough: the adapter hides the cell and the outer handler gets message 0. During a drag,
 * moves are consumed and each new cell under the finger moves the item there. Up or cancel ends
 * the drag, unhides the cell and sends message 1. getAdapter() is cast to DragSortListener on each
 * call.
 */
package com.talnodex.exreport.widget.draggridview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose cells can be reordered: a press held for the drag response time picks a cell up,
 * moving over another cell moves it there, and lifting the finger drops it. While a cell is
 * dragged the outer handler gets message 0 (stop intercepting touches), and message 1 after the
 * drop. The adapter must implement {@link DragSortListener}.
 */
public class DragGridView extends GridView {

    /**
     * Hold time in milliseconds before a press becomes a drag.
     */
    private long dragResponseMS = 1000;
    private Handler outerHandler;
    /**
     * INVALID_POSITION means no drag is under way. Any other value is the dragged item's current
     * position, which the adapter keeps hidden.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private int downPosition = AdapterView.INVALID_POSITION;
    private long downTime;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    public void setOuterHandler(Handler outerHandler) {
        this.outerHandler = outerHandler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position;
                downTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition == AdapterView.INVALID_POSITION) {
                    // The hold is checked only on move events, so a finger that stays still starts
                    // nothing. Example: a down at 5000 ms with the default 1000 passes a move at
                    // 5999 on to the grid, and a move at 6000 starts the drag.
                    if (downPosition != AdapterView.INVALID_POSITION && event.getEventTime() - downTime >= dragResponseMS) {
                        startDrag(downPosition);
                    }
                } else {
                    // A move over a gap between cells or within the same cell changes nothing, but
                    // it is still consumed, so the grid neither scrolls nor clicks during a drag.
                    if (position != AdapterView.INVALID_POSITION && position != dragPosition) {
                        listener().onItemMove(dragPosition, position);
                        dragPosition = position;
                        listener().setHiddenPosition(dragPosition);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a drag, up and cancel reach the grid as usual, so short taps still
                // click.
                if (dragPosition != AdapterView.INVALID_POSITION) {
                    stopDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void startDrag(int position) {
        dragPosition = position;
        listener().setHiddenPosition(position);
        if (outerHandler != null) {
            outerHandler.sendEmptyMessage(0);
        }
    }

    private void stopDrag() {
        dragPosition = AdapterView.INVALID_POSITION;
        listener().setHiddenPosition(AdapterView.INVALID_POSITION);
        if (outerHandler != null) {
            outerHandler.sendEmptyMessage(1);
        }
    }

    private DragSortListener listener() {
        ListAdapter adapter = getAdapter();
        return (DragSortListener) adapter;
    }
}
