/*
 * Shows a read-only list of sale order product lines, one saleorder_item row per SaleOrderProduct.
 * The base RecyclerDataAdapter calls createViewHolder and bindItem, which forward to
 * createItemViewHolder and bindViewHolder so that subclasses can override the typed versions.
 * Binding copies name, specification, unit price, quantity and line total into the row. It shows
 * the discount label only when SaleOrderCalc.isLessThanHundred accepts the line's discount.
 */
package com.talnodex.hqcrm.saleorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.saleorder.calc.SaleOrderCalc;
import com.talnodex.hqcrm.saleorder.model.SaleOrderProduct;

import com.talnodex.mgm.R;

public class SaleOrderDetailAdapter extends RecyclerDataAdapter {

    public SaleOrderDetailAdapter(Context context) {
        super(context);
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createItemViewHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Both casts assume every data item is a SaleOrderProduct and every holder came from
        // createItemViewHolder; anything else throws ClassCastException.
        bindViewHolder((ViewHolder) holder, (SaleOrderProduct) item, position);
    }

    protected ViewHolder createItemViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    protected void bindViewHolder(ViewHolder holder, SaleOrderProduct orderProduct, int position) {
        // Empty or null name and specification become an empty string, so a recycled row never
        // keeps the previous item's text.
        holder.tvTitle.setText(TextUtils.isEmpty(orderProduct.getProductName()) ? "" : orderProduct.getProductName());
        holder.tvSpecify.setText(TextUtils.isEmpty(orderProduct.getSpecification()) ? "" : orderProduct.getSpecification());
        String price = orderProduct.getProductPrice().toString();
        holder.tvPrice.setText(TextUtils.isEmpty(price) ? "" : price);
        String num = orderProduct.getProductNum() + "";
        holder.tvNum.setText(TextUtils.isEmpty(num) ? "" : num);
        String total = orderProduct.getTotalPrice().toString();
        holder.tvTotalPrice.setText(TextUtils.isEmpty(total) ? "" : total);
        // The discount label is set on every bind in both branches, because a recycled holder may
        // still be VISIBLE from an earlier discounted item.
        if (SaleOrderCalc.isLessThanHundred(orderProduct.getProductDiscount())) {
            holder.tvOff.setVisibility(View.VISIBLE);
            holder.tvOff.setText(SaleOrderCalc.formatPercent(orderProduct.getProductDiscount()));
        } else {
            // GONE rather than INVISIBLE, so the row takes no space for the label when there is no
            // discount.
            holder.tvOff.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayout(int indexInDataList) {
        return R.layout.saleorder_item;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSpecify)
        TextView tvSpecify;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvNum)
        TextView tvNum;
        @BindView(R.id.tvTotalPrice)
        TextView tvTotalPrice;
        @BindView(R.id.tvOff)
        TextView tvOff;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields below through the generated ViewHolder_ViewBinding, so
            // they are usable as soon as the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
