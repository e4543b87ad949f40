/*
 * Shows StatItem rows in a RecyclerView and runs an item's action when its row is tapped. The
 * overrides give the base adapter a row layout, a holder that binds its views by id, and a bind
 * step that casts each item to StatItem. Every item placed in this adapter therefore has to be a
 * StatItem.
 */
package com.talnodex.hqcrm.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.customer.model.StatItem;

import com.talnodex.mgm.R;

public class WorkAdapter extends RecyclerDataAdapter implements RecyclerDataAdapter.OnItemClickListener {

    public WorkAdapter(Context context) {
        super(context);
        // The adapter is its own click listener, so taps arrive in onItemClick with the tapped
        // position.
        setOnItemClickListener(this);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        ((ViewHolder) viewHolder).bind((StatItem) item);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_customer_detail_work;
    }

    @Override
    public void onItemClick(int position) {
        // A position with no item, or an item without an action, makes the tap do nothing.
        StatItem item = (StatItem) getItem(position);
        if (item != null) {
            Runnable runnable = item.getAction();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.customer_detail_work_icon)
        ImageView icon;

        @BindView(R.id.customer_detail_work_title)
        TextView title;

        @BindView(R.id.customer_detail_work_amount)
        TextView amount;

        @BindView(R.id.customer_detail_work_unit)
        TextView unit;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row's four views are filled in here, so bind may run only after construction.
            ButterKnife.bind(this, itemView);
        }

        public void bind(StatItem item) {
            // getIcon is used as a drawable resource id, and the other three getters supply text.
            icon.setImageResource(item.getIcon());
            title.setText(item.getTitle());
            amount.setText(item.getAmount());
            unit.setText(item.getUnit());
        }
    }
}
