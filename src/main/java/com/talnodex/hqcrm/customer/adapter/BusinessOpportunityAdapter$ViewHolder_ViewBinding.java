/*
 * Connects a BusinessOpportunityAdapter.ViewHolder to its item layout. The constructor looks up
 * each required view in the source view by id and stores it in the matching holder field, and
 * unbind clears those fields again. Unbinding works once: a second call finds the target already
 * cleared and throws IllegalStateException.
 */
package com.talnodex.hqcrm.customer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BusinessOpportunityAdapter$ViewHolder_ViewBinding<T extends BusinessOpportunityAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BusinessOpportunityAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has the wrong
    // type, and the message names the field.
    target.projectname = Utils.findRequiredViewAsType(source, R.id.projectname, "field 'projectname'", TextView.class);
    target.project_director = Utils.findRequiredViewAsType(source, R.id.project_director, "field 'project_director'", TextView.class);
    target.work_record = Utils.findRequiredViewAsType(source, R.id.work_record, "field 'work_record'", TextView.class);
    target.projectstage = Utils.findRequiredViewAsType(source, R.id.projectstage, "field 'projectstage'", TextView.class);
    target.receipts_value = Utils.findRequiredViewAsType(source, R.id.receipts_value, "field 'receipts_value'", TextView.class);
    target.line_top = Utils.findRequiredView(source, R.id.line_top, "field 'line_top'");
    target.line_bottom = Utils.findRequiredView(source, R.id.line_bottom, "field 'line_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.projectname = null;
    target.project_director = null;
    target.work_record = null;
    target.projectstage = null;
    target.receipts_value = null;
    target.line_top = null;
    target.line_bottom = null;

    this.target = null;
  }
}
