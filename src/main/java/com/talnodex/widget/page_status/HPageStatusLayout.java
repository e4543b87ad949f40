/*
 * A PageStatusLayout driven by the PageStatus enum. The single child declared in XML becomes the
 * NORMAL view, and four fixed layouts are inflated for the other statuses once inflation finishes.
 * The enum setters only turn each constant into its integer and pass it to the base methods.
 */
package com.talnodex.widget.page_status;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.mgm.R;

/**
 * @Description: 页面状态View
 */
public class HPageStatusLayout extends PageStatusLayout {

    public HPageStatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public HPageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HPageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // currentStatus in the base class starts at 0, the NORMAL value, so this call changes no
        // state and needs no NORMAL view to be registered.
        setStatus(PageStatus.NORMAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML child is registered first, while it is still the only child; once the status
        // layouts are added the child count would exceed one.
        registerInitialChild();
        registerDefaultStatuses();
    }

    private void registerInitialChild() {
        int count = getChildCount();
        // With no XML child, NORMAL stays unregistered, and switching back to it later throws.
        if (count == 0) {
            return;
        }
        if (count > 1) {
            throw new IllegalStateException("can not contains more than 1 child views");
        }
        View child = getChildAt(0);
        setStatusView(PageStatus.NORMAL, child);
    }

    private void registerDefaultStatuses() {
        setStatusResource(PageStatus.EMPTY, R.layout.layout_page_status_empty);
        setStatusResource(PageStatus.CONNECTION_FAILURE, R.layout.layout_page_status_net_connect_failed);
        setStatusResource(PageStatus.PERMISSION_DENY, R.layout.layout_page_status_permission_deny);
        setStatusResource(PageStatus.SERVER_MAINTAINING, R.layout.layout_page_status_server_maintaining);
    }

    public void setStatusView(PageStatus status, View view) {
        setStatusView(status.getStatus(), view);
    }

    public void setStatusResource(PageStatus status, @LayoutRes int layoutId) {
        inflateStatusView(status.getStatus(), layoutId);
    }

    public void setStatus(PageStatus status) {
        setStatus(status.getStatus());
    }

}
