/*
 * Binds the strip's confirm button and horizontal list to views found by id in the given root, and
 * clears them again on unbind.
 */
package com.talnodex.customer.column.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChoosedCustomerColumnHorizontalView_ViewBinding<T extends ChoosedCustomerColumnHorizontalView> implements Unbinder {
    protected T target;

    @UiThread
    public ChoosedCustomerColumnHorizontalView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view is of another type.
        target.btnSiftConfirm = Utils.findRequiredViewAsType(source, R.id.btn_sift_confirm, "field 'btnSiftConfirm'", Button.class);
        target.choosedRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_choosed, "field 'choosedRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnSiftConfirm = null;
        target.choosedRecyclerView = null;

        this.target = null;
    }
}
