/*
 * Resolves the five text views of a customer report row from the row view into the holder: name,
 * address, followers, records and the tv_isdelete marker. Unbind sets them back to null. The
 * binding holds the holder only between construction and the first unbind, and a second unbind
 * throws IllegalStateException.
 */
package com.talnodex.hqcrm.report.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CustomerListAdapter$ViewHolder_ViewBinding<T extends CustomerListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.tv_customer_address, "field 'address'", TextView.class);
    target.followers = Utils.findRequiredViewAsType(source, R.id.tv_customer_follo, "field 'followers'", TextView.class);
    target.records = Utils.findRequiredViewAsType(source, R.id.tv_customer_records, "field 'records'", TextView.class);
    // Every lookup is required, so a layout missing tv_isdelete or any other id fails here, when
    // the holder is created, rather than later when a row is bound.
    target.tvIsDelete = Utils.findRequiredViewAsType(source, R.id.tv_isdelete, "field 'tvIsDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.address = null;
    target.followers = null;
    target.records = null;
    target.tvIsDelete = null;

    // Clearing target arms the null check for any later unbind.
    this.target = null;
  }
}
