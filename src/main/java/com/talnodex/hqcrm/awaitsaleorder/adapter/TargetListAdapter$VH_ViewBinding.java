/*
 * Binds the six TextView fields of TargetListAdapter.VH to the row's views by id, throwing if any
 * view is missing or is not a TextView. unbind clears target before the fields, so it can run only
 * once; a second call throws IllegalStateException. Any new @BindView field in VH needs a matching
 * lookup here and a null in unbind.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class TargetListAdapter$VH_ViewBinding<T extends TargetListAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public TargetListAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.projectName = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'projectName'", TextView.class);
    target.moneytext = Utils.findRequiredViewAsType(source, R.id.moneytext, "field 'moneytext'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.customer, "field 'customer'", TextView.class);
    target.salestage = Utils.findRequiredViewAsType(source, R.id.salestage, "field 'salestage'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectName = null;
    target.moneytext = null;
    target.money = null;
    target.customer = null;
    target.salestage = null;
    target.desc = null;
  }
}
