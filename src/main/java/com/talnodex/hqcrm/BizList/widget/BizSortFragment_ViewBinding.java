/*
 * Binds and releases the RecyclerView field of a BizSortFragment. The constructor looks up
 * R.id.recycleview in the inflated view and stores it on the fragment, and unbind clears that
 * field and the held target.
 */
package com.talnodex.hqcrm.BizList.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizSortFragment_ViewBinding<T extends BizSortFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BizSortFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception when the layout has no view with this id or the view is not a
        // RecyclerView.
        target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycleview = null;

        this.target = null;
    }
}
