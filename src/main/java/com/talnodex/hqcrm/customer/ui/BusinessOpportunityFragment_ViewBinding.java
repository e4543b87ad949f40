/*
 * Binds projectList, noprojecttip and addCrmproject of a BusinessOpportunityFragment and routes
 * clicks on the add view to newBusinessOpportunity. Each view is required, so a missing id or a
 * wrong type fails while binding, with the quoted field and method names in the message. The add
 * view is also kept in addCrmprojectView so unbind can remove its listener. unbind may run only
 * once, and a second call throws IllegalStateException.
 */
package com.talnodex.hqcrm.customer.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;

import com.talnodex.mgm.R;

public class BusinessOpportunityFragment_ViewBinding<T extends BusinessOpportunityFragment> implements Unbinder {
  protected T target;

  private View addCrmprojectView;

  @UiThread
  public BusinessOpportunityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.projectList = Utils.findRequiredViewAsType(source, R.id.project_list, "field 'projectList'", IRecyclerView.class);
    target.noprojecttip = Utils.findRequiredViewAsType(source, R.id.noprojecttip, "field 'noprojecttip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_crmproject, "field 'addCrmproject' and method 'newBusinessOpportunity'");
    target.addCrmproject = Utils.castView(view, R.id.add_crmproject, "field 'addCrmproject'", TextView.class);
    addCrmprojectView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in the same frame, so a
    // fast double tap starts the new-project screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.newBusinessOpportunity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.projectList = null;
    target.noprojecttip = null;
    target.addCrmproject = null;

    // The listener is cleared before the reference is dropped, so the view no longer holds the
    // fragment through the anonymous listener.
    addCrmprojectView.setOnClickListener(null);
    addCrmprojectView = null;

    this.target = null;
  }
}
