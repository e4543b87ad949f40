/*
 * Binds the fragment's four root-layout views by id from the inflated source: the record list and
 * its error, empty and progress views. unbind releases them. A second unbind throws, because the
 * first call nulls target.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;

public class CustomerWorkRecordFragment_ViewBinding<T extends CustomerWorkRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerWorkRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view's class does not match, so the
    // fragment layout must provide all four views.
    target.rvWorkRecords = Utils.findRequiredViewAsType(source, R.id.rv_work_records, "field 'rvWorkRecords'", IRecyclerView.class);
    target.netStatusView = Utils.findRequiredViewAsType(source, R.id.nst_status, "field 'netStatusView'", NetStatusView.class);
    target.ll_empty_view = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'll_empty_view'", LinearLayout.class);
    target.suvWorkProgress = Utils.findRequiredViewAsType(source, R.id.suv_work_progress, "field 'suvWorkProgress'", ServerUpdatingView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvWorkRecords = null;
    target.netStatusView = null;
    target.ll_empty_view = null;
    target.suvWorkProgress = null;

    this.target = null;
  }
}
