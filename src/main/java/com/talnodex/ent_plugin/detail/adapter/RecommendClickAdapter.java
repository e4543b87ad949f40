/*
 * Lists recommended plugins by name and short description, with two click targets. The install
 * label opens PluginInstallActivity for the plugin, and a click on the whole row goes to the
 * optional inherited item-click listener along with the position and the plugin. Unlike
 * RecommendAdapter, it sets no icon and does not change the install label for installed plugins.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.ent_plugin.detail.model.RecommendedPlugin;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.mgm.R;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;

import java.util.List;

/**
 * 推荐插件
 */
public class RecommendClickAdapter extends BaseRecyclerAdapter<RecommendedPlugin> {

    public RecommendClickAdapter(Context context, List<RecommendedPlugin> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pluginin_recommend;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new RecommendClickViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        RecommendClickViewHolder viewHolder = (RecommendClickViewHolder) holder;
        // Final so that both listeners below can capture this row's plugin.
        final RecommendedPlugin plugin = this.getData().get(position);
        viewHolder.nameView.setText(plugin.getPluginName());
        viewHolder.descView.setText(plugin.getShortDesc());

        // The listener is replaced on every bind, so a recycled holder always acts on the plugin
        // bound last.
        viewHolder.installView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Prefixing the empty string turns the id into a String whatever its type, so a
                // numeric id 42 becomes "42" and a null id becomes "null". The cast needs an
                // Activity context.
                PluginInstallActivity.start((Activity) context, 0, "" + plugin.getPluginId());
            }
        });

        // The position is the value captured when the row was bound; it is updated only when the
        // row is bound again.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // itemClickListener is inherited and may be unset; in that case a row click only
                // reaches the analytics call.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, plugin);
                }
            }
        });
    }

    public static class RecommendClickViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView descView;
        public final TextView installView;

        /**
         * All four views come from the same row layout that RecommendAdapter uses.
         */
        public RecommendClickViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.recommend_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            descView = (TextView) itemView.findViewById(R.id.desc_tv);
            installView = (TextView) itemView.findViewById(R.id.install_tv);
        }
    }

}
