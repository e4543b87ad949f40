/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks. A
 * GestureDetectorCompat sees every event through onInterceptTouchEvent, which always returns
 * false, so scrolling and child views still receive the touches. Its single-tap and long-press
 * handlers find the child under the touch point and pass that view, its adapter position and its
 * item id to the RecyclerItemEventListener. Hit-testing always uses the RecyclerView given to the
 * constructor.
 */
package com.talnodex.base.ui.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.util.ArgumentChecks;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetectorCompat gestureDetector;

    private final RecyclerItemEventListener listener;

    public RecyclerItemTouchListener(final RecyclerView recyclerView, RecyclerItemEventListener listener)
    {
        // Only the RecyclerView is checked; a null listener is accepted and simply suppresses both
        // callbacks.
        ArgumentChecks.checkNotNull(recyclerView);
        this.listener = listener;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener()
                {
                    @Override
                    public boolean onSingleTapUp(MotionEvent event)
                    {
                        // A tap on empty space between or after rows finds no child and reports
                        // nothing.
                        View itemView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                        if (itemView != null && RecyclerItemTouchListener.this.listener != null)
                        {
                            RecyclerItemTouchListener.this.listener
                                    .onItemClick(recyclerView, itemView
                                                    , recyclerView.getChildAdapterPosition(itemView)
                                            , recyclerView.getChildItemId(itemView));
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent event)
                    {
                        View itemView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                        if (itemView != null && RecyclerItemTouchListener.this.listener != null)
                        {
                            RecyclerItemTouchListener.this.listener
                                    .onItemLongClick(recyclerView, itemView
                                    , recyclerView.getChildAdapterPosition(itemView)
                                    , recyclerView.getChildItemId(itemView));
                        }
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
    {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so RecyclerView does not route the rest of it
        // to onTouchEvent here.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e)
    {
        // 不需要
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {

    }
}
