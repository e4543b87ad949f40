/*
 * Connects FollowUpNewOrEditActivity to its layout. The constructor finds each bound view in the
 * root view, casts it where the field has a specific type, and stores it on the activity. It
 * routes clicks on the left title text, the right title text and the record type row to
 * onLeftBackClick, onRightClick and onRecordTypeClick, and sends touches on the voice button to
 * voiceTouch. unbind sets the same fields back to null and removes all four listeners.
 */
package com.talnodex.hqcrm.clue.ui;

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

  /**
   * This field and the three below keep the views that received listeners, so that unbind can
   * remove those listeners again.
   */
  private View topLeftClickView;

  private View topRightClickView;

  private View recordTypeClickView;

  private View voiceTouchView;

  @UiThread
  public FollowUpNewOrEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id throws here, so a layout change shows up as soon as the activity binds.
    target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftBackClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftClickView = view;
    // Debounced, so a quick double tap on the left text calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBackClick(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onRightClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightClickView = view;
    // Debouncing keeps a double tap on confirm from calling onRightClick twice, which would call
    // presenter.save twice when a description is present.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick(p0);
      }
    });
    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    view = Utils.findRequiredView(source, R.id.record_type_back, "field 'recordTypeBack' and method 'onRecordTypeClick'");
    // The record type row is stored in a plain View field, so no cast is needed.
    target.recordTypeBack = view;
    recordTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordTypeClick(p0);
      }
    });
    target.recordTypeLabel = Utils.findRequiredViewAsType(source, R.id.record_type_label, "field 'recordTypeLabel'", TextView.class);
    target.recordTypeArrow = Utils.findRequiredViewAsType(source, R.id.record_type_arrow, "field 'recordTypeArrow'", ImageView.class);
    target.recordTypeValue = Utils.findRequiredViewAsType(source, R.id.record_type_value, "field 'recordTypeValue'", TextView.class);
    target.etDescLine1 = Utils.findRequiredView(source, R.id.et_desc_line1, "field 'etDescLine1'");
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.xunfei_btn, "field 'xunfeiBtn' and method 'voiceTouch'");
    target.xunfeiBtn = Utils.castView(view, R.id.xunfei_btn, "field 'xunfeiBtn'", ImageView.class);
    voiceTouchView = view;
    // A plain touch listener, not debounced, because voiceTouch must see both ACTION_DOWN and
    // ACTION_UP; its return value decides whether the view keeps receiving the rest of the
    // gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.voiceTouch(p1);
      }
    });
    target.etDescLine2 = Utils.findRequiredView(source, R.id.et_desc_line2, "field 'etDescLine2'");
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBack = null;
    target.topLeftText = null;
    target.topActivityName = null;
    target.topRightText = null;
    target.topLine = null;
    target.recordTypeBack = null;
    target.recordTypeLabel = null;
    target.recordTypeArrow = null;
    target.recordTypeValue = null;
    target.etDescLine1 = null;
    target.etDesc = null;
    target.xunfeiBtn = null;
    target.etDescLine2 = null;
    target.constraintLayout = null;

    topLeftClickView.setOnClickListener(null);
    topLeftClickView = null;
    topRightClickView.setOnClickListener(null);
    topRightClickView = null;
    recordTypeClickView.setOnClickListener(null);
    recordTypeClickView = null;
    // The voice button's listener is cleared with setOnTouchListener, unlike the three click
    // listeners above.
    voiceTouchView.setOnTouchListener(null);
    voiceTouchView = null;
    this.target = null;
  }
}
