/*
 * Binds the report activity's nine extra views by id after the base binding runs, and clears them
 * again on unbind. Utils.findRequiredView and findRequiredViewAsType fail with the given field
 * description when a view is missing or has the wrong type.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SaleForecastActivity_ViewBinding<T extends SaleForecastActivity> extends BaseReportDetailActivity_ViewBinding<T> {
  @UiThread
  public SaleForecastActivity_ViewBinding(T target, View source) {
    // Base fields are bound first, so the views shared with BaseReportDetailActivity are ready
    // before these.
    super(target, source);

    target.mTvTodaySale = Utils.findRequiredViewAsType(source, R.id.today_sale, "field 'mTvTodaySale'", TextView.class);
    target.mTvTodaySaleDescription = Utils.findRequiredViewAsType(source, R.id.today_sale_description, "field 'mTvTodaySaleDescription'", TextView.class);
    target.mTvWeekSale = Utils.findRequiredViewAsType(source, R.id.week_sale, "field 'mTvWeekSale'", TextView.class);
    target.mTvWeekSaleDescription = Utils.findRequiredViewAsType(source, R.id.week_sale_description, "field 'mTvWeekSaleDescription'", TextView.class);
    target.mTvMonthSale = Utils.findRequiredViewAsType(source, R.id.month_sale, "field 'mTvMonthSale'", TextView.class);
    target.mTvMonthSaleDescription = Utils.findRequiredViewAsType(source, R.id.month_sale_description, "field 'mTvMonthSaleDescription'", TextView.class);
    target.mView1 = Utils.findRequiredView(source, R.id.ll_1, "field 'mView1'");
    target.mView2 = Utils.findRequiredView(source, R.id.ll_2, "field 'mView2'");
    target.mView3 = Utils.findRequiredView(source, R.id.ll_3, "field 'mView3'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is kept in a local before super.unbind(), so these fields can still be nulled even if
    // the superclass clears its own reference.
    super.unbind();

    target.mTvTodaySale = null;
    target.mTvTodaySaleDescription = null;
    target.mTvWeekSale = null;
    target.mTvWeekSaleDescription = null;
    target.mTvMonthSale = null;
    target.mTvMonthSaleDescription = null;
    target.mView1 = null;
    target.mView2 = null;
    target.mView3 = null;
  }
}
