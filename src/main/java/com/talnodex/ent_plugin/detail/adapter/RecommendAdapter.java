/*
 * Shows recommended plugins in a RecyclerView with a round icon, a name, a short description and
 * an install label. The label depends on Plugin.isInstalled: installed rows get gray text and no
 * click action, while other rows get red text that opens PluginInstallActivity for that plugin.
 * Each bind sets the text, background, color and listener in both branches, so a recycled row does
 * not keep the state of an earlier plugin.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;

import java.util.List;

/**
 * 推荐插件
 */
public class RecommendAdapter extends BaseRecyclerAdapter<Plugin> {

    public RecommendAdapter(Context context, List<Plugin> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pluginin_recommend;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new RecommendViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        // Declared final so the click listener built below can capture this row's plugin.
        final Plugin plugin = this.getData().get(position);
        // The icon is cropped to a circle, and the placeholder stands in until the URL loads.
        ImageLoader.with(context)
                .load(plugin.getIconUrl())
                .placeholder(R.drawable.default_image)
                .circleCrop()
                .into(viewHolder.iconView);
        viewHolder.nameView.setText(plugin.getPluginName());
        viewHolder.descView.setText(plugin.getShortDesc());
        // Both branches must set every property of installView, because a holder recycled from the
        // other branch would otherwise keep the wrong label, colors or listener.
        if(plugin.isInstalled()){
            viewHolder.installView.setText(StringResolver.getString(R.string.yianzhuang));
            viewHolder.installView.setBackgroundResource(R.drawable.shape_rect_stroke_gray_big);
            viewHolder.installView.setTextColor(Color.parseColor("#999999"));
            // a recycled holder may still carry the install listener of another plugin
            viewHolder.installView.setOnClickListener(null);
        } else {
            viewHolder.installView.setText(StringResolver.getString(R.string.anzhuang));
            viewHolder.installView.setBackgroundResource(R.drawable.shape_rect_stroke_red_big);
            viewHolder.installView.setTextColor(Color.parseColor("#e15151"));
            // A new listener is made on each bind and holds this bind's plugin rather than a
            // position, so it opens the plugin the row shows.
            viewHolder.installView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO analytics agent before handling it.
                    VdsAgent.onClick(this, v);
                    // The cast needs the adapter's context to be an Activity; any other context
                    // fails with a ClassCastException. The 0 is passed unchanged as the second
                    // argument of start.
                    PluginInstallActivity.start((Activity) context, 0, plugin.getPluginId());
                }
            });
        }
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;

        public final ImageView iconView;
        public final TextView nameView;
        public final TextView descView;
        public final TextView installView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.recommend_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            descView = (TextView) itemView.findViewById(R.id.desc_tv);
            installView = (TextView) itemView.findViewById(R.id.install_tv);
        }
    }
}
