/*
 * The constructor finds each view in source by id, casts it, stores it in the target's fields and
 * connects the clickable views to the target's handlers. It keeps its own references to the five
 * clickable views so unbind can detach their listeners. unbind clears the target's fields, then
 * those listeners, then the target, and calling it a second time throws.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Binds CRMFunnelSettings' views by id: the title, the labels and values of the two funnels, and
 * the clicks that open a funnel (its label or its content row) or go back.
 */
public class CRMFunnelSettings_ViewBinding<T extends CRMFunnelSettings> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The five clickable views are kept here because the two content rows are not fields of the
   * target, and unbind needs them all.
   */
  private View viewTopLeft;

  private View viewFunnel1Label;

  private View viewFunnel1Content;

  private View viewFunnel2Label;

  private View viewFunnel2Content;

  @UiThread
  public CRMFunnelSettings_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'top_left_text' and method 'onBack'");
    target.top_left_text = Utils.castView(view, R.id.top_left_text, "field 'top_left_text'", TextView.class);
    viewTopLeft = view;
    // ButterKnife's debouncing listener drops a click that arrives before the last one has been
    // let through, so a double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.funnel1_label, "field 'funnel1_label' and method 'onFunnel1Click'");
    target.funnel1_label = Utils.castView(view, R.id.funnel1_label, "field 'funnel1_label'", TextView.class);
    viewFunnel1Label = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunnel1Click(v);
      }
    });
    // The label and the content row call the same handler, each passing itself, so the handler can
    // tell from v which one was tapped.
    view = Utils.findRequiredView(source, R.id.funnel1_content, "method 'onFunnel1Click'");
    viewFunnel1Content = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunnel1Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.funnel2_label, "field 'funnel2_label' and method 'onFunnel2Click'");
    target.funnel2_label = Utils.castView(view, R.id.funnel2_label, "field 'funnel2_label'", TextView.class);
    viewFunnel2Label = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunnel2Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.funnel2_content, "method 'onFunnel2Click'");
    viewFunnel2Content = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunnel2Click(v);
      }
    });
    target.salestage_value = Utils.findRequiredViewAsType(source, R.id.salestage_value, "field 'salestage_value'", TextView.class);
    target.contact_value = Utils.findRequiredViewAsType(source, R.id.contact_value, "field 'contact_value'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, once target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_left_text = null;
    target.top_activity_name = null;
    target.funnel1_label = null;
    target.funnel2_label = null;
    target.salestage_value = null;
    target.contact_value = null;
    target.constraintLayout = null;

    // Detaching the listeners stops the views from holding handlers that point back to the target.
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewFunnel1Label.setOnClickListener(null);
    viewFunnel1Label = null;
    viewFunnel1Content.setOnClickListener(null);
    viewFunnel1Content = null;
    viewFunnel2Label.setOnClickListener(null);
    viewFunnel2Label = null;
    viewFunnel2Content.setOnClickListener(null);
    viewFunnel2Content = null;

    // target is cleared last, so the guard above throws on any later call.
    this.target = null;
  }
}
