/*
 * Renders plugin rows for the recycler view from the adapter's own items list, which setItems
 * replaces and appendItems extends. Each row shows a name, a short description, an icon and an
 * install button whose text, color and background depend on whether the plugin is installed. Row
 * clicks and install-button clicks go to the two listeners the fragment sets, each with the plugin
 * bound to that row.
 */
package com.talnodex.ent_plugin.page.market.industry;

import android.annotation.SuppressLint;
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
import com.talnodex.StringResolver;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件列表Adapter
 */
public class PluginListAdapter extends RecyclerView.Adapter<PluginListAdapter.PluginListViewHolder>{

    private final String industryCode;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * The adapter's own list of rows; setItems and appendItems copy their arguments into it rather
     * than keeping them.
     */
    private final List<Plugin> items = new ArrayList<>();
    private ItemSelectionListener<Plugin> itemClickListener;
    private ItemSelectionListener<Plugin> installClickListener;

    public PluginListAdapter(Context context, String industryCode) {
        this.industryCode = industryCode;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    void setItems(List<Plugin> plugins) {
        items.clear();
        if (plugins != null) {
            items.addAll(plugins);
        }
        // A full replace redraws every row, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    void appendItems(List<Plugin> plugins) {
        // A null batch is ignored and nothing is notified.
        if (plugins != null) {
            int startPos = items.size();
            int count = plugins.size();
            items.addAll(plugins);
            // Example: with 20 rows and a batch of 13, this reports 13 rows inserted from position
            // 20, so only the new rows are bound.
            notifyItemRangeInserted(startPos, count);
        }
    }

    @Override
    public PluginListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_plugin_market_industry_plugin_list_item, parent, false);
        return new PluginListViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final PluginListViewHolder holder, int position) {
        final Plugin plugin = items.get(position);
        holder.tvName.setText(plugin.getPluginName());
        holder.tvDesc.setText(plugin.getShortDesc());

        // Rows are reused, so both branches set text, color and background; otherwise a reused row
        // could keep the previous plugin's look.
        if (plugin.isInstalled()) {
            holder.tvInstall.setText(R.string.yianzhuang);
            holder.tvInstall.setTextColor(StringResolver.getColor(R.color.common_text));
            holder.tvInstall.setBackgroundDrawable(StringResolver.getDrawable(R.drawable.shape_rect_gray_stroke_white_solid2));
        } else {
            holder.tvInstall.setText(R.string.anzhuang);
            holder.tvInstall.setTextColor(StringResolver.getColor(R.color.main_red));
            holder.tvInstall.setBackgroundDrawable(StringResolver.getDrawable(R.drawable.shape_rect_red_stroke_white_solid));
        }

        ImageLoader.with(context)
                .load(plugin.getIconUrl())
                .placeholder(R.drawable.default_image)
                .into(holder.ivIcon);

        // Listeners are set again on every bind so that they capture this row's plugin; the
        // position is read from the holder at click time.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(holder.getAdapterPosition(), plugin);
                }
            }
        });

        holder.tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (installClickListener != null) {
                    installClickListener.onItemSelected(holder.getAdapterPosition(), plugin);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setItemClickListener(ItemSelectionListener<Plugin> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void setInstallClickListener(ItemSelectionListener<Plugin> installClickListener) {
        this.installClickListener = installClickListener;
    }

    static class PluginListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_install)
        TextView tvInstall;

        /**
         * Fills the annotated fields once per holder, before onBindViewHolder uses them.
         */
        public PluginListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
