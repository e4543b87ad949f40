/*
 * Looks up the six views that the current-schedule header holder uses inside the given source view
 * and stores them in the holder's fields, and unbind later clears them. The constructor is meant
 * for the UI thread. unbind works once per instance: it nulls target, so a second call finds
 * target null and throws IllegalStateException.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;

public class CustomerWorkRecordFragment$CurrentScheduleViewHolder_ViewBinding<T extends CustomerWorkRecordFragment.CurrentScheduleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerWorkRecordFragment$CurrentScheduleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when source has no view with that id or the view is not of the given
    // class, so the header layout must contain all six ids.
    target.tvAllSchedule = Utils.findRequiredViewAsType(source, R.id.tv_all_schedule, "field 'tvAllSchedule'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvCurrentSchedules = Utils.findRequiredViewAsType(source, R.id.rv_current_schedules, "field 'rvCurrentSchedules'", RecyclerView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.suvCurrentSchedule = Utils.findRequiredViewAsType(source, R.id.sue_current_schedule, "field 'suvCurrentSchedule'", ServerUpdatingView.class);
    target.nstStatus = Utils.findRequiredViewAsType(source, R.id.nst_status, "field 'nstStatus'", NetStatusView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAllSchedule = null;
    target.tvTitle = null;
    target.rvCurrentSchedules = null;
    target.llEmptyView = null;
    target.suvCurrentSchedule = null;
    target.nstStatus = null;

    this.target = null;
  }
}
