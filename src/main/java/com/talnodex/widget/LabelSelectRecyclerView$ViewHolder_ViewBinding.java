package com.talnodex.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * The binding of a LabelSelectRecyclerView row holder; the holders' own bindings extend it with
 * their views.
 */
public class LabelSelectRecyclerView$ViewHolder_ViewBinding<T extends LabelSelectRecyclerView.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LabelSelectRecyclerView$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
