/*
 * Connects the ten view fields of a PFViewHolder to views found by id inside the row view, and
 * clears them again. The constructor looks up each id and checks the view's type, so a layout that
 * lacks an id or uses another widget class fails when the holder is built, not when the field is
 * first used. unbind works once: it nulls every field and then the stored target, so a second call
 * throws.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProductForecastAdapter$PFViewHolder_ViewBinding<T extends ProductForecastAdapter.PFViewHolder> implements Unbinder {
  /**
   * Holder whose fields were filled in; it stays set until unbind, and null afterwards marks the
   * bindings as cleared.
   */
  protected T target;

  @UiThread
  public ProductForecastAdapter$PFViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvProductNum = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'tvProductNum'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvSelectName = Utils.findRequiredViewAsType(source, R.id.tv_select_name, "field 'tvSelectName'", TextView.class);
    target.ivSelectName = Utils.findRequiredViewAsType(source, R.id.iv_select_name, "field 'ivSelectName'", ImageView.class);
    target.tvForecast = Utils.findRequiredViewAsType(source, R.id.tv_forecast, "field 'tvForecast'", TextView.class);
    target.edForecast = Utils.findRequiredViewAsType(source, R.id.ed_forecast, "field 'edForecast'", EditText.class);
    target.edPriceOne = Utils.findRequiredViewAsType(source, R.id.ed_price_one, "field 'edPriceOne'", EditText.class);
    target.edNum = Utils.findRequiredViewAsType(source, R.id.ed_num, "field 'edNum'", EditText.class);
    target.btnAddforecast = Utils.findRequiredViewAsType(source, R.id.btn_addforecast, "field 'btnAddforecast'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvProductNum = null;
    target.tvProductName = null;
    target.tvSelectName = null;
    target.ivSelectName = null;
    target.tvForecast = null;
    target.edForecast = null;
    target.edPriceOne = null;
    target.edNum = null;
    target.btnAddforecast = null;
    target.tvDel = null;

    // Cleared last, after all fields, so this object keeps no reference to the holder and the
    // guard above trips on any later call.
    this.target = null;
  }
}
