/*
 * Fills the card_view field of a FilterCardAdapter.ViewHolder from its item view and clears it
 * again on unbind. unbind works once; a second call finds target null and throws.
 */
package com.talnodex.hqcrm.publicsea.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class FilterCardAdapter$ViewHolder_ViewBinding<T extends FilterCardAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FilterCardAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife fails here if the layout lacks card_view or it is not a TextView.
    target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.card_view = null;

    // Nulling target marks the binding as spent, which is what makes a repeat unbind throw.
    this.target = null;
  }
}
