/*
 * Shows orders in a RecyclerView, one item_order row per OrderEntity: the base adapter creates an
 * OrderHolder for each row and hands each entity to its bind method, which writes the order code,
 * status, creator, customer, signer, amount, creation time and, only when present, the project.
 */
package com.talnodex.hqcrm.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.common.format.DateFormatter;
import cn.common.format.MoneyFormatter;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.order.model.OrderEntity;

import com.talnodex.mgm.R;

import java.math.BigDecimal;

public class OrderListAdapter extends RecyclerDataAdapter<OrderEntity, OrderListAdapter.OrderHolder> {

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_order;
    }

    @Override
    protected OrderHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new OrderHolder(itemView);
    }

    @Override
    protected void bindItem(OrderHolder holder, OrderEntity entity, int position) {
        holder.bind(entity);
    }

    public static class OrderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_money_lable)
        TextView tvMoneyLable;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_project)
        TextView tvProject;
        @BindView(R.id.tv_customer)
        TextView tvCustomer;
        @BindView(R.id.tv_done)
        TextView tvDone;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.rl_project)
        RelativeLayout rlProject;

        public OrderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind(OrderEntity entity) {
            tvName.setText(entity.getCreatedName());
            tvTitle.setText(entity.getOrderCode());
            tvStatus.setText(entity.getApproveStatusName());
            tvMoneyLable.setText(StringResolver.resolve(R.string.dingdanjine));
            // The amount becomes a BigDecimal through its string form, so a double such as 0.1
            // keeps the digits it prints as instead of the binary expansion new BigDecimal(double)
            // would carry; a string that does not parse as a number makes the constructor throw
            // NumberFormatException.
            String money = MoneyFormatter.format(",###,##0.00", new BigDecimal(String.valueOf(entity.getSalesPrice())));
            tvMoney.setText(money);
            // An empty or null project name collapses the whole project row instead of showing a
            // blank label.
            if (TextUtils.isEmpty(entity.getProjectName())) {
                rlProject.setVisibility(View.GONE);
            } else {
                // recycled holders may have hidden the row before
                rlProject.setVisibility(View.VISIBLE);
                tvProject.setText(TextUtils.isEmpty(entity.getProjectName()) ? "" : entity.getProjectName());
            }
            tvCustomer.setText(entity.getCustomerName());
            tvDone.setText(entity.getSignEmployeeName());
            String time = DateFormatter.format(entity.getCreatedOn());
            // A null or empty result becomes an empty string, so a recycled row's previous time is
            // always overwritten.
            tvTime.setText(TextUtils.isEmpty(time) ? "" : time);
        }
    }
}
