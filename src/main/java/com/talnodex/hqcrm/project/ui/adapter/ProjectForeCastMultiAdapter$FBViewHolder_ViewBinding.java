/*
 * Connects the eight view fields of ProjectForeCastMultiAdapter.FBViewHolder to their views by
 * resource id, and releases them again in unbind. Each quoted description names the field, so a
 * failed lookup can report which one it was. A second unbind throws, because the target is cleared
 * on the first.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectForeCastMultiAdapter$FBViewHolder_ViewBinding<T extends ProjectForeCastMultiAdapter.FBViewHolder>
    implements Unbinder {
  /**
   * Non-null from construction until unbind clears it.
   */
  protected T target;

  @UiThread
  public ProjectForeCastMultiAdapter$FBViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.selectTime = Utils.findRequiredViewAsType(source, R.id.select_time, "field 'selectTime'", TextView.class);
    // The money EditText is bound from input_retamount into inputRetamount.
    target.inputRetamount = Utils.findRequiredViewAsType(source, R.id.input_retamount, "field 'inputRetamount'", EditText.class);
    target.btnAddforecast = Utils.findRequiredViewAsType(source, R.id.btn_addforecast, "field 'btnAddforecast'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.actionBack = Utils.findRequiredView(source, R.id.action_back, "field 'actionBack'");
    target.timeBack = Utils.findRequiredView(source, R.id.time_back, "field 'timeBack'");
    target.forecastBack = Utils.findRequiredView(source, R.id.forecast_back, "field 'forecastBack'");
    target.selectForecast = Utils.findRequiredViewAsType(source, R.id.select_forecast, "field 'selectForecast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind runs again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectTime = null;
    target.inputRetamount = null;
    target.btnAddforecast = null;
    target.tvDel = null;
    target.actionBack = null;
    target.timeBack = null;
    target.forecastBack = null;
    target.selectForecast = null;

    // Clearing target makes any later unbind call reach the exception above.
    this.target = null;
  }
}
