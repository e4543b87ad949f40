/*
 * Extends the base report binding with the views OrderAchieveActivity adds: the tab switch, three
 * summary value/description pairs and the title name. The constructor first runs the base binding,
 * then finds each view by id with a required lookup and casts it to its field's type. unbind runs
 * the base unbind, then nulls these fields.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.SwitchButton;

import com.talnodex.mgm.R;

public class OrderAchieveActivity_ViewBinding<T extends OrderAchieveActivity> extends BaseReportDetailActivity_ViewBinding<T> {
  @UiThread
  public OrderAchieveActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a null field.
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", SwitchButton.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderNumDes = Utils.findRequiredViewAsType(source, R.id.tv_order_num_description, "field 'mTvOrderNumDes'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvMoneyDes = Utils.findRequiredViewAsType(source, R.id.tv_money_description, "field 'mTvMoneyDes'", TextView.class);
    target.mTvAvgMoney = Utils.findRequiredViewAsType(source, R.id.tv_avg_money, "field 'mTvAvgMoney'", TextView.class);
    target.mTvAvgMoneyDes = Utils.findRequiredViewAsType(source, R.id.tv_avg_money_description, "field 'mTvAvgMoneyDes'", TextView.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
  }

  @Override
  public void unbind() {
    // Takes the target before super.unbind(), so the clearing below does not depend on what the
    // base unbind leaves in this.target.
    T target = this.target;
    super.unbind();

    target.mSwitchButton = null;
    target.mTvOrderNum = null;
    target.mTvOrderNumDes = null;
    target.mTvMoney = null;
    target.mTvMoneyDes = null;
    target.mTvAvgMoney = null;
    target.mTvAvgMoneyDes = null;
    target.mTvTitleName = null;
  }
}
