/*
 * Binds a list of work items to rows that show an icon resource and a name, and reports taps to a
 * listener that can be set at any time. The adapter keeps the list it is given instead of copying
 * it, so the caller's changes show once the adapter is notified.
 */
package com.talnodex.customer.page.detail.relatedwork.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

/**
 * The entries of a customer's related work (projects, approvals, journals): icon and name; a tap
 * hands the entry to the click listener.
 */
public class WorkItemAdapter extends RecyclerView.Adapter<WorkItemAdapter.ItemHolder> {

    public interface ItemClickListener {
        void onItemClick(WorkItem workItem);
    }

    private final LayoutInflater inflater;
    private final List<WorkItem> items;
    /**
     * May stay null; taps then do nothing.
     */
    private ItemClickListener listener;

    public WorkItemAdapter(Context context, Fragment fragment, List<WorkItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.item_customer_related_work_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final WorkItem item = items.get(position);
        // getIcon is used as a drawable resource id.
        holder.icon.setImageResource(item.getIcon());
        holder.name.setText(item.getName());
        // A new listener is made on each bind and captures this row's item, so a recycled view
        // reports the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after binding still receives taps.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, not on every bind.
            icon = (ImageView) itemView.findViewById(R.id.iv_related_work_icon);
            name = (TextView) itemView.findViewById(R.id.tv_related_work_name);
        }
    }
}
