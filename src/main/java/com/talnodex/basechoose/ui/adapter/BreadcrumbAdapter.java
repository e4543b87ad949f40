/*
 * Holds the levels from the root to the current one as MenuItems, one crumb per row. addItem and
 * removeItem change the list in place and then announce only that row, so the rest of the path is
 * not rebound. Binding puts a separator before each crumb except the first and sends taps to the
 * inherited click listener.
 */
package com.talnodex.basechoose.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;

import java.util.List;

/**
 * The path from the root to the level shown, one crumb per level; tapping a crumb tells the
 * click listener.
 */
public class BreadcrumbAdapter extends BaseRecyclerAdapter<MenuItem> {

    public BreadcrumbAdapter(Context context, List<MenuItem> items) {
        super(context, items);
    }

    public List<MenuItem> getData() {
        return getItems();
    }

    public void setData(List<MenuItem> items) {
        setItems(items);
    }

    public void addItem(MenuItem item) {
        // The item goes at the end, so its index after the add is size - 1; for example, 3 crumbs
        // become 4 and row 3 is announced.
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void removeItem(int position) {
        // Later crumbs shift down by one, and notifyItemRemoved reports the same index.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_area_breadcrumb;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, int viewType) {
        final MenuItem item = getItem(position);
        // Row 0 is the root and gets no separator; for example, levels A and B show as "A" and " >
        // B".
        String name = position == 0 ? item.getName() : " > " + item.getName();
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not at bind time, because rows can
                // move after an insert or remove; NO_POSITION means the row is being removed, so
                // the tap is ignored.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }
}
