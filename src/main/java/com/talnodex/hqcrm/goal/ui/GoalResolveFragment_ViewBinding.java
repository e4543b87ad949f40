/*
 * Binds the fragment's recycler_view to its recyclerView field and clears that field on unbind.
 * The lookup throws when the layout lacks the id or the view is not a RecyclerView. A second
 * unbind throws because target is already null by then.
 */
package com.talnodex.hqcrm.goal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalResolveFragment_ViewBinding<T extends GoalResolveFragment> implements Unbinder {
    protected T target;

    @UiThread
    public GoalResolveFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
