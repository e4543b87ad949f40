/*
 * A FrameLayout that inflates its own status layout and keeps one child view per Status. setStatus
 * shows the child registered for the chosen status and hides every other registered child. The
 * constructor fills the map, and setStatus walks it to set visibility.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 描述：网络异常状态布局
 * 设置状态：{@link NetStatusView#setStatus(Status)}
 */
public class NetStatusView extends FrameLayout {

    public enum Status {
        NET_ERROR
    }

    /**
     * Filled once in the constructor. With the single NET_ERROR status, it holds one entry.
     */
    private Map<Status, View> statusViews;

    public NetStatusView(@NonNull Context context) {
        this(context, null);
    }

    public NetStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetStatusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_net_status_view, this);
        statusViews = new HashMap<>();
        // Must come after the inflate call, because putStatusView looks the view up among the
        // children just inflated. An id that is not in the layout is stored as null.
        putStatusView(Status.NET_ERROR,R.id.layout_net_error);
    }

    private void putStatusView(Status status, @IdRes int layoutId) {
        statusViews.put(status, findViewById(layoutId));
    }

    public void setStatus(Status status){
        if(status == null){
            throw new IllegalArgumentException("status can not be null");
        }

        Set<Map.Entry<Status, View>> entrySet = statusViews.entrySet();
        for(Map.Entry<Status, View> entry : entrySet){
            if(entry != null){
                Status key = entry.getKey();
                View view = entry.getValue();
                // Null views, such as one stored for an id missing from the layout, are skipped
                // instead of toggled.
                if(key != null && view != null){
                    view.setVisibility(key == status ? VISIBLE : GONE);
                }
            }
        }
    }
}
