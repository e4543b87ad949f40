/*
 * Backs an order list headed by a total-amount row, with an empty-state view as fallback. The
 * header prints the total set through setTotal, rounded to two places; the empty view prints the
 * setEmptyMessage text and, when offline, also swaps in a network image and shows a toast.
 */
package com.talnodex.hqcrm.order.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.common.format.MoneyFormatter;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.crmcommon.adapter.HeaderRvAdapter;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import java.math.BigDecimal;

public class OrderTotalAdapter extends HeaderRvAdapter {

    private Object total;
    private Object emptyMessage;

    public OrderTotalAdapter(Context context) {
        super(context);
        setEmptyLayoutId(R.layout.empty_layout2);
        addHeaderLayouts(new int[]{R.layout.order_fragment_total});
    }

    public void setEmptyMessage(Object s) {
        this.emptyMessage = s;
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    @Override
    protected void onBindEmptyView(View empty) {
        TextView msg = (TextView) empty.findViewById(R.id.empty_msg);
        // emptyMessage must hold a String or null, or the cast throws ClassCastException; null
        // becomes an empty string.
        String errorTips = TextUtils.isEmpty((String) emptyMessage) ? "" : (String) emptyMessage;
        msg.setText(errorTips);
        // Checked on every bind of the empty view, so each rebind while offline shows the toast
        // again.
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            ImageView img = (ImageView) empty.findViewById(R.id.empty_img);
            img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.empty_net));
            ToastUtils.show(context, R.string.order_get_error_tips);
        }
    }

    @Override
    protected void onBindHeaderView(View headerView, int btnState, boolean show) {
        TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
        tvName.setText(StringResolver.resolve(R.string.dingdanzongjine));
        TextView tvTotal = (TextView) headerView.findViewById(R.id.tv_total);
        // total must be a BigDecimal or null; null prints 0.00, and otherwise half-up rounding
        // gives 12.35 for 12.345 and 12.34 for 12.344 before formatting.
        tvTotal.setText(total == null ? "0.00" : MoneyFormatter.format(",###,##0.00", ((BigDecimal) total).setScale(2, BigDecimal.ROUND_HALF_UP)));
    }
}
