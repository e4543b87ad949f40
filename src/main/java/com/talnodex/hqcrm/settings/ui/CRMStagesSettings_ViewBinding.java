/*
 * Connects the views of CRMStagesSettings to its fields and sends five view clicks to its handler
 * methods. The constructor looks up each view by id and fails on a missing or wrongly typed view.
 * unbind undoes all of this and may run only once.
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

import com.talnodex.hqcrm.crmcommon.widget.ExpandDragsortListView;

import com.talnodex.mgm.R;

/**
 * Keeps the target and every clicked view so unbind can clear both.
 */
public class CRMStagesSettings_ViewBinding<T extends CRMStagesSettings> implements Unbinder {
  protected T target;

  private View viewTopRightText;

  private View viewTopLeftText;

  private View viewSetFunnel;

  private View viewAddStage;

  private View viewSetFunnelBackground;

  @UiThread
  public CRMStagesSettings_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.dslv = Utils.findRequiredViewAsType(source, R.id.dslv, "field 'dslv'", ExpandDragsortListView.class);
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'onTopRightClick'");
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    viewTopRightText = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap on save sends
    // one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopRightClick(v);
      }
    });
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'top_left_text' and method 'onBaCK'");
    target.top_left_text = Utils.castView(view, R.id.top_left_text, "field 'top_left_text'", TextView.class);
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBaCK(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_funnel, "field 'set_funnel' and method 'onFunnelSetClick'");
    target.set_funnel = Utils.castView(view, R.id.set_funnel, "field 'set_funnel'", TextView.class);
    viewSetFunnel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunnelSetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_stage, "field 'add_stage' and method 'onAddStage'");
    target.add_stage = Utils.castView(view, R.id.add_stage, "field 'add_stage'", TextView.class);
    viewAddStage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddStage(v);
      }
    });
    target.titleDesc = Utils.findRequiredViewAsType(source, R.id.title_desc, "field 'titleDesc'", TextView.class);
    // This view has no field, only a click handler, so only the View reference is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.set_funnel_background, "method 'onFunnelBackgroundClick'");
    viewSetFunnelBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunnelBackgroundClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dslv = null;
    target.top_activity_name = null;
    target.top_right_text = null;
    target.constraintLayout = null;
    target.top_left_text = null;
    target.set_funnel = null;
    target.add_stage = null;
    target.titleDesc = null;

    // Listeners are cleared before the references are dropped, so the views no longer point back
    // to the activity.
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewSetFunnel.setOnClickListener(null);
    viewSetFunnel = null;
    viewAddStage.setOnClickListener(null);
    viewAddStage = null;
    viewSetFunnelBackground.setOnClickListener(null);
    viewSetFunnelBackground = null;

    this.target = null;
  }
}
