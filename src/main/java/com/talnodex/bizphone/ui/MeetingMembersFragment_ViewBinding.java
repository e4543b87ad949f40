/*
 * Binds the participants fragment's one list view from the inflated layout and clears it again on
 * unbind; the target is dropped afterwards, so unbinding twice throws IllegalStateException.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.ListViewInScrollView;

public class MeetingMembersFragment_ViewBinding<T extends MeetingMembersFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MeetingMembersFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no memberslist view, naming the field in the error message.
    target.memberslist = Utils.findRequiredViewAsType(source, R.id.memberslist, "field 'memberslist'", ListViewInScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.memberslist = null;

    this.target = null;
  }
}
