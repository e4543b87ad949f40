/*
 * Shows each chosen column as one row holding its title; rows are inflated from
 * item_customer_column_choosed and built through the base adapter's createHolder.
 */
package com.talnodex.customer.column.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.im.share.view.adapter.BaseMessageAdapter;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * The chosen columns in a row, by title; the list is shared with the strip that owns it.
 */
public class ChoosedColumnAdapter extends BaseMessageAdapter {

    /**
     * Kept by reference, so columns the owner adds or removes appear once it notifies this
     * adapter.
     */
    private final List<CustomerColumnInfo> columns;

    public ChoosedColumnAdapter(List<CustomerColumnInfo> columns) {
        this.columns = columns;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_column_choosed, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter's own binding runs before the title is set.
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(columns.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return columns == null ? 0 : columns.size();
    }
}
