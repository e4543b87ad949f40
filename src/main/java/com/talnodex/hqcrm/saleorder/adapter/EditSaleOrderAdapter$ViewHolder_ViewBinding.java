/*
 * Binds the edit-order row holder's view fields to views in the row layout, and clears them again.
 * The constructor looks up each view by id in the given source view and stores it in the matching
 * holder field. unbind sets each of those ten fields to null and then drops the target, so a
 * binding can be cleared only once.
 */
package com.talnodex.hqcrm.saleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class EditSaleOrderAdapter$ViewHolder_ViewBinding <T extends EditSaleOrderAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EditSaleOrderAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imDel = Utils.findRequiredViewAsType(source, R.id.imDel, "field 'imDel'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvPlus = Utils.findRequiredViewAsType(source, R.id.tvPlus, "field 'tvPlus'", TextView.class);
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tvMinus, "field 'tvMinus'", TextView.class);
    target.edNums = Utils.findRequiredViewAsType(source, R.id.edNums, "field 'edNums'", EditText.class);
    target.edOff = Utils.findRequiredViewAsType(source, R.id.edOff, "field 'edOff'", EditText.class);
    target.edPriceOff = Utils.findRequiredViewAsType(source, R.id.edPriceOff, "field 'edPriceOff'", EditText.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imDel = null;
    target.tvDesc = null;
    target.tvPlus = null;
    target.tvMinus = null;
    target.edNums = null;
    target.edOff = null;
    target.edPriceOff = null;
    target.tvTotal = null;
    target.bottomLine = null;

    // Drops the holder reference last, which turns any later unbind call into the exception above.
    this.target = null;
  }
}
