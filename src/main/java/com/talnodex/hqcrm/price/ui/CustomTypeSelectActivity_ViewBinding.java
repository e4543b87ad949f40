/*
 * Connects CustomTypeSelectActivity to its layout: the constructor looks up the list view and the
 * back and confirm buttons, failing if any is missing, and routes both clicks to onViewClicked;
 * unbind undoes all of this.
 */
package com.talnodex.hqcrm.price.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CustomTypeSelectActivity_ViewBinding<T extends CustomTypeSelectActivity> implements Unbinder {
    protected T target;

    private View viewTvBack;

    private View viewTvConfirm;

    @UiThread
    public CustomTypeSelectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.rvCustomType = Utils.findRequiredViewAsType(source, R.id.rv_custom_type, "field 'rvCustomType'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        viewTvBack = view;
        // The debouncing listener drops a tap that arrives before the previous one has finished,
        // so confirm cannot fire twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the target and views were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvCustomType = null;

        // Listeners are removed so the buttons no longer hold a reference back to the activity.
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;

        this.target = null;
    }
}
