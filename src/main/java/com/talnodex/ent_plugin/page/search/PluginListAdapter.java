/*
 * Shows plugin search results as a RecyclerView list, one row per Plugin with its name, short
 * description and icon. The adapter keeps its own copy of the items: setItems replaces the whole
 * list for a new search or refresh, and appendItems adds a page at the end. Row clicks are passed
 * to the listener with the position and the plugin.
 */
package com.talnodex.ent_plugin.page.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

class PluginListAdapter extends RecyclerView.Adapter<PluginListAdapter.PluginListHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private final List<Plugin> items = new ArrayList<>();
    private ItemSelectionListener<Plugin> itemClickListener;

    public PluginListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Null is treated as an empty result, so the list is cleared, and the full change notification
     * redraws every row.
     */
    public void setItems(List<Plugin> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<Plugin> items) {
        if (items != null) {
            // The insertion range starts at the old size: with 20 rows held and 20 added, rows 20
            // to 39 are announced as new, and existing rows keep their views.
            int start = this.items.size();
            int count = items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start, count);
        }
    }

    @Override
    public PluginListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_plugin_search, parent, false);
        return new PluginListHolder(view);
    }

    @Override
    public void onBindViewHolder(final PluginListHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final PluginListHolder holder, int position) {
        final Plugin item = items.get(position);
        holder.tvTitle.setText(item.getPluginName());
        holder.tvDesc.setText(item.getShortDesc());
        ImageLoader.with(context).load(item.getIconUrl()).placeholder(R.drawable.default_image).into(holder.ivIcon);
        // A new listener is set on every bind and replaces the one from the row's earlier item, so
        // a recycled row never reports a stale plugin.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    // The position is read at click time, while item is the plugin captured when
                    // this row was bound.
                    itemClickListener.onItemSelected(holder.getAdapterPosition(), item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setItemClickListener(ItemSelectionListener<Plugin> listener) {
        this.itemClickListener = listener;
    }

    static class PluginListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root) RelativeLayout rlRoot;
        @BindView(R.id.iv_icon) ImageView ivIcon;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_desc) TextView tvDesc;

        PluginListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
