/*
 * Binds the card_view TextView of one filter card into FilterViewHolder.cardView, and clears it on
 * unbind. A second unbind throws because target is nulled at the end of the first.
 */
package com.talnodex.hqcrm.contract.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ContractListFragment$FilterViewHolder_ViewBinding<T extends ContractListFragment.FilterViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ContractListFragment$FilterViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // card_view must exist in the row layout and be a TextView, or binding fails here.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cardView = null;

        this.target = null;
    }
}
