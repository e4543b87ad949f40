/*
 * Binds the fragment's column list and empty-state container to views found by id in the given
 * root, and clears them again on unbind.
 */
package com.talnodex.customer.column.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChooseCustomerColumnFragment_ViewBinding<T extends ChooseCustomerColumnFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ChooseCustomerColumnFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recentChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.recent_chat_list, "field 'recentChatRecyclerView'", RecyclerView.class);
        // The empty container is taken as a plain View, so no type check is made, only that the id
        // exists.
        target.emptyContainerView = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainerView'");

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recentChatRecyclerView = null;
        target.emptyContainerView = null;

        this.target = null;
    }
}
