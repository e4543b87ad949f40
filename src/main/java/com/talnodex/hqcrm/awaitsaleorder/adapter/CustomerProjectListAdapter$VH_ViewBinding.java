/*
 * Binds the three TextView fields of CustomerProjectListAdapter.VH to views in a row and clears
 * them again on unbind. The constructor finds each view by id in source and throws if a view is
 * missing or is not a TextView. unbind works only once: it nulls target first, so any second call
 * hits the null check and throws.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CustomerProjectListAdapter$VH_ViewBinding<T extends CustomerProjectListAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerProjectListAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.projectname = Utils.findRequiredViewAsType(source, R.id.projectname, "field 'projectname'", TextView.class);
    target.projectmembers = Utils.findRequiredViewAsType(source, R.id.projectmembers, "field 'projectmembers'", TextView.class);
    target.projectstage = Utils.findRequiredViewAsType(source, R.id.projectstage, "field 'projectstage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectname = null;
    target.projectmembers = null;
    target.projectstage = null;
  }
}
