/*
 * Binds and releases the ProgressBar field of a SwipLoadMoreViewLayout. The constructor looks up
 * R.id.progressbar in the inflated view and stores it on the layout, and unbind clears that field
 * and the held target.
 */
package com.talnodex.hqcrm.BizList.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SwipLoadMoreViewLayout_ViewBinding<T extends SwipLoadMoreViewLayout> implements Unbinder {
    protected T target;

    @UiThread
    public SwipLoadMoreViewLayout_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception when the view has no child with this id or the child is not a
        // ProgressBar.
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.progressbar = null;

        this.target = null;
    }
}
