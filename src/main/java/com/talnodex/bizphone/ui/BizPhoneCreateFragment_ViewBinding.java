/*
 * Binds BizPhoneCreateFragment's views and callbacks, and undoes that binding later. The
 * constructor looks up the topic field and the member list in the root view and stores them on the
 * fragment. It then sends record-checkbox changes to onCheckChanged and start-button clicks to
 * onClick, keeping both views so unbind can detach their listeners. unbind clears the fragment
 * fields, removes the listeners and drops the target, so a second call throws.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

public class BizPhoneCreateFragment_ViewBinding<T extends BizPhoneCreateFragment> implements Unbinder {
  /**
   * Fragment that receives the views and callbacks; it becomes null once unbind has run, which is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the checked-change listener from this view.
   */
  private View viewRecord;

  private View viewStartCall;

  @UiThread
  public BizPhoneCreateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEtTopic = Utils.findRequiredViewAsType(source, R.id.et_topic, "field 'mEtTopic'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    // findRequiredView throws if source has no view with this id, and the description string goes
    // into that error message.
    View view = Utils.findRequiredView(source, R.id.ckb_record, "method 'onCheckChanged'");
    viewRecord = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reports the change to the analytics agent first, then forwards only the new checked
        // state to the fragment.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        target.onCheckChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_call, "method 'onClick'");
    viewStartCall = view;
    // A debouncing listener, so a rapid double tap on the start button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtTopic = null;
    target.mList = null;

    ((CompoundButton) viewRecord).setOnCheckedChangeListener(null);
    viewRecord = null;
    viewStartCall.setOnClickListener(null);
    viewStartCall = null;

    this.target = null;
  }
}
