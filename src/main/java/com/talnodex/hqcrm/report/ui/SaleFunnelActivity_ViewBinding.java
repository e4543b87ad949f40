/*
 * Binds the funnel_view widget into SaleFunnelActivity.mFunnelView after the base binding has
 * bound the inherited views, and clears that field again on unbind.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.FunnelView;

import com.talnodex.mgm.R;

public class SaleFunnelActivity_ViewBinding<T extends SaleFunnelActivity> extends BaseReportDetailActivity_ViewBinding<T> {
  @UiThread
  public SaleFunnelActivity_ViewBinding(T target, View source) {
    super(target, source);

    // The lookup fails with an error naming the field if the layout lacks this view or it is not a
    // FunnelView.
    target.mFunnelView = Utils.findRequiredViewAsType(source, R.id.funnel_view, "field 'mFunnelView'", FunnelView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mFunnelView = null;
  }
}
