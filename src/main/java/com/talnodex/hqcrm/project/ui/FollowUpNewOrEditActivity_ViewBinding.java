/*
 * Connects FollowUpNewOrEditActivity's annotated fields and handlers to views found by id under a
 * root view. The constructor looks up each required view, casts it to the field's type, and
 * installs click listeners forwarding to onLeftBackClick, onRightClick, onRecordTypeClick and
 * onContactClick, plus a touch listener forwarding to voiceTouch. The views carrying listeners are
 * kept in private fields so unbind can detach them; unbind clears every bound field and works
 * once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class FollowUpNewOrEditActivity_ViewBinding<T extends FollowUpNewOrEditActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  private View topRightView;

  private View recordTypeBackView;

  private View contactBackView;

  private View voiceButton;

  @UiThread
  public FollowUpNewOrEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field if the layout lacks the id, so a
    // renamed layout id surfaces at bind time.
    target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftBackClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBackClick(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onRightClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap on
    // the confirm text does not call onRightClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_type_back, "field 'recordTypeBack' and method 'onRecordTypeClick'");
    target.recordTypeBack = view;
    recordTypeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordTypeClick(p0);
      }
    });
    target.recordTypeLabel = Utils.findRequiredViewAsType(source, R.id.record_type_label, "field 'recordTypeLabel'", TextView.class);
    target.recordTypeArrow = Utils.findRequiredViewAsType(source, R.id.record_type_arrow, "field 'recordTypeArrow'", ImageView.class);
    target.recordTypeValue = Utils.findRequiredViewAsType(source, R.id.record_type_value, "field 'recordTypeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contact_back, "field 'contactBack' and method 'onContactClick'");
    target.contactBack = view;
    contactBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClick(p0);
      }
    });
    target.contactLabel = Utils.findRequiredViewAsType(source, R.id.contact_label, "field 'contactLabel'", TextView.class);
    target.contactArrow = Utils.findRequiredViewAsType(source, R.id.contact_arrow, "field 'contactArrow'", ImageView.class);
    target.contactValue = Utils.findRequiredViewAsType(source, R.id.contact_value, "field 'contactValue'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.xunfei_btn, "method 'voiceTouch'");
    voiceButton = view;
    // A plain touch listener, not debounced, so every motion event reaches voiceTouch and its
    // return value decides whether the gesture is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.voiceTouch(p1);
      }
    });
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
    target.recordTypeBack = null;
    target.recordTypeLabel = null;
    target.recordTypeArrow = null;
    target.recordTypeValue = null;
    target.contactBack = null;
    target.contactLabel = null;
    target.contactArrow = null;
    target.contactValue = null;
    target.etDesc = null;
    target.constraintLayout = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // classes after unbinding.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    recordTypeBackView.setOnClickListener(null);
    recordTypeBackView = null;
    contactBackView.setOnClickListener(null);
    contactBackView = null;
    voiceButton.setOnTouchListener(null);
    voiceButton = null;

    // Nulling target marks the binding as released, which the check at the start of unbind relies
    // on.
    this.target = null;
  }
}
