/*
 * Connects a BusinessOpportunityListAdapter.ViewHolder to its row layout. The constructor finds
 * each required view by id, including the root ConstraintLayout, and assigns it to the matching
 * holder field. unbind sets all seven fields and the stored target back to null. After one unbind
 * the target is gone, so a second call throws IllegalStateException.
 */
package com.talnodex.hqcrm.customer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BusinessOpportunityListAdapter$ViewHolder_ViewBinding<T extends BusinessOpportunityListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BusinessOpportunityListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The field projectName is bound to the id project_name. The description string names the
    // field, not the id, so a failed lookup reports "field 'projectName'".
    target.projectName = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'projectName'", TextView.class);
    target.salestage = Utils.findRequiredViewAsType(source, R.id.salestage, "field 'salestage'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.customer, "field 'customer'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.moneytext = Utils.findRequiredViewAsType(source, R.id.moneytext, "field 'moneytext'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.projectName = null;
    target.salestage = null;
    target.customer = null;
    target.money = null;
    target.desc = null;
    target.moneytext = null;
    target.constraintLayout = null;

    this.target = null;
  }
}
