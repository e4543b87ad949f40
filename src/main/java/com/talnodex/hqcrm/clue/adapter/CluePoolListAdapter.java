/*
 * Shows ClueItem rows in a RecyclerView with contact name, company name, followers text and a
 * status label that appears only for clues with followers. RecyclerDataAdapter takes the layout
 * and holder from getItemLayout and createViewHolder. It then calls bindItem, which casts the
 * holder and item and forwards them to bindViewHolder. That method passes the work to the holder's
 * own bindItem, so non-ClueItem data fails at the cast.
 */
package com.talnodex.hqcrm.clue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.clue.entity.ClueItem;

import com.talnodex.mgm.R;

public class CluePoolListAdapter extends RecyclerDataAdapter {

    public CluePoolListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_clue_pool_list;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    /**
     * The four TextViews are filled by ButterKnife.bind in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_mode)
        TextView tvMode;
        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.tv_company_name)
        TextView tvCompanyName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(ClueItem clueItem) {
            tvName.setText(clueItem.getContactName());
            tvCompanyName.setText(clueItem.getCompanyName());
            // The label's visibility is set in both branches because holders are recycled, and a
            // row reused from a clue with followers would otherwise keep showing it.
            if (clueItem.hasFollowers()) {
                tvMode.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.yilingqu);
            } else {
                // INVISIBLE rather than GONE, so the label keeps its space in the layout when
                // hidden.
                tvMode.setVisibility(View.INVISIBLE);
            }
            // The followers text is written whether or not the clue has followers.
            tvFollow.setText(clueItem.getFollowersText());
        }
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindViewHolder((ViewHolder) holder, (ClueItem) item, position);
    }

    protected void bindViewHolder(ViewHolder holder, ClueItem item, int position) {
        holder.bindItem(item);
    }
}
