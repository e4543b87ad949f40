/*
 * Keeps one open flag and makes the last child's visibility follow it. The four open and close
 * methods are two pairs of synonyms, and all of them go through one private setter. That setter
 * ignores repeated calls, updates the drawer and then tells the listener. The drawer is hidden
 * once inflation ends. With fewer than two children there is no drawer, but the flag still changes
 * and the listener is still told.
 */
package com.talnodex.hqcrm.crmcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drawer that drops down from the top over the content: the first child is the content, the
 * last child the drawer. The drawer is hidden until opened, and the listener is told each change.
 */
public class VerticalDrawerLayout extends FrameLayout {

    public interface OpenCloseListener {
        void onOpened();

        void onClosed();
    }

    private OpenCloseListener openCloseListener;
    private boolean open;

    public VerticalDrawerLayout(Context context) {
        this(context, null);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a second or later child counts as the drawer. A single child is the content, so null is
     * returned for it.
     */
    private View drawerView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * Runs after the XML children are added, so the drawer can be found here. Children added in
     * code afterwards are not hidden by this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = drawerView();
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    public void setOpenOrCloseViewListener(OpenCloseListener listener) {
        this.openCloseListener = listener;
    }

    public boolean isDrawerOpen() {
        return open;
    }

    public boolean isOpen() {
        return open;
    }

    public void openDrawer() {
        setOpen(true);
    }

    public void closeDrawer() {
        setOpen(false);
    }

    public void open() {
        setOpen(true);
    }

    public void close() {
        setOpen(false);
    }

    private void setOpen(boolean open) {
        // Returning on an unchanged state means repeated open() calls give the listener only one
        // onOpened.
        if (this.open == open) {
            return;
        }
        this.open = open;
        View drawer = drawerView();
        if (drawer != null) {
            // The visibility changes before the listener runs, so the listener already sees the
            // drawer in its new state.
            drawer.setVisibility(open ? VISIBLE : GONE);
        }
        if (openCloseListener != null) {
            if (open) {
                openCloseListener.onOpened();
            } else {
                openCloseListener.onClosed();
            }
        }
    }
}
