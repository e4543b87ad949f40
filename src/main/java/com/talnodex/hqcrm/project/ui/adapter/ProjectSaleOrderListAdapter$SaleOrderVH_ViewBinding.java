/*
 * Binds the eleven view fields of ProjectSaleOrderListAdapter.SaleOrderVH to children of a sale
 * order row by resource id, and clears them on unbind. The text fields and the layout are looked
 * up with a type check, while the three lines are taken as plain View through findRequiredView.
 * target stays set from the constructor until unbind nulls every field and then target, so a
 * second call throws IllegalStateException.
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

public class ProjectSaleOrderListAdapter$SaleOrderVH_ViewBinding<T extends ProjectSaleOrderListAdapter.SaleOrderVH> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectSaleOrderListAdapter$SaleOrderVH_ViewBinding(T target, View source) {
    this.target = target;

    target.saleorderLabel = Utils.findRequiredViewAsType(source, R.id.saleorder_label, "field 'saleorderLabel'", TextView.class);
    target.saleorderValue = Utils.findRequiredViewAsType(source, R.id.saleorder_value, "field 'saleorderValue'", TextView.class);
    // No type check is needed because SaleOrderVH declares the lines as View; a missing id still
    // throws with the field name.
    target.saleorderLine = Utils.findRequiredView(source, R.id.saleorder_line, "field 'saleorderLine'");
    target.salestageLabel = Utils.findRequiredViewAsType(source, R.id.salestage_label, "field 'salestageLabel'", TextView.class);
    target.salestageValue = Utils.findRequiredViewAsType(source, R.id.salestage_value, "field 'salestageValue'", TextView.class);
    target.salestageLine = Utils.findRequiredView(source, R.id.salestage_line, "field 'salestageLine'");
    target.contactLabel = Utils.findRequiredViewAsType(source, R.id.contact_label, "field 'contactLabel'", TextView.class);
    target.contactValue = Utils.findRequiredViewAsType(source, R.id.contact_value, "field 'contactValue'", TextView.class);
    target.contactLine = Utils.findRequiredView(source, R.id.contact_line, "field 'contactLine'");
    target.saleorderContent = Utils.findRequiredViewAsType(source, R.id.saleorder_content, "field 'saleorderContent'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.saleorderLabel = null;
    target.saleorderValue = null;
    target.saleorderLine = null;
    target.salestageLabel = null;
    target.salestageValue = null;
    target.salestageLine = null;
    target.contactLabel = null;
    target.contactValue = null;
    target.contactLine = null;
    target.saleorderContent = null;
    target.constraintLayout = null;

    // Cleared last, so a repeat call is caught by the check above.
    this.target = null;
  }
}
