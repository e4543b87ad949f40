/*
 * Resolves seven views of a project list row from the row view into the holder: six TextViews and
 * the constraintLayout container. Unbind sets them back to null. The target reference is the
 * binding's only state; it lives from construction to the first unbind, and any further unbind
 * throws IllegalStateException.
 */
package com.talnodex.hqcrm.report.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectListAdapter$ViewHolder_ViewBinding<T extends ProjectListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.project_name = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'project_name'", TextView.class);
    target.salestage = Utils.findRequiredViewAsType(source, R.id.salestage, "field 'salestage'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.customer, "field 'customer'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.moneytext = Utils.findRequiredViewAsType(source, R.id.moneytext, "field 'moneytext'", TextView.class);
    // The container is looked up by id like the text views, so the layout must give it the
    // constraintLayout id and a ConstraintLayout type.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.project_name = null;
    target.salestage = null;
    target.customer = null;
    target.money = null;
    target.desc = null;
    target.moneytext = null;
    target.constraintLayout = null;

    // Clearing target is what makes the null check above catch a second unbind.
    this.target = null;
  }
}
