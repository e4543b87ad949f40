/*
 * Shows SearchHistoryItem rows as a heading (type 0), a plain text row (type 1) or a bottom clear
 * row (type 2). The item's type drives both getItemLayoutId and createHolder. onBindViewHolder
 * casts the holder and the item before it calls the holder's bind. Unlike the detail adapter, it
 * keeps no keyword and highlights nothing.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.BaseRecyclerAdapter;
import com.talnodex.hqcrm.awaitsaleorder.data.entity.SearchHistoryItem;

import com.talnodex.mgm.R;

public class SearchHistoryAdapter extends BaseRecyclerAdapter {

    /**
     * Common base, so bindViewHolder can bind any row kind with one call.
     */
    public static abstract class HistoryViewHolder extends RecyclerView.ViewHolder {
        public HistoryViewHolder(View itemView) {
            super(itemView);
        }

        abstract protected void bind(SearchHistoryItem item);
    }

    // Forwards to the typed binder.
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        // Throws ClassCastException if the data is not a SearchHistoryItem or the holder did not
        // come from createHolder.
        bindViewHolder((HistoryViewHolder) holder, (SearchHistoryItem) data, position);
    }

    // Forwards to the typed holder factory.
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, View view, int viewType) {
        return createHolder(parent, view, viewType);
    }

    /**
     * Puts the item's text into the search_clear view of the clear layout.
     */
    class BottomClear extends HistoryViewHolder {

        @BindView(R.id.search_clear)
        TextView searchClear;

        public BottomClear(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        protected void bind(SearchHistoryItem item) {
            searchClear.setText(item.getText());
        }
    }

    class HeadLineVH extends HistoryViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;

        public HeadLineVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(SearchHistoryItem item) {
            tvName.setText(item.getText());
        }

    }

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        SearchHistoryItem item = (SearchHistoryItem) getItem(position);
        // Must be 0, 1 or 2 to match createHolder and getItemLayoutId.
        return item.getType();
    }

    /**
     * Reuses item_project_search, the detail adapter's body layout, so it binds tv_num too, though
     * history rows never show a count.
     */
    class BodyContent extends HistoryViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_num)
        TextView tvNum;

        public BodyContent(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(SearchHistoryItem item) {
            // Hidden on every bind, so the count view from the shared layout never shows, even on
            // a recycled holder.
            tvNum.setVisibility(View.GONE);
            tvName.setText(item.getText());
        }
    }

    /**
     * Each case must pair with the same case in getItemLayoutId. BottomClear looks up
     * R.id.search_clear, so type 2 must map to the clear layout.
     */
    protected HistoryViewHolder createHolder(ViewGroup parent, View view, int type) {
        // Types outside 0 to 2 leave holder null.
        HistoryViewHolder holder = null;

        switch (type) {
            case 0:
                holder = new HeadLineVH(view);
                break;
            case 1:
                holder = new BodyContent(view);
                break;
            case 2:
                holder = new BottomClear(view);
                break;
        }

        return holder;
    }

    /**
     * The holder decides which fields to fill; position is not used.
     */
    protected void bindViewHolder(HistoryViewHolder viewHolder, SearchHistoryItem item, int position) {
        viewHolder.bind(item);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Only type 2 differs from SearchDetailAdapter's layouts; any other type returns -1.
        int layoutRes = -1;

        switch (viewType) {
            case 0:
                layoutRes = R.layout.item_project_search_group;
                break;
            case 1:
                layoutRes = R.layout.item_project_search;
                break;
            case 2:
                layoutRes = R.layout.item_project_search_bottom_clear;
                break;
        }

        return layoutRes;
    }
}
