/*
 * Shows a list of contracts in a RecyclerView with the same row layout for every item. The base
 * adapter calls createViewHolder and bindItem, which forward to the typed hooks createHolder and
 * bindHolder so a subclass can override them without casting. The holder's accept then fills every
 * field of the row from one Contract, replacing missing text with empty strings so that a recycled
 * row never keeps a previous item's values.
 */
package com.talnodex.hqcrm.contract2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.common.format.MoneyFormatter;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.contract.util.ContractCallback;
import com.talnodex.hqcrm.contract2.model.Contract;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;

import com.talnodex.mgm.R;

import java.util.Date;

public class Contract2Adapter extends RecyclerDataAdapter<Contract, RecyclerView.ViewHolder> {

    public Contract2Adapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return createHolder(parent, view, viewType);
    }

    /**
     * Whatever this returns must be an OrderHolder, because bindItem casts every holder back to
     * that type before binding.
     */
    protected OrderHolder createHolder(ViewGroup parent, View view, int viewType) {
        return new OrderHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Contract item, int position) {
        // The cast holds only because createHolder is the sole source of holders, and a holder of
        // any other type would throw ClassCastException here.
        bindHolder((OrderHolder) holder, item, position);
    }

    protected void bindHolder(OrderHolder holder, Contract order, int position) {
        holder.accept(order);
    }

    @Override
    protected int getItemLayout(int viewType) {
        // viewType is ignored, so every position uses this one layout.
        return R.layout.item_order;
    }

    public static class OrderHolder extends RecyclerView.ViewHolder implements ContractCallback<Contract> {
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
            // Fills the annotated fields through the generated binding, so every id listed must
            // exist in the row layout or construction throws.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void accept(Contract order) {
            // A null or empty name is shown as an empty string rather than left at the recycled
            // row's old title.
            tvTitle.setText(TextUtils.isEmpty(order.getName()) ? "" : order.getName());
            tvStatus.setText(ContractSummary.getApproveStatusText(order.getCurrentApproveStatus()));
            tvMoneyLable.setText(StringResolver.getString(R.string.hetongjine));

            // A null price shows as 0.00, and the pattern groups thousands and keeps two decimals,
            // so a price of 1234567.5 reads 1,234,567.50.
            String formatMoney = order.getTotalPrice() == null ? "0.00" :
                    MoneyFormatter.format(",###,##0.00", order.getTotalPrice());

            tvMoney.setText(formatMoney);

            // Both branches set visibility because holders are reused, and a row hidden for an
            // item with no project must be shown again for the next item that has one.
            if (TextUtils.isEmpty(order.getProjectName())) {
                rlProject.setVisibility(View.GONE);
            } else {
                rlProject.setVisibility(View.VISIBLE);
                tvProject.setText(TextUtils.isEmpty(order.getProjectName()) ? "" : order.getProjectName());
            }
            tvCustomer.setText(TextUtils.isEmpty(order.getCustomerName()) ? "" : order.getCustomerName());
            tvDone.setText(TextUtils.isEmpty(order.getSignEmployeeName()) ? "" : order.getSignEmployeeName());
            tvName.setText(TextUtils.isEmpty(order.getCreatedName()) ? "" : order.getCreatedName());
            // createdOn is read as milliseconds since the epoch and formatted in the device's time
            // zone, so a value of 0 gives 1970-01-01 in UTC.
            String time = DateFormat.format("yyyy-MM-dd", new Date(order.getCreatedOn())).toString();
            tvTime.setText(TextUtils.isEmpty(time)? "" : time);
        }
    }
}
