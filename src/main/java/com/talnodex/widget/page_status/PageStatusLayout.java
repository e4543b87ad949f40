/*
 * A FrameLayout that keeps one child view per integer status in a SparseArray and shows only the
 * view of the current status. Views are registered either directly or by inflating a layout, and
 * registering a status again removes and replaces the old view. setStatus only switches to a
 * registered status. It then sets every registered view to VISIBLE or GONE.
 */
package com.talnodex.widget.page_status;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * <p/>
 * 页面状态View
 */
public class PageStatusLayout extends FrameLayout {

    private LayoutInflater inflater;
    private SparseArray<View> statusViews;

    /**
     * Starts at 0; setStatusView and updateStatusVisibility compare each status key against it.
     */
    private int currentStatus;

    public PageStatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public PageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        statusViews = new SparseArray<>();
    }

    public void inflateStatusView(int status, @LayoutRes int layoutId) {
        View view = inflater.inflate(layoutId, this, false);
        setStatusView(status, view);
    }

    public void setStatusView(int status, View view) {
        // Registering the same view object again removes it from this layout first, so the
        // null-parent branch adds it back.
        removeStatusView(status);
        statusViews.put(status, view);
        ViewParent parent = view.getParent();
        if (parent == null) {
            addView(view);
        } else if (parent != this) {
            throw new IllegalArgumentException("this view has parent");
        }
        // Example: with currentStatus 0, registering status 1 leaves the new view GONE.
        view.setVisibility(currentStatus == status ? View.VISIBLE : View.GONE);
    }

    public void removeStatusView(int status) {
        View view = statusViews.get(status);
        if (view != null) {
            removeView(view);
            statusViews.remove(status);
        }
    }

    public void setStatus(int status) {
        // Setting the current status again returns early and skips the registration check.
        if (currentStatus != status) {
            checkStatusRegistered(status);
            currentStatus = status;
            updateStatusVisibility(status);
        }
    }

    private void checkStatusRegistered(int status) {
        View view = statusViews.get(status);
        if (view != null) {
            return;
        }
        throw new IllegalStateException("status is not registered, call register() first");
    }

    private void updateStatusVisibility(int status) {
        int size = statusViews.size();
        for (int i = 0; i < size; i++) {
            int key = statusViews.keyAt(i);
            statusViews.get(key).setVisibility(key == status ? VISIBLE : GONE);
        }
    }

}
