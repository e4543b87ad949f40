/*
 * Connects a RelativeBOAdapter.ViewHolder to its row by finding the name and role TextViews by id.
 * unbind clears both fields and the target, and throws IllegalStateException if called again.
 */
package com.talnodex.hqcrm.customer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class RelativeBOAdapter$ViewHolder_ViewBinding<T extends RelativeBOAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RelativeBOAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // Each lookup fails at once, naming the field, if the id is missing or the view is not a
    // TextView.
    target.role = Utils.findRequiredViewAsType(source, R.id.role, "field 'role'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.role = null;

    this.target = null;
  }
}
