/*
 * Connects ProjectCloseReasonActivity's annotated fields and handlers to views found under a
 * source view, and disconnects them in unbind. The constructor looks up each required id and
 * assigns the target's fields. It attaches click listeners for the back and submit texts and a
 * touch listener for the voice button. The three views that carry listeners are kept in private
 * fields so unbind can detach them. unbind can run once; a second call throws because target is
 * then null.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectCloseReasonActivity_ViewBinding<T extends ProjectCloseReasonActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; null marks bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener attached to it.
   */
  private View topLeftTextView;

  private View topRightTextView;

  private View xunfeiBtnView;

  @UiThread
  public ProjectCloseReasonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is absent, so a layout
    // missing any of these ids fails at bind time rather than later.
    target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftBackClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // A debounced listener drops rapid repeated clicks, which also limits duplicate calls of
    // onLeftBackClick and, below, closeProject.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBackClick();
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'closeProject'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeProject();
      }
    });
    target.close_tip = Utils.findRequiredViewAsType(source, R.id.close_tip, "field 'close_tip'", TextView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    // The voice button has no field; only its touch handler is bound, and voiceTouch's return
    // value decides whether the gesture is consumed.
    view = Utils.findRequiredView(source, R.id.xunfei_btn, "method 'voiceTouch'");
    xunfeiBtnView = view;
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
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBack = null;
    target.topLeftText = null;
    target.topActivityName = null;
    target.topRightText = null;
    target.close_tip = null;
    target.etReason = null;
    target.constraintLayout = null;

    // Listeners are removed before the references are dropped so the views no longer reach the
    // activity through the anonymous listener classes.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    xunfeiBtnView.setOnTouchListener(null);
    xunfeiBtnView = null;

    this.target = null;
  }
}
