/*
 * Binds ListActivityByCustomer's fields to views found by id under a root view and wires three
 * click listeners: the top-left text to onleftBack, and both the top-right text and the
 * add-project text to onRightTopClick. The views with listeners are held so unbind can detach
 * them; unbind clears all eight bound fields and may run only once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ListActivityByCustomer_ViewBinding<T extends ListActivityByCustomer> implements Unbinder {
  protected T target;

  private View topLeftView;

  private View topRightView;

  private View addCrmprojectView;

  @UiThread
  public ListActivityByCustomer_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onleftBack'");
    // The same view found by findRequiredView is cast rather than looked up again, so field and
    // listener share one instance.
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onleftBack();
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onRightTopClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightTopClick();
      }
    });
    target.projectList = Utils.findRequiredViewAsType(source, R.id.project_list, "field 'projectList'", RecyclerView.class);
    target.noprojecttip = Utils.findRequiredViewAsType(source, R.id.noprojecttip, "field 'noprojecttip'", TextView.class);
    // Wired to the same handler as the top-right text, so both entries start the same new-project
    // screen.
    view = Utils.findRequiredView(source, R.id.add_crmproject, "field 'addCrmproject' and method 'onRightTopClick'");
    target.addCrmproject = Utils.castView(view, R.id.add_crmproject, "field 'addCrmproject'", TextView.class);
    addCrmprojectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightTopClick();
      }
    });
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBack = null;
    target.topLeftText = null;
    target.topActivityName = null;
    target.topRightText = null;
    target.projectList = null;
    target.noprojecttip = null;
    target.addCrmproject = null;
    target.constraintLayout = null;

    // Detaching listeners stops the views from keeping the activity reachable after unbinding.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    addCrmprojectView.setOnClickListener(null);
    addCrmprojectView = null;

    this.target = null;
  }
}
