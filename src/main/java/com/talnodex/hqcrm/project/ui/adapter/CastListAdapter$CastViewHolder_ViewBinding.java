/*
 * Connects a CastListAdapter.CastViewHolder to its row layout: the constructor looks up ten views
 * in the inflated row by resource id and stores them in the holder's fields, and unbind clears
 * them again. Lookups go through the required-view helpers. A row layout that lacks one of these
 * ids therefore fails when the holder is bound, with an exception naming the field, instead of
 * leaving a null field for bindItem to hit later.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CastListAdapter$CastViewHolder_ViewBinding<T extends CastListAdapter.CastViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CastListAdapter$CastViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Eight lookups also check that the view is a TextView. castdetail_type_layout and b_o_layout
    // are taken as plain View, because the adapter only toggles their visibility.
    target.castdetail_expense_code = Utils.findRequiredViewAsType(source, R.id.castdetail_expense_code, "field 'castdetail_expense_code'", TextView.class);
    target.castdetail_cast_time = Utils.findRequiredViewAsType(source, R.id.castdetail_cast_time, "field 'castdetail_cast_time'", TextView.class);
    target.castdetail_money = Utils.findRequiredViewAsType(source, R.id.castdetail_money, "field 'castdetail_money'", TextView.class);
    target.castdetail_type_layout = Utils.findRequiredView(source, R.id.castdetail_type_layout, "field 'castdetail_type_layout'");
    target.castdetail_type = Utils.findRequiredViewAsType(source, R.id.castdetail_type, "field 'castdetail_type'", TextView.class);
    target.castdetail_approve = Utils.findRequiredViewAsType(source, R.id.castdetail_approve, "field 'castdetail_approve'", TextView.class);
    target.castdetail_creator_info = Utils.findRequiredViewAsType(source, R.id.castdetail_creator_info, "field 'castdetail_creator_info'", TextView.class);
    target.b_o_layout = Utils.findRequiredView(source, R.id.b_o_layout, "field 'b_o_layout'");
    target.b_o_name_key = Utils.findRequiredViewAsType(source, R.id.b_o_name_key, "field 'b_o_name_key'", TextView.class);
    target.b_o_name = Utils.findRequiredViewAsType(source, R.id.b_o_name, "field 'b_o_name'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.castdetail_expense_code = null;
    target.castdetail_cast_time = null;
    target.castdetail_money = null;
    target.castdetail_type_layout = null;
    target.castdetail_type = null;
    target.castdetail_approve = null;
    target.castdetail_creator_info = null;
    target.b_o_layout = null;
    target.b_o_name_key = null;
    target.b_o_name = null;

    // Clearing the target last is what lets the null check above detect a repeated call.
    this.target = null;
  }
}
