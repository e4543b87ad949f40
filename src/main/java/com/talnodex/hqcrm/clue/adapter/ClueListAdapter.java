/*
 * Lists clues in a RecyclerView, one row per ClueItem showing the contact name, company, followers
 * text and dynamic text. RecyclerDataAdapter gets the row layout and holder from getItemLayout and
 * createViewHolder, then calls bindItem. bindItem casts and forwards to bindViewHolder, which lets
 * a subclass change how a row is filled while the cast stays in one place.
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

public class ClueListAdapter extends RecyclerDataAdapter {

    public ClueListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_clue_list;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    /**
     * Its four fields are filled by ButterKnife.bind when it is created, so bindItem can write
     * into them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_company_name)
        TextView companyName;
        @BindView(R.id.tv_followers)
        TextView follows;
        @BindView(R.id.tv_dynamic)
        TextView dynamic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every field is set on every call, so a recycled holder keeps no text from its previous
         * clue.
         */
        public void bindItem(ClueItem clueItem) {
            name.setText(clueItem.getContactName());
            companyName.setText(clueItem.getCompanyName());
            follows.setText(clueItem.getFollowersText());
            dynamic.setText(clueItem.getDynamicText());
        }
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Items must be ClueItem objects; anything else fails this cast.
        bindViewHolder((ViewHolder) holder, (ClueItem) item, position);
    }

    protected void bindViewHolder(ViewHolder holder, ClueItem item, int position) {
        holder.bindItem(item);
    }
}
