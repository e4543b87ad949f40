package com.talnodex.treesift.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;

import java.util.List;

/**
 * The chosen items of a tree sift, in a row; tapping one tells the click listener, which
 * unchooses it.
 */
public class ChosenAdapter extends BaseRecyclerAdapter<MenuItem> {

    public ChosenAdapter(List<MenuItem> items) {
        super(items);
    }

    /** The chosen items; the list itself, which the caller may change. */
    public List<MenuItem> getData() {
        return getItems();
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.common_sift_choosed_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, int viewType) {
        final MenuItem item = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition(), item);
                }
            }
        });
    }
}
