/*
 * Binds each view field of a ProjectListAdapter.ProjectViewHolder to its child view in an item
 * layout, and later clears those fields again. The constructor looks up all ten views by resource
 * id through Butter Knife's Utils and checks each one's type. It keeps the holder as target until
 * unbind nulls the same ten fields and then target, so unbind can succeed only once per binding.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectListAdapter$ProjectViewHolder_ViewBinding<T extends ProjectListAdapter.ProjectViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled in; unbind sets it to null, which marks the binding as
   * cleared.
   */
  protected T target;

  @UiThread
  public ProjectListAdapter$ProjectViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the quoted field name goes into the message, so the layout must hold all ten ids.
    target.project_name = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'project_name'", TextView.class);
    target.salestage = Utils.findRequiredViewAsType(source, R.id.salestage, "field 'salestage'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.customer, "field 'customer'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.moneytext = Utils.findRequiredViewAsType(source, R.id.moneytext, "field 'moneytext'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.descIcon = Utils.findRequiredViewAsType(source, R.id.desc_icon, "field 'descIcon'", ImageView.class);
    target.customerIcon = Utils.findRequiredViewAsType(source, R.id.customer_icon, "field 'customerIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.project_name = null;
    target.salestage = null;
    target.customer = null;
    target.money = null;
    target.desc = null;
    target.moneytext = null;
    target.constraintLayout = null;
    target.note = null;
    target.descIcon = null;
    target.customerIcon = null;

    // Cleared last, so a repeat call fails at the check above.
    this.target = null;
  }
}
