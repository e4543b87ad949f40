/*
 * Adapter that lists DebugEntry items by name, one row per entry, with the whole row (rlRoot)
 * clickable. A tap goes to the optional ItemSelectionListener with the row's current adapter
 * position and the entry bound to that row. setItems copies the given list into the adapter's own
 * list, treats null as empty, and redraws all rows.
 */
package com.talnodex.debugsetting.pages.test_entrance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.debugsetting.model.DebugEntry;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class EntranceAdapter extends RecyclerView.Adapter<EntranceAdapter.EntranceViewHolder> {

    private final List<DebugEntry> items;
    private final LayoutInflater inflater;
    private ItemSelectionListener<DebugEntry> listener;

    public EntranceAdapter(Context ctx) {
        this.inflater = LayoutInflater.from(ctx);
        this.items = new ArrayList<>();
    }

    /**
     * Replaces rather than appends: the old contents are cleared first, so calling it twice with
     * the same list does not duplicate rows.
     */
    void setItems(List<DebugEntry> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.view_entrance_item;
        View view = inflater.inflate(layout, parent, false);
        return new EntranceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EntranceViewHolder holder, int position) {
        // Declared final so the click listener can capture it. The listener therefore reports the
        // entry from bind time, while the position is read when the tap happens.
        final DebugEntry entry = items.get(position);
        holder.tvName.setText(entry.getName());
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without a listener the tap goes only to VdsAgent.
                if(listener!=null){
                    listener.onItemSelected(holder.getAdapterPosition(),entry);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ItemSelectionListener<DebugEntry> listener) {
        this.listener = listener;
    }

    static class EntranceViewHolder extends RecyclerView.ViewHolder {

        @BindView(value = R.id.tv_name)
        TextView tvName;

        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;

        EntranceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
