/*
 * Backs the function list with its own copy of the services and draws each row as a check image
 * plus the service name. The activity fills it through setItems and installs a row listener. A tap
 * on a row's root passes the position and service to that listener. The adapter changes no state
 * itself, so the caller must update the service and then call notifyItemChanged.
 */
package com.talnodex.ent_plugin.page.function_list;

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
import com.talnodex.ent_plugin.data.entity.PluginService;
import com.talnodex.mgm.R;
import com.talnodex.mgm.R2;

import java.util.ArrayList;
import java.util.List;

public class PluginEntranceFunctionListAdapter extends RecyclerView.Adapter<PluginEntranceFunctionListAdapter.PluginEntranceFunctionListViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Owned list: callers' lists are copied in, so later changes to a passed list do not reach the
     * adapter, though the service objects themselves are shared.
     */
    private final List<PluginService> items;
    private ItemSelectionListener<PluginService> itemClickListener;

    PluginEntranceFunctionListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Replaces all items, with null leaving the list empty, then redraws the whole list.
     */
    void setItems(List<PluginService> services) {
        items.clear();
        if (services != null) {
            items.addAll(services);
        }
        notifyDataSetChanged();
    }

    @Override
    public PluginEntranceFunctionListViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.list_item_plugin_entrance_function_list, view, false);
        return new PluginEntranceFunctionListViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final PluginEntranceFunctionListViewHolder viewHolder, final int position) {
        final PluginService data = items.get(position);
        // The image reflects isEnabled at bind time, so a change shows only after the row is
        // rebound.
        viewHolder.ivCheck.setImageResource(data.isEnabled() ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        viewHolder.tvName.setText(data.getName());
        // A new listener is set on each bind, replacing the one from the holder's previous item,
        // so a tap reports the data currently shown.
        viewHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps before a listener is set are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setItemClickListener(ItemSelectionListener<PluginService> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class PluginEntranceFunctionListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.iv_check)
        ImageView ivCheck;
        @BindView(R2.id.tv_name)
        TextView tvName;
        @BindView(R2.id.rl_root)
        RelativeLayout rlRoot;

        public PluginEntranceFunctionListViewHolder(View v) {
            super(v);
            ButterKnife.bind(PluginEntranceFunctionListViewHolder.this, v);
        }
    }
}
