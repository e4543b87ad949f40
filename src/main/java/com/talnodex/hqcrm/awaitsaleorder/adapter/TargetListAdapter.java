/*
 * Fills the rows of a sale order list from SaleOrderItems: name, formatted amount with a unit
 * label, customer name, creation time, and either the sales stage or the R.string.xiangmuguanbi
 * text for status "2". Rows use view_await_saleorder_item, and VH's six views are bound through
 * ButterKnife before bindItem runs.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.SaleOrderItem;

import cn.common.format.MoneyFormatter;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Description :待处理项目列表
 */
public class TargetListAdapter extends RecyclerDataAdapter<SaleOrderItem, TargetListAdapter.VH>{

    public TargetListAdapter(Context context) {
        super(context);
    }

    @Override
    protected VH createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new VH(convertView);
    }

    @Override
    protected void bindItem(VH holder, SaleOrderItem item, int position) {
        String name = item.getName();
        holder.projectName.setText(TextUtils.isEmpty(name) ? "" : name);
        // A null or empty money becomes "0.00". Any other value must be a plain decimal string,
        // because new BigDecimal throws NumberFormatException otherwise.
        String money = TextUtils.isEmpty(item.getMoney())?"0.00":item.getMoney();
            money = MoneyFormatter.format(",###,##0.00", new BigDecimal(money));
            holder.money.setText(money);
            // Only the unit label changes with isBigThanWan; the amount itself is shown
            // unscaled.
            holder.moneytext.setText(item.isBigThanWan()?
                    StringResolver.getString(R.string.wanyuan):StringResolver.getString(R.string.yuan));

        // A null customer shows an empty string instead of failing.
        holder.customer.setText(item.getCustomer() == null ? "" : item.getCustomer().getName());
        // As in CustomerProjectListAdapter, a null status falls to the stage branch, and a null
        // sales stage shows as empty.
        if("2".equals(item.getStatus())){
            holder.salestage.setText(StringResolver.getString(R.string.xiangmuguanbi));
        }else{
            holder.salestage.setText(item.getSalesStage() == null ? "" : item.getSalesStage().getValue());
        }
        // getCreateTime is read as milliseconds since the epoch and formatted in the device's
        // default time zone.
        String desc = DateFormat.format("yyyy/MM/dd HH:mm", new Date(item.getCreateTime())).toString();
        holder.desc.setText(TextUtils.isEmpty(desc)?"":desc);
    }

    public static class VH extends RecyclerView.ViewHolder{

        @BindView(R.id.project_name)
        TextView projectName;
        @BindView(R.id.moneytext)
        TextView moneytext;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.customer)
        TextView customer;
        @BindView(R.id.salestage)
        TextView salestage;
        @BindView(R.id.desc)
        TextView desc;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.view_await_saleorder_item;
    }
}
