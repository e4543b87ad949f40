/*
 * A LayerFrameLayout that registers one layout for each non-normal PageStatus at construction and
 * selects layers by the enum's integer code.
 */
package com.talnodex.widget.page_status;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.talnodex.mgm.R;
import com.ray.lib.layout.LayerFrameLayout;

/**
 * <p/>
 * 页面状态 根布局
 */
public class PageStatusFrameLayout extends LayerFrameLayout {

    public PageStatusFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public PageStatusFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageStatusFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // NORMAL (0) gets no layer here; the four other statuses map to their own layout
        // resources.
        registerDefaultStatuses();
    }

    private void registerDefaultStatuses() {
        addLayer(PageStatus.EMPTY.getStatus(), R.layout.layout_page_status_empty);
        addLayer(PageStatus.CONNECTION_FAILURE.getStatus(), R.layout.layout_page_status_net_connect_failed);
        addLayer(PageStatus.PERMISSION_DENY.getStatus(), R.layout.layout_page_status_permission_deny);
        addLayer(PageStatus.SERVER_MAINTAINING.getStatus(), R.layout.layout_page_status_server_maintaining);
    }

    /**
     * Passes the enum's code, for example 2 for CONNECTION_FAILURE, as the current layer id.
     */
    public void setStatus(PageStatus status) {
        setCurrentLayerId(status.getStatus());
    }
}
