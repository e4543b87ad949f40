/*
 * Fills the four view fields of a ChoosePlanAdpater.ReturnPlanHolder from its row view by resource
 * id, and sets them back to null on unbind. The constructor does the lookups, and unbind can run
 * only once for each instance.
 */
package com.talnodex.hqcrm.receipt.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChoosePlanAdpater$ReturnPlanHolder_ViewBinding<T extends ChoosePlanAdpater.ReturnPlanHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChoosePlanAdpater$ReturnPlanHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when source has no view with that id, so the row layout must
    // hold all four ids. The quoted text names the field in that error.
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
    target.tvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'tvPlanTime'", TextView.class);
    target.tvPlanMoney = Utils.findRequiredViewAsType(source, R.id.tv_plan_money, "field 'tvPlanMoney'", TextView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.check = null;
    target.tvPlanTime = null;
    target.tvPlanMoney = null;
    target.bottomLine = null;

    this.target = null;
  }
}
