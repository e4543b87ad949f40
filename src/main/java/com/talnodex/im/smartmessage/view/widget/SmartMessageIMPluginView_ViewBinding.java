/*
 * Connects a SmartMessageIMPluginView to its layout. The constructor assigns the title,
 * plugin-name and content-container fields and routes clicks on the container to
 * target.onClickView through a DebouncingOnClickListener. unbind nulls those fields and the
 * listener, and the cleared target makes a second unbind throw IllegalStateException.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SmartMessageIMPluginView_ViewBinding<T extends SmartMessageIMPluginView> implements Unbinder {
    protected T target;

    private View containerView;

    @UiThread
    public SmartMessageIMPluginView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // missing or the view has a different type.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.pluginNameView = Utils.findRequiredViewAsType(source, R.id.plugin_name, "field 'pluginNameView'", TextView.class);
        target.contentContainerView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainerView'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.container, "method 'onClickView'");
        this.containerView = view;
        // Repeat clicks that arrive before the debounce reset are dropped, so one quick double tap
        // starts PluginActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleTextView = null;
        target.pluginNameView = null;
        target.contentContainerView = null;

        // Removing the listener also drops the anonymous class's reference to the target.
        this.containerView.setOnClickListener(null);
        this.containerView = null;

        this.target = null;
    }
}
