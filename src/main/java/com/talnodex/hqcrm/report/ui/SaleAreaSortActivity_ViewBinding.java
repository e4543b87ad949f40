/*
 * Adds the bar chart view on top of the bindings made by BaseReportDetailActivity_ViewBinding, and
 * clears it again on unbind.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.BarView;

import com.talnodex.mgm.R;

public class SaleAreaSortActivity_ViewBinding<T extends SaleAreaSortActivity> extends BaseReportDetailActivity_ViewBinding<T> {
  @UiThread
  public SaleAreaSortActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mBarView = Utils.findRequiredViewAsType(source, R.id.bar_view, "field 'mBarView'", BarView.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind, because the base unbind sets this.target to null.
    T target = this.target;
    super.unbind();

    target.mBarView = null;
  }
}
