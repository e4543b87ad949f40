/*
 * ButterKnife view binding for CustomerRelatedWorkFragmentNew. The constructor looks up R.id.items
 * as a RecyclerView and stores it in the fragment's items field; unbind clears that field and the
 * target.
 */
package com.talnodex.customer.page.detail.relatedwork;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CustomerRelatedWorkFragmentNew_ViewBinding<T extends CustomerRelatedWorkFragmentNew> implements Unbinder {
    protected T target;

    @UiThread
    public CustomerRelatedWorkFragmentNew_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has another type.
        target.items = Utils.findRequiredViewAsType(source, R.id.items, "field 'items'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.items = null;

        this.target = null;
    }
}
