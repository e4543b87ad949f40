/*
 * Connects a SingleCallDetailActivity to its layout. The constructor looks up the required views,
 * fills the target's fields and attaches debounced click listeners for back, call-again and
 * add-record; unbind clears both the fields and the listeners. The three clickable views are kept
 * here so unbind can remove their listeners after the target's fields are nulled.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SingleCallDetailActivity_ViewBinding<T extends SingleCallDetailActivity> implements Unbinder {
  protected T target;

  private View viewTopLeftText;

  private View viewTvCallagain;

  /**
   * The add-record view has no field on the target, so this is the only reference kept, and unbind
   * needs it to detach the listener.
   */
  private View viewTvAddrecord;

  @UiThread
  public SingleCallDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClick(v);
      }
    });
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_callagain, "field 'tvCallagain' and method 'onCallAgainClick'");
    target.tvCallagain = Utils.castView(view, R.id.tv_callagain, "field 'tvCallagain'", TextView.class);
    viewTvCallagain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallAgainClick(v);
      }
    });
    // Still required, so a layout without tv_addrecord fails at bind time even though no field is
    // set from it.
    view = Utils.findRequiredView(source, R.id.tv_addrecord, "method 'onAddRecordClick'");
    viewTvAddrecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddRecordClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before any of the nulled view references are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    // Only the five field-backed views are nulled; the add-record view was never assigned to the
    // target.
    target.tvCallagain = null;

    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTvCallagain.setOnClickListener(null);
    viewTvCallagain = null;
    viewTvAddrecord.setOnClickListener(null);
    viewTvAddrecord = null;

    this.target = null;
  }
}
