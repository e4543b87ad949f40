/*
 * Binds the seven views specific to the sales comparison screen (best-month labels, month value
 * labels, line chart and two parent containers) after the base report bindings. On unbind it nulls
 * them after the base has released its own.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.LineView;

import com.talnodex.mgm.R;

public class SaleCompareActivity_ViewBinding<T extends SaleCompareActivity> extends BaseReportDetailActivity_ViewBinding<T> {
  @UiThread
  public SaleCompareActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mTvBestMonth = Utils.findRequiredViewAsType(source, R.id.tv_best_month, "field 'mTvBestMonth'", TextView.class);
    target.mTvBestMonthMoney = Utils.findRequiredViewAsType(source, R.id.tv_best_month_money, "field 'mTvBestMonthMoney'", TextView.class);
    target.mTvLastMonthMoney = Utils.findRequiredViewAsType(source, R.id.tv_last_month_money, "field 'mTvLastMonthMoney'", TextView.class);
    target.mTvThisMonthMoney = Utils.findRequiredViewAsType(source, R.id.tv_this_month_money, "field 'mTvThisMonthMoney'", TextView.class);
    target.mLineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'mLineView'", LineView.class);
    target.mLlBestParent = Utils.findRequiredViewAsType(source, R.id.ll_best_parent, "field 'mLlBestParent'", LinearLayout.class);
    target.mFlLastParent = Utils.findRequiredViewAsType(source, R.id.fl_last_parent, "field 'mFlLastParent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind, since the base class clears this.target and would otherwise
    // leave nothing to null these fields on.
    T target = this.target;
    super.unbind();

    target.mTvBestMonth = null;
    target.mTvBestMonthMoney = null;
    target.mTvLastMonthMoney = null;
    target.mTvThisMonthMoney = null;
    target.mLineView = null;
    target.mLlBestParent = null;
    target.mFlLastParent = null;
  }
}
