/*
 * Connects each view field of a ProjectForceCastAdapter.FBViewHolder to its view in a row layout,
 * and later releases those references. The constructor looks up the twenty fields by resource id
 * in source. Each quoted description names the field, so a failed lookup can report which one it
 * was. unbind sets every field back to null and drops the target, so each binding can be unbound
 * exactly once.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectForceCastAdapter$FBViewHolder_ViewBinding<T extends ProjectForceCastAdapter.FBViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind runs. unbind uses its null state to detect a second
   * call.
   */
  protected T target;

  @UiThread
  public ProjectForceCastAdapter$FBViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups go by resource id, not by field name. Plain View fields use findRequiredView. Typed
    // fields use findRequiredViewAsType, which also casts to the given class.
    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.productNum = Utils.findRequiredViewAsType(source, R.id.product_num, "field 'productNum'", TextView.class);
    target.lineovername = Utils.findRequiredView(source, R.id.lineovername, "field 'lineovername'");
    target.productBack = Utils.findRequiredView(source, R.id.product_back, "field 'productBack'");
    // The id and the field name differ here: lable_product fills productLabel, and select_product
    // fills productValue.
    target.productLabel = Utils.findRequiredViewAsType(source, R.id.lable_product, "field 'productLabel'", TextView.class);
    target.productValue = Utils.findRequiredViewAsType(source, R.id.select_product, "field 'productValue'", TextView.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.productLine = Utils.findRequiredView(source, R.id.product_line, "field 'productLine'");
    target.moneyBack = Utils.findRequiredView(source, R.id.money_back, "field 'moneyBack'");
    target.moneyLabel = Utils.findRequiredViewAsType(source, R.id.lable_retamount, "field 'moneyLabel'", TextView.class);
    target.moneyValue = Utils.findRequiredViewAsType(source, R.id.input_retamount, "field 'moneyValue'", EditText.class);
    // ivMoney is fetched as a TextView to match its declared type in the holder. The view at
    // iv_money must therefore be a TextView or a subclass of it.
    target.ivMoney = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'ivMoney'", TextView.class);
    target.moneyLine = Utils.findRequiredView(source, R.id.money_line, "field 'moneyLine'");
    target.actionBack = Utils.findRequiredView(source, R.id.action_back, "field 'actionBack'");
    // The add button is bound from btn_addforecast into tvAdd.
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.btn_addforecast, "field 'tvAdd'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.actionLine = Utils.findRequiredView(source, R.id.action_line, "field 'actionLine'");
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.numValue = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'numValue'", EditText.class);
    target.priceValue = Utils.findRequiredViewAsType(source, R.id.input_price, "field 'priceValue'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLine = null;
    target.productNum = null;
    target.lineovername = null;
    target.productBack = null;
    target.productLabel = null;
    target.productValue = null;
    target.ivProduct = null;
    target.productLine = null;
    target.moneyBack = null;
    target.moneyLabel = null;
    target.moneyValue = null;
    target.ivMoney = null;
    target.moneyLine = null;
    target.actionBack = null;
    target.tvAdd = null;
    target.tvDel = null;
    target.actionLine = null;
    target.constraintLayout = null;
    target.numValue = null;
    target.priceValue = null;

    // With target cleared, any later unbind call reaches the exception above.
    this.target = null;
  }
}
