/*
 * Extends a header-capable list adapter with one header that shows the total contract amount and
 * an empty view that shows a message. Without a network connection, the empty view also swaps in
 * the offline image and shows a toast. Because total and message are held as Object and cast only
 * when bound, callers must pass a BigDecimal and a String, or null.
 */
package com.talnodex.hqcrm.contract2.adapter;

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

public class ContractTotalAdapter extends HeaderRvAdapter {
    private Object total;
    private Object message;

    public ContractTotalAdapter(Context context) {
        super(context);
        setEmptyLayoutId(R.layout.empty_layout2);

        // Registers exactly one header, so headerPosition in onBindHeaderView is always the first
        // one.
        addHeaderLayouts(new int[]{R.layout.order_fragment_total});
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    @Override
    protected void onBindEmptyView(View emptyView) {
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_msg);
        // A non-String message would throw ClassCastException here, while a null message shows
        // empty text.
        textView.setText(TextUtils.isEmpty((String) message) ? "" : (String) message);

        // Without a network connection show the offline image and a hint
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())){
            ImageView imageView = (ImageView)emptyView.findViewById(R.id.empty_img);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.empty_net));
            // The toast is shown each time the empty view is bound while offline, not just once.
            ToastUtils.show(context, R.string.contract_get_error_tips);
        }
    }

    @Override
    protected void onBindHeaderView(View headerView, int headerPosition, boolean isShowing) {
        TextView name = (TextView) headerView.findViewById(R.id.tv_name);
        name.setText(StringResolver.getString(R.string.hetongzongjine));
        TextView num = (TextView) headerView.findViewById(R.id.tv_total);
        // The value is rounded half-up to two places before formatting, so 12.345 shows as 12.35,
        // while a null total leaves the field blank.
        num.setText(total == null ? "" : MoneyFormatter.format(",###,##0.00", ((BigDecimal) total).setScale(2, BigDecimal.ROUND_HALF_UP)));
    }


}
