/*
 * Connects each view field of SaleProductActivity to its view in the layout when the screen is
 * bound, and sets those fields back to null on unbind. The base class binding handles the fields
 * that SaleProductActivity inherits.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SaleProductActivity_ViewBinding<T extends SaleProductActivity> extends BaseReportDetailActivity_ViewBinding<T> {

    @UiThread
    public SaleProductActivity_ViewBinding(T target, View source) {
        super(target, source);
        // Each required lookup fails when the id is missing or the view has the wrong type, and
        // the quoted field name is used in that failure message.
        target.mTvProductNum = Utils.findRequiredViewAsType(source, R.id.today_sale, "field 'mTvProductNum'", TextView.class);
        target.mTvProductDescription = Utils.findRequiredViewAsType(source, R.id.today_sale_description, "field 'mTvProductDescription'", TextView.class);
        target.mTvReturnMoney = Utils.findRequiredViewAsType(source, R.id.week_sale, "field 'mTvReturnMoney'", TextView.class);
        target.mTvReturnMoneyDescription = Utils.findRequiredViewAsType(source, R.id.week_sale_description, "field 'mTvReturnMoneyDescription'", TextView.class);
        target.mTvCostTotal = Utils.findRequiredViewAsType(source, R.id.month_sale, "field 'mTvCostTotal'", TextView.class);
        target.mTvCostTotalDescription = Utils.findRequiredViewAsType(source, R.id.month_sale_description, "field 'mTvCostTotalDescription'", TextView.class);
        target.mView1 = Utils.findRequiredView(source, R.id.ll_1, "field 'mView1'");
        target.mView2 = Utils.findRequiredView(source, R.id.ll_2, "field 'mView2'");
        target.mView3 = Utils.findRequiredView(source, R.id.ll_3, "field 'mView3'");
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind() runs, so this class can still clear its own
        // fields after the base class has finished its own unbind work.
        T target = this.target;
        super.unbind();

        target.mTvProductNum = null;
        target.mTvProductDescription = null;

        target.mTvReturnMoney = null;
        target.mTvReturnMoneyDescription = null;

        target.mTvCostTotal = null;
        target.mTvCostTotalDescription = null;

        target.mView1 = null;
        target.mView2 = null;
        target.mView3 = null;
    }
}
