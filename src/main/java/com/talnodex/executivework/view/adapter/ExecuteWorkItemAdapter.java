/*
 * Inflates one row layout per holder and binds the name found at a position in the shared list,
 * reading get and size at the time of each call, so changes appear only after the caller notifies.
 * The click listener field is read when a row is clicked, not when it is bound, so setting it
 * later still reaches rows already on screen.
 */
package com.talnodex.executivework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.executivework.model.ExecuteWorkItem;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * Rows of executable work, each showing the item's name; a click hands the item to the listener.
 * The list is the caller's, so the caller refills it and notifies.
 */
public class ExecuteWorkItemAdapter extends RecyclerView.Adapter<ExecuteWorkItemAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onClick(ExecuteWorkItem item);
    }

    /**
     * Held by reference: the adapter always reads whatever the caller's list holds at that moment.
     */
    private final List<ExecuteWorkItem> items;
    private final Context context;
    private OnItemClickListener listener;

    public ExecuteWorkItemAdapter(List<ExecuteWorkItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_execute_work, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final ExecuteWorkItem item = items.get(position);
        holder.nameView.setText(item.getName());
        // A new click listener is set on each bind so a recycled row reports the item now at its
        // position; with no listener set, clicks are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ItemHolder(View itemView) {
            super(itemView);
            // The row layout must contain a TextView with id tv_execute_work_name, since
            // onBindViewHolder sets its text on every bind.
            nameView = (TextView) itemView.findViewById(R.id.tv_execute_work_name);
        }
    }
}
