/*
 * Fills the seventeen view fields of a ReceiptRecordAdapter.ViewHolder from its row view by
 * resource id, and sets them back to null on unbind. Besides the record's own texts, it binds
 * three container views whose visibility the holder switches: the project group, the contract
 * group and the plan info block. It also binds the u8_icon view. The constructor does the lookups,
 * and unbind can run only once for each instance.
 */
package com.talnodex.hqcrm.receipt.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ReceiptRecordAdapter$ViewHolder_ViewBinding<T extends ReceiptRecordAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptRecordAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when source has no view with that id, so item_receipt_record
    // must contain all seventeen ids. The quoted text names the field in that error message.
    target.serial_number = Utils.findRequiredViewAsType(source, R.id.serial_number, "field 'serial_number'", TextView.class);
    target.approve_status = Utils.findRequiredViewAsType(source, R.id.approve_status, "field 'approve_status'", TextView.class);
    target.receipt_money = Utils.findRequiredViewAsType(source, R.id.receipt_money, "field 'receipt_money'", TextView.class);
    target.receipt_date = Utils.findRequiredViewAsType(source, R.id.receipt_date, "field 'receipt_date'", TextView.class);
    target.owner = Utils.findRequiredViewAsType(source, R.id.owner, "field 'owner'", TextView.class);
    target.relative_b_o_layout = Utils.findRequiredView(source, R.id.relative_b_o_layout, "field 'relative_b_o_layout'");
    target.relative_b_o_key = Utils.findRequiredViewAsType(source, R.id.relative_b_o_key, "field 'relative_b_o_key'", TextView.class);
    target.relative_b_o = Utils.findRequiredViewAsType(source, R.id.relative_b_o, "field 'relative_b_o'", TextView.class);
    target.relative_contract_layout = Utils.findRequiredView(source, R.id.relative_contract_layout, "field 'relative_contract_layout'");
    target.relative_contract_key = Utils.findRequiredViewAsType(source, R.id.relative_contract_key, "field 'relative_contract_key'", TextView.class);
    target.relative_contract = Utils.findRequiredViewAsType(source, R.id.relative_contract, "field 'relative_contract'", TextView.class);
    target.plan_receipt_money = Utils.findRequiredViewAsType(source, R.id.plan_receipt_money, "field 'plan_receipt_money'", TextView.class);
    target.plan_receipt_date = Utils.findRequiredViewAsType(source, R.id.plan_receipt_date, "field 'plan_receipt_date'", TextView.class);
    target.receipts_rate = Utils.findRequiredViewAsType(source, R.id.receipts_rate, "field 'receipts_rate'", TextView.class);
    target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
    // u8_icon and the layout containers are looked up as plain View, because bind only changes
    // their visibility.
    target.u8_icon = Utils.findRequiredView(source, R.id.u8_icon, "field 'u8_icon'");
    target.receipt_plan_info_layout = Utils.findRequiredView(source, R.id.receipt_plan_info_layout, "field 'receipt_plan_info_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serial_number = null;
    target.approve_status = null;
    target.receipt_money = null;
    target.receipt_date = null;
    target.owner = null;
    target.relative_b_o_layout = null;
    target.relative_b_o_key = null;
    target.relative_b_o = null;
    target.relative_contract_layout = null;
    target.relative_contract_key = null;
    target.relative_contract = null;
    target.plan_receipt_money = null;
    target.plan_receipt_date = null;
    target.receipts_rate = null;
    target.creator = null;
    target.u8_icon = null;
    target.receipt_plan_info_layout = null;

    this.target = null;
  }
}
