/*
 * Connects CRMCustomerNumSetting to its layout. The constructor stores eight views in the
 * activity's fields and attaches click listeners to four views: the save text, the two mode
 * options and the close text. Each listener forwards to the activity's handler. unbind reverses
 * this once, clearing fields and listeners, and a second call throws.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.widget.ClearEditText;

import com.talnodex.mgm.R;

public class CRMCustomerNumSetting_ViewBinding<T extends CRMCustomerNumSetting> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View topRightTextView;

  private View numUnlimitView;

  private View numLimitView;

  /**
   * top_left_text has no field on this activity, only a click method, so only this listener
   * reference is kept.
   */
  private View topLeftTextView;

  @UiThread
  public CRMCustomerNumSetting_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The save text is found once, then used both as a field and as the click source.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'onTopRightClick'");
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopRightClick(v);
      }
    });
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    // The visibility of iv_unlimit and iv_limit is what the activity reads to decide the mode. A
    // layout missing either id fails here with an exception.
    target.iv_unlimit = Utils.findRequiredViewAsType(source, R.id.iv_unlimit, "field 'iv_unlimit'", ImageView.class);
    target.iv_limit = Utils.findRequiredViewAsType(source, R.id.iv_limit, "field 'iv_limit'", ImageView.class);
    // If num_value in the layout is not a ClearEditText, the cast fails at bind time rather than
    // later.
    target.num_value = Utils.findRequiredViewAsType(source, R.id.num_value, "field 'num_value'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.num_unlimit, "field 'num_unlimit' and method 'onPrivateClick'");
    target.num_unlimit = Utils.castView(view, R.id.num_unlimit, "field 'num_unlimit'", TextView.class);
    numUnlimitView = view;
    // Despite their names, onPrivateClick handles the unlimited option and onShareClick handles
    // the limited one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_limit, "field 'num_limit' and method 'onShareClick'");
    target.num_limit = Utils.castView(view, R.id.num_limit, "field 'num_limit'", TextView.class);
    numLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick(v);
      }
    });
    target.num_value_label = Utils.findRequiredViewAsType(source, R.id.num_value_label, "field 'num_value_label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onTopLeftClick'");
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopLeftClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_right_text = null;
    target.top_activity_name = null;
    target.iv_unlimit = null;
    target.iv_limit = null;
    target.num_value = null;
    target.num_unlimit = null;
    target.num_limit = null;
    target.num_value_label = null;

    // Listeners are detached so the views stop holding anonymous classes that reference the
    // activity.
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    numUnlimitView.setOnClickListener(null);
    numUnlimitView = null;
    numLimitView.setOnClickListener(null);
    numLimitView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    // The target is cleared last because it is the flag checked at the start of unbind.
    this.target = null;
  }
}
