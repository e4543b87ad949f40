/*
 * Connects an ApproveOrDailyTemplateDialogFragment to its layout: the constructor puts the grid
 * into the fragment's field and routes clicks on the cancel view to cancel(), and unbind() undoes
 * both.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.GridItemPagerView;
import com.talnodex.mgm.R;

public class ApproveOrDailyTemplateDialogFragment_ViewBinding<T extends ApproveOrDailyTemplateDialogFragment> implements Unbinder {
    protected T target;

    private View cancelView;

    @UiThread
    public ApproveOrDailyTemplateDialogFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // Throws if the layout lacks R.id.grid_item_container or if it is not a GridItemPagerView,
        // naming the field in the message.
        target.gridItemPagerView = Utils.findRequiredViewAsType(source, R.id.grid_item_container, "field 'gridItemPagerView'", GridItemPagerView.class);
        cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        // The debouncing listener drops clicks that come too soon after one another, so a double
        // tap calls cancel only once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.gridItemPagerView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        this.target = null;
    }
}
