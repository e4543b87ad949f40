/*
 * Lists OrderEntity rows in item_report_order, showing the order code, approval status, sales
 * price, customer, signing employee, creation time and an optional project name. The money label
 * given to the constructor is kept on the adapter and handed to each OrderHolder when it is
 * created. In the holder, a non-empty label replaces the layout's label text. The base adapter's
 * generic createViewHolder and bindItem forward to typed overloads, and binding ends in
 * OrderHolder.accept, so the holder also serves as a ContractCallback.
 */
package com.talnodex.hqcrm.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.common.format.DateFormatter;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.binding.ListContent;
import com.talnodex.hqcrm.contract.util.ContractCallback;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

public class OrderAdapter extends RecyclerDataAdapter<OrderEntity, RecyclerView.ViewHolder> implements ListContent<OrderEntity>{

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return newViewHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, OrderEntity dataRow, int position) {
        // The cast holds because createViewHolder only returns OrderHolder instances.
        bindItem((OrderHolder)holder, dataRow, position);
    }

    protected OrderHolder newViewHolder(ViewGroup parent, View view, int viewType) {
        // Each holder receives the adapter's label as it stands when the holder is created.
        return new OrderHolder(view,moneyLabel);
    }

    /**
     * Label for the money column. Null or empty leaves the layout's own label text in place.
     */
    private String moneyLabel;

    protected void bindItem(OrderHolder holder, OrderEntity data, int position) {
        holder.accept(data);
    }

    @Override
    protected int getItemLayout(int virtualPosition) {
        return R.layout.item_report_order;
    }

    public OrderAdapter(Context context, String lable) {
        super(context);
        this.moneyLabel = lable;
    }


    /**
     * Static, so it keeps its own label reference instead of reading the adapter's field.
     */
    public static class OrderHolder extends RecyclerView.ViewHolder implements ContractCallback<OrderEntity> {

        @BindView(R.id.tv_order_name)
        TextView tvOrderName;
        @BindView(R.id.tv_order_money_lable)
        TextView tvOrderMoneyLabel;
        @BindView(R.id.tv_order_status)
        TextView tvOrderStatus;
        @BindView(R.id.tv_order_uint)
        TextView tvOrderUint;
        @BindView(R.id.tv_order_money)
        TextView tvOrderMoney;
        @BindView(R.id.tv_cus_name)
        TextView tvCusName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ll_last_line)
        LinearLayout llLastLine;
        @BindView(R.id.tv_project_name_lable)
        TextView tvProjectNameLabel;
        @BindView(R.id.tv_project_name)
        TextView tvProjectName;
        String moneyLabel;

        public OrderHolder(View itemView, String lable) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.moneyLabel = lable;
        }

        @Override
        public void accept(OrderEntity data) {
            tvName.setText(data.getSignEmployeeName());
            // A null or empty label leaves the layout's text untouched. Because moneyLabel is
            // fixed for each holder, recycling never mixes labels.
            if (!TextUtils.isEmpty(moneyLabel)) {
                tvOrderMoneyLabel.setText(moneyLabel);
            }
            tvOrderName.setText(data.getOrderCode());
            tvOrderStatus.setText(data.getApproveStatusName());
            // Appending "" turns the price into its string form before it reaches setText.
            tvOrderMoney.setText(data.getSalesPrice() + "");
            tvCusName.setText(data.getCustomerName());
            String dateTime = DateFormatter.format(data.getCreatedOn());
            // A null or empty formatter result is shown as an empty string.
            tvTime.setText(TextUtils.isEmpty(dateTime) ? "" : dateTime);
            // The label is recomputed on every bind: the R.string.xiangmumingcheng text is passed
            // through ProjectNameLabels.translate.
            tvProjectNameLabel.setText(ProjectNameLabels.translate(StringResolver.resolve(R.string.xiangmumingcheng)));
            // The label and the value are shown or hidden together. Both branches set visibility
            // because the holder is recycled across orders.
            if(TextUtils.isEmpty(data.getProjectName())){
                tvProjectNameLabel.setVisibility(View.GONE);
                tvProjectName.setVisibility(View.GONE);
            }else {
                tvProjectNameLabel.setVisibility(View.VISIBLE);
                tvProjectName.setVisibility(View.VISIBLE);
            }
            // Runs in both cases, so a hidden field still receives the record's project name.
            tvProjectName.setText(data.getProjectName());
        }
    }
}
