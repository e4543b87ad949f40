/*
 * Binds DisplayInfo items into a RecyclerView, each row showing an image loaded from a URL above a
 * caption. BaseRecyclerAdapter asks for the row layout and a holder, then calls onBindViewHolder
 * for each position. That method reads the item from getData() and fills the holder's two views.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.ent_plugin.detail.model.DisplayInfo;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public class DisplayAdapter extends BaseRecyclerAdapter<DisplayInfo> {

    public DisplayAdapter(Context context, List<DisplayInfo> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pluginin_display;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new DisplayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        DisplayViewHolder viewHolder = (DisplayViewHolder) holder;
        // The position comes from RecyclerView and indexes the same list that BaseRecyclerAdapter
        // holds.
        DisplayInfo data = this.getData().get(position);
        // The placeholder is shown until the URL loads, so a recycled row does not keep showing
        // the previous item's picture.
        ImageLoader.with(context)
                .load(data.getImgUrl())
                .placeholder(R.drawable.default_image)
                .into(viewHolder.iconView);
        viewHolder.textView.setText(data.getTextDesc());
    }

    public static class DisplayViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView textView;

        /**
         * Looks up both views once per inflated row, so later binds do not search the view tree
         * again.
         */
        public DisplayViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.diapay_iv);
            textView = (TextView) itemView.findViewById(R.id.diapay_tv);
        }
    }
}
