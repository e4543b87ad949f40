/*
 * Renders usage instructions as one list that mixes three kinds of row: main titles, secondary
 * titles and body text. Each ContentItem's type becomes the view type, and the view type picks the
 * layout. onBindViewHolder then writes the item's content into the text view of that layout.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ent_plugin.detail.model.ContentItem;
import com.talnodex.mgm.R;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public class UseAdapter extends BaseRecyclerAdapter<ContentItem> {

    public UseAdapter(Context context, List<ContentItem> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code becomes the RecyclerView view type, so rows of different kinds
        // are recycled separately.
        return this.getData().get(position).getType();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 1 maps to the main title layout and type 2 to the other title layout; any other
        // value, such as 0 or 3, falls through to the content layout.
        if (viewType == 1) {
            return R.layout.item_use_plugin_main_title;
        }
        if (viewType == 2) {
            return R.layout.item_use_plugin_other_title;
        }
        return R.layout.item_use_plugin_content;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new UseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        UseViewHolder viewHolder = (UseViewHolder) holder;
        ContentItem data = this.getData().get(position);
        // These branches mirror getItemLayoutId, so the text goes to the view of the layout
        // inflated for this type.
        if (viewType == 1) {
            viewHolder.mainTitleView.setText(data.getContent());
        } else if (viewType == 2) {
            viewHolder.otherTitleView.setText(data.getContent());
        } else {
            viewHolder.contentView.setText(data.getContent());
        }
    }

    public static class UseViewHolder extends RecyclerView.ViewHolder {

        public final TextView mainTitleView;
        public final TextView otherTitleView;
        public final TextView contentView;

        /**
         * One holder class serves all three layouts; it looks up all three ids, and binding uses
         * only the one that matches the inflated layout.
         */
        public UseViewHolder(View itemView) {
            super(itemView);
            mainTitleView = (TextView) itemView.findViewById(R.id.main_title_tv);
            otherTitleView = (TextView) itemView.findViewById(R.id.other_title_tv);
            contentView = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }

}
