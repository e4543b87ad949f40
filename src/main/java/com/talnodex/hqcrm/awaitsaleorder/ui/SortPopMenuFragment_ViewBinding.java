/*
 * Assigns SortPopMenuFragment's recycleview field from the view with id recycleview under a given
 * root, and nulls it on unbind. ButterKnife.bind in the fragment's onCreateView creates this
 * binding, so the field is set before setupList uses it.
 */
package com.talnodex.hqcrm.awaitsaleorder.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SortPopMenuFragment_ViewBinding<T extends SortPopMenuFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SortPopMenuFragment_ViewBinding(T target, View source) {
        this.target = target;


        // Throws if the view is missing or is not a RecyclerView; the quoted field name goes into
        // the error message.
        target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end of the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycleview = null;

        this.target = null;
    }
}
