/*
 * Shows a list of NoPluginInfo entries in a RecyclerView, with one inflated item layout per entry
 * that shows its icon, title and content. setPlugins copies the given entries into the adapter's
 * own list and redraws. Later changes to the caller's list therefore do not show until setPlugins
 * is called again.
 */
package com.talnodex.ent_plugin.page.market;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ent_plugin.data.entity.NoPluginInfo;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class NoPluginAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<NoPluginInfo> plugins;

    /**
     * The cast holds because onCreateViewHolder returns only NoPluginViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NoPluginViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    NoPluginAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        plugins = new ArrayList<>();
    }

    /**
     * A null argument empties the list; passing 3 entries after 5 leaves getItemCount at 3, and
     * notifyDataSetChanged redraws every row.
     */
    public void setPlugins(List<NoPluginInfo> plugins) {
        this.plugins.clear();
        if (plugins != null) {
            this.plugins.addAll(plugins);
        }
        notifyDataSetChanged();
    }

    public NoPluginViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = inflater.inflate(R.layout.view_plugin_market_no_plugin_item, parent, false);
        return new NoPluginViewHolder(view);
    }

    public void bindHolder(NoPluginViewHolder holder, int position) {
        NoPluginInfo info = plugins.get(position);

        holder.ivImage.setImageDrawable(info.getIcon());
        holder.tvTitle.setText(info.getTitle());
        holder.tvContent.setText(info.getContent());
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    /**
     * The three views are filled by ButterKnife.bind in the constructor through the
     * NoPluginAdapter$NoPluginViewHolder_ViewBinding class.
     */
    static class NoPluginViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;

        NoPluginViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
