/*
 * Connects ProjectDetailContractFragment's four view fields to the views with matching ids in an
 * inflated layout, and clears them again on unbind. Lookups are required ones, so a missing id
 * fails at bind time rather than leaving a field null.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class ProjectDetailContractFragment_ViewBinding<T extends ProjectDetailContractFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ProjectDetailContractFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is absent or the
        // view has the wrong type.
        target.rv_contractlist = Utils.findRequiredViewAsType(source, R.id.rv_contractlist, "field 'rv_contractlist'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.cast_value = Utils.findRequiredViewAsType(source, R.id.cast_value, "field 'cast_value'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rv_contractlist = null;
        target.swipeToLoadLayout = null;
        target.emptyView = null;
        target.cast_value = null;

        this.target = null;
    }
}
