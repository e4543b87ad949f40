/*
 * Finds the required name view of a partner search row and stores it in the holder. unbind nulls
 * that view and the target, and it throws if called again after the target has been cleared.
 */
package com.talnodex.hqcrm.partner.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PartnerSearchAdapter$ViewHolder_ViewBinding<T extends PartnerSearchAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PartnerSearchAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;

        this.target = null;
    }
}
