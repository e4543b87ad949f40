/*
 * Fills sort menu rows from MenuItems: each row shows the item name and takes its selected state,
 * and only the last row shows the llPull section. Rows use popmenu_sort_item, and ViewHolder's two
 * views are bound through ButterKnife.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

/**
 * Description :排序列表
 */
public class SortPopMenuAdapter extends RecyclerDataAdapter<MenuItem, SortPopMenuAdapter.ViewHolder> {

    public SortPopMenuAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindItem(ViewHolder holder, MenuItem item, int position) {
        holder.textview.setText(item.getName());
        // The name and the selected state are both set on every bind, so a recycled row never
        // keeps another item's selection.
        holder.textview.setSelected(item.isSelected());
        // The position is compared against this adapter's current count, so with 4 items only
        // position 3 shows llPull. Both branches set visibility because rows are recycled.
        if(position==getItemCount()-1){
            holder.llPull.setVisibility(View.VISIBLE);
        }else {
            holder.llPull.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.textview)
        TextView textview;
        @BindView(R.id.ll_pull)
        LinearLayout llPull;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.popmenu_sort_item;
    }
}
