/*
 * Looks up the seven views of a CurrentScheduleViewHolder row by id under the given root and
 * stores them in the holder's fields. unbind later nulls those same fields and drops the holder,
 * so the constructor runs first and unbind at most once.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CurrentScheduleAdapter$CurrentScheduleViewHolder_ViewBinding<T extends CurrentScheduleAdapter.CurrentScheduleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CurrentScheduleAdapter$CurrentScheduleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row layout or
    // the view found there is not the requested class.
    target.rlScheduleItem = Utils.findRequiredViewAsType(source, R.id.rl_schedule_item, "field 'rlScheduleItem'", RelativeLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvScheduleTitle = Utils.findRequiredViewAsType(source, R.id.tv_schedule_title, "field 'tvScheduleTitle'", TextView.class);
    target.tvExecutorName = Utils.findRequiredViewAsType(source, R.id.tv_executor_name, "field 'tvExecutorName'", TextView.class);
    // The divider is stored as a plain View, so no class check is made for it.
    target.vDividerLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'vDividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlScheduleItem = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvScheduleTitle = null;
    target.tvExecutorName = null;
    target.vDividerLine = null;

    this.target = null;
  }
}
