/*
 * Binds the fragment's list and page-status views by id when constructed, and clears both on
 * unbind.
 */
package com.talnodex.customer.page.data_select.data_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.PageStatusLinearLayout;

public class DataListFragment_ViewBinding<T extends DataListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups: a missing view raises an error naming the field.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.psvRoot = Utils.findRequiredViewAsType(source, R.id.psv_root, "field 'psvRoot'", PageStatusLinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.psvRoot = null;
  }
}
