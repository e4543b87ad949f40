/*
 * Binds SaleTargetActivity's switch text, amount text and pie view from the source view after the
 * base report views are bound, and sets them back to null on unbind.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.PieView;

import com.talnodex.mgm.R;

public class SaleTargetActivity_ViewBinding<T extends SaleTargetActivity> extends BaseReportDetailActivity_ViewBinding<T> {
  @UiThread
  public SaleTargetActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is absent or the view has a different type, so the
    // layout must hold all three.
    target.mTvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'mTvSwitch'", TextView.class);
    target.mTvCurMoney = Utils.findRequiredViewAsType(source, R.id.tv_cur_money, "field 'mTvCurMoney'", TextView.class);
    target.mPieView = Utils.findRequiredViewAsType(source, R.id.pie_view, "field 'mPieView'", PieView.class);
  }

  @Override
  public void unbind() {
    // The target is cast and kept before super.unbind(), because ButterKnife's base binding clears
    // its stored target there.
    SaleTargetActivity target = (SaleTargetActivity) this.target;
    super.unbind();

    target.mTvSwitch = null;
    target.mTvCurMoney = null;
    target.mPieView = null;
  }
}
