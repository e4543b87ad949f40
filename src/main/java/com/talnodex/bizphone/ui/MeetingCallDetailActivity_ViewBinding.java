/*
 * Adds the meeting detail screen's call-again and add-record buttons to the single-call detail
 * binding, sending each click and its view to the matching activity method. unbind releases the
 * inherited bindings first, then removes both listeners and drops the views.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class MeetingCallDetailActivity_ViewBinding<T extends MeetingCallDetailActivity> extends SingleCallDetailActivity_ViewBinding<T> {
  private View viewCallAgain;

  private View viewAddRecord;

  @UiThread
  public MeetingCallDetailActivity_ViewBinding(final T target, View source) {
    // The base binding runs first and binds the shared detail views on the same target.
    super(target, source);

    View view = Utils.findRequiredView(source, R.id.tv_callagain, "method 'onCallAgainClick'");
    viewCallAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallAgainClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addrecord, "method 'onAddRecordClick'");
    viewAddRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddRecordClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();
    // These listeners capture the target, so they are cleared here as well as in the base release.
    viewCallAgain.setOnClickListener(null);
    viewCallAgain = null;
    viewAddRecord.setOnClickListener(null);
    viewAddRecord = null;
  }
}
