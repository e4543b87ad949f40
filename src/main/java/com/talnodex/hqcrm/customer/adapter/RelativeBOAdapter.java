/*
 * Lists Partner.BusinessOpportunity rows showing name and role. A deleted role is drawn struck
 * through by changing the paint flags of the role view.
 */
package com.talnodex.hqcrm.customer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.ClickableRecyclerAdapter;
import com.talnodex.hqcrm.partner.entity.Partner;

import com.talnodex.mgm.R;

/**
 * Description : Customer detail -> relative business opportunity adapter
 */

public class RelativeBOAdapter extends ClickableRecyclerAdapter {

    public RelativeBOAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder baseViewHolder, Object itemData, int position) {
        // The cast assumes every data item is a Partner.BusinessOpportunity.
        bindOpportunity((ViewHolder) baseViewHolder, (Partner.BusinessOpportunity) itemData, position);
    }

    protected void bindOpportunity(final ViewHolder holder, final Partner.BusinessOpportunity bo, final int position) {
        holder.name.setText(bo.getName());
        final Partner.PartnerRole role = bo.getRole();
        // A null role sets null text, which a TextView shows as empty.
        holder.role.setText(
                role == null ? null : role.getLabel()
        );

        // Bit example: with flags 0x11, "& ~STRIKE_THRU_TEXT_FLAG" removes 0x10 and leaves 0x01,
        // and "| STRIKE_THRU_TEXT_FLAG" adds it back. Other flags, such as anti-aliasing, are kept
        // either way.
        if (role != null) {
            // A deleted role is struck through. Otherwise only the strike flag is cleared, removing
            // a strike left from an earlier binding.
            holder.role.getPaint()
                    .setFlags(role.isDeleted()
                            ? holder.role.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                            : holder.role.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_relative_b_o_in_customer_detail;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.role)
        TextView role;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
