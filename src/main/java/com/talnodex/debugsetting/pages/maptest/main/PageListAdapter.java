/*
 * RecyclerView adapter that shows one button per PageItem, labelled with the item's name, and
 * reports taps to an optional ItemClickListener as the row's adapter position. setItems replaces
 * the adapter's own list and refreshes every row. The listener is read when a tap happens, so it
 * can be set before or after the items.
 */
package com.talnodex.debugsetting.pages.maptest.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.debugsetting.pages.maptest.extern.ItemClickListener;
import com.talnodex.debugsetting.pages.maptest.extern.PageItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

class PageListAdapter extends RecyclerView.Adapter<PageListAdapter.PageListViewHolder> {

    private final List<PageItem> items;
    private final LayoutInflater inflater;
    private ItemClickListener listener;

    PageListAdapter(Context ctx) {
        this.inflater = LayoutInflater.from(ctx);
        this.items = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until setItems is called again. Passing null leaves the adapter empty.
     */
    void setItems(List<PageItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public PageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.view_page_list_item;
        View view = inflater.inflate(layout, parent, false);
        return new PageListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PageListViewHolder holder, int position) {
        PageItem item = items.get(position);
        holder.btName.setText(item.getName());
        // A new click listener is attached on every bind. It reads holder.getAdapterPosition()
        // when the tap happens instead of capturing position, so the reported index follows the
        // row if it moves after binding.
        holder.btName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no listener set, a tap only reaches VdsAgent.
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    static class PageListViewHolder extends RecyclerView.ViewHolder {

        @BindView(value = R.style.TextAppearance_AppCompat_Medium_Inverse)
        Button btName;

        PageListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
