/*
 * Base binding for every partner row: it stores the holder as target and finds the required name
 * view by id. On unbind it clears that field and the target, and the subclass bindings build on
 * both steps.
 */
package com.talnodex.hqcrm.partner.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PartnerAdapter$ViewHolder_ViewBinding<T extends PartnerAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PartnerAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.tvPartnerName = Utils.findRequiredViewAsType(source, R.id.tvPartnerName, "field 'tvPartnerName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws. Subclasses reach this check first,
        // since CallSuper requires them to call super.unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPartnerName = null;

        this.target = null;
    }
}
