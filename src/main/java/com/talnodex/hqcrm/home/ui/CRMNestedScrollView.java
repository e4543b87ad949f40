/*
 * Vertical scroll container that takes a gesture away from its children once the finger has moved
 * vertically more than the system touch slop since it went down. Until then, NestedScrollView's
 * own interception logic decides.
 */
package com.talnodex.hqcrm.home.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CRMNestedScrollView extends NestedScrollView {

    private int downX;
    private int downY;
    private int touchSlop;

    public CRMNestedScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CRMNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CRMNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int moveY;
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are stored, so this view's own scrolling does not shift
                // the reference point for the move check.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();
                // 纵向移动超过阈值时拦截
                if (Math.abs(moveY - downY) > touchSlop) {
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning true sends the rest of the gesture to this view. Only vertical distance is
        // tested, so a horizontal drag stays with the children unless super intercepts it.
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
