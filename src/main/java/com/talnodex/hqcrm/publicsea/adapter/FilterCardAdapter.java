/*
 * Shows CrmOptionItem entries as text cards inflated from clue_filter_show_card. The base adapter
 * calls createViewHolder and bindItem; each forwards to an overridable typed method, so a subclass
 * can change the holder or the binding without touching the base calls.
 */
package com.talnodex.hqcrm.publicsea.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;

import com.talnodex.mgm.R;

public class FilterCardAdapter extends RecyclerDataAdapter<CrmOptionItem, RecyclerView.ViewHolder> {

    public FilterCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createCardViewHolder(parent, itemView, viewType);
    }

    protected ViewHolder createCardViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, CrmOptionItem item, int position) {
        // Holders here come from createCardViewHolder, whose return type is ViewHolder, so the
        // cast holds.
        bindItem((ViewHolder) viewHolder, item, position);
    }

    protected void bindItem(ViewHolder viewHolder, CrmOptionItem item, int position) {
        // Only the item's label is shown; its other fields do not reach the card.
        viewHolder.card_view.setText(item.getLabel());
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.clue_filter_show_card;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view)
        TextView card_view;

        ViewHolder(View view) {
            super(view);
            // Hands field lookup to the generated binding, which sets card_view or throws if it is
            // missing.
            ButterKnife.bind(this, view);
        }
    }

}
