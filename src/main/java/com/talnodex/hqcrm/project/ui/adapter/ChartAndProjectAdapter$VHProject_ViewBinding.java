/*
 * Binds a ChartAndProjectAdapter.VHProject to its project row by looking up seven views by id and
 * assigning them to the holder's fields: six as TextView and one as ConstraintLayout. unbind
 * clears those fields and the target. A second call to unbind throws IllegalStateException because
 * target is already null.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChartAndProjectAdapter$VHProject_ViewBinding<T extends ChartAndProjectAdapter.VHProject> implements Unbinder {
  protected T target;

  @UiThread
  public ChartAndProjectAdapter$VHProject_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the row layout lacks the id or holds a
    // different view type there.
    target.projectName = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'projectName'", TextView.class);
    target.salestage = Utils.findRequiredViewAsType(source, R.id.salestage, "field 'salestage'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.customer, "field 'customer'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.moneytext = Utils.findRequiredViewAsType(source, R.id.moneytext, "field 'moneytext'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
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
