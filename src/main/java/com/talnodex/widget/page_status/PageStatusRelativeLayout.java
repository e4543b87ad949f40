/*
 * A LayerRelativeLayout that registers the four non-normal status layouts in its constructor and
 * switches layers by PageStatus code.
 */
package com.talnodex.widget.page_status;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.mgm.R;
import com.ray.lib.layout.LayerRelativeLayout;

/**
 * @Description: 页面状态 RelativeLayout
 */
public class PageStatusRelativeLayout extends LayerRelativeLayout {

    /**
     * There is no context-only constructor, so creating one in code needs an AttributeSet
     * argument.
     */
    public PageStatusRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageStatusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Layer ids come from the enum codes 1 to 4; NORMAL (0) is not registered.
        addLayer(PageStatus.EMPTY.getStatus(), R.layout.layout_page_status_empty);
        addLayer(PageStatus.CONNECTION_FAILURE.getStatus(), R.layout.layout_page_status_net_connect_failed);
        addLayer(PageStatus.PERMISSION_DENY.getStatus(), R.layout.layout_page_status_permission_deny);
        addLayer(PageStatus.SERVER_MAINTAINING.getStatus(), R.layout.layout_page_status_server_maintaining);

    }

    public void setStatus(PageStatus status) {
        // Example: PERMISSION_DENY selects layer id 3.
        setCurrentLayerId(status.getStatus());
    }
}
