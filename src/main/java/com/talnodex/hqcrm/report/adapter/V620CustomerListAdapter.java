/*
 * Lists customer records in view_customer_item rows. Each row shows the customer name, an optional
 * project name with its icon, a receipts amount with a unit word, and a description line. The
 * adapter's type, set through setType, decides which description is built: the latest dynamic for
 * 1 to 3, receipt creation for 4, and customer creation for anything else. ViewHolder is an inner
 * class so that bind can read type at the moment each row is bound.
 */
package com.talnodex.hqcrm.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.binding.ListContent;
import com.talnodex.hqcrm.report.model.CustomerRecord;

import com.talnodex.mgm.R;

public class V620CustomerListAdapter extends RecyclerDataAdapter<CustomerRecord, RecyclerView.ViewHolder> implements ListContent<CustomerRecord> {
    /**
     * Defaults to 0, which takes the customer-creation branch in bind until setType is called.
     */
    private int type;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return newViewHolder(parent,itemView,viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, CustomerRecord itemData, int position) {
        // The cast holds only for holders made by newViewHolder.
        bindItem((ViewHolder) holder, itemData, position);
    }

    public V620CustomerListAdapter(Context context) {
        super(context);
    }

    protected ViewHolder newViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    protected void bindItem(ViewHolder holder, CustomerRecord data, int position) {
        holder.bind(data);
    }

    /**
     * Only stores the value and does not refresh the list, so rows already on screen keep their
     * old description until they are rebound.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.view_customer_item;
    }

    /**
     * Not static, because bind reads the enclosing adapter's type field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.project_name)
        TextView project_name;
        @BindView(R.id.customer)
        TextView customer;
        @BindView(R.id.customer_icon)
        View customerIcon;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.desc_icon)
        View dexcIcon;
        @BindView(R.id.moneytext)
        TextView moneytext;
        @BindView(R.id.constraintLayout)
        RelativeLayout constraintLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(CustomerRecord item) {
            // The project_name view receives the customer name, and the customer view below
            // receives the project name.
            project_name.setText(item.getCustomerName());
            // An empty or null project name hides both the text and its icon with GONE, so they
            // take no space in the row.
            if (!TextUtils.isEmpty(item.getProjectName())) {
                customer.setVisibility(View.VISIBLE);
                customerIcon.setVisibility(View.VISIBLE);
                customer.setText(item.getProjectName());
            } else {
                customer.setVisibility(View.GONE);
                customerIcon.setVisibility(View.GONE);
            }

            // The amount text comes ready-made from the record; only the unit word after it is
            // chosen here.
            money.setText(item.getReceiptsValueText());
            // isLargeReceipts picks the larger unit string, otherwise the plain unit.
            if (item.isLargeReceipts()) {
                moneytext.setText(StringResolver.resolve(R.string.wanyuan));
            } else {
                moneytext.setText(StringResolver.resolve(R.string.yuan));
            }

            // The description icon stays visible even in the cases below that hide the description
            // text.
            dexcIcon.setVisibility(View.VISIBLE);
            // the description line depends on the list type set by the caller
            switch (type) {
                case 1:
                case 2:
                case 3:
                    String dynamic = item.getLatestDynamicText();
                    // The early return is fine only because the switch is the last step; any code
                    // added after the switch would be skipped for rows that have no text.
                    if (TextUtils.isEmpty(dynamic)) {
                        desc.setVisibility(View.GONE);
                        return;
                    }

                    desc.setVisibility(View.VISIBLE);
                    desc.setText(dynamic);
                    break;
                case 4:
                    String receiptsCreateTimeText = item.getReceiptsCreateTimeText();
                    if (TextUtils.isEmpty(receiptsCreateTimeText)) {
                        desc.setVisibility(View.GONE);
                        return;
                    }

                    desc.setVisibility(View.VISIBLE);
                    // Builds time, a space, the author and then the suffix with no space: with
                    // time text T and author A the view reads "T A" followed by the resolved
                    // suffix.
                    desc.setText(receiptsCreateTimeText + " " + item.getReceiptsCreateAuthor() + StringResolver.resolve(R.string.chuangjianlehuikuan));
                    break;
                // Covers type 0 and every value other than 1 to 4.
                default:
                    String customerCreateText = item.getCustomerCreateTimeText();
                    if (TextUtils.isEmpty(customerCreateText)) {
                        desc.setVisibility(View.GONE);
                        return;
                    }

                    desc.setVisibility(View.VISIBLE);
                    desc.setText(customerCreateText + " " + item.getCustomerCreateAuthor() + StringResolver.resolve(R.string.chuangjianlekehu));
                    break;
            }
        }
    }
}
