/*
 * Binds and unbinds the views of HomeVisitScheduleAdapter.ViewHolder by resource id. The
 * constructor fills each holder field from the row's source view, throwing through ButterKnife
 * when an id is missing; unbind sets the fields and the stored target to null, and a second unbind
 * throws.
 */
package com.talnodex.hqcrm.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.widget.widget.AutoEllipsisTextView;

import com.talnodex.mgm.R;

public class HomeVisitScheduleAdapter$ViewHolder_ViewBinding<T extends HomeVisitScheduleAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeVisitScheduleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvScheduleTime = Utils.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'tvScheduleTime'", TextView.class);
    target.tvScheduleName = Utils.findRequiredViewAsType(source, R.id.tv_schedule_name, "field 'tvScheduleName'", TextView.class);
    // The type indicator is bound and cast as a TextView, matching the holder field.
    target.ivScheduleType = Utils.findRequiredViewAsType(source, R.id.iv_schedule_type, "field 'ivScheduleType'", TextView.class);
    target.tvScheduleJoins = Utils.findRequiredViewAsType(source, R.id.tv_schedule_joins, "field 'tvScheduleJoins'", AutoEllipsisTextView.class);
    target.tvScheduleState = Utils.findRequiredViewAsType(source, R.id.tv_schedule_state, "field 'tvScheduleState'", TextView.class);
    // The field bottomLine is read from the dividerview id.
    target.bottomLine = Utils.findRequiredView(source, R.id.dividerview, "field 'bottomLine'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is only null after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvScheduleTime = null;
    target.tvScheduleName = null;
    target.ivScheduleType = null;
    target.tvScheduleJoins = null;
    target.tvScheduleState = null;
    target.bottomLine = null;

    this.target = null;
  }
}
