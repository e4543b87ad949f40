/*
 * RecyclerView adapter that shows PoiWrapper rows with name and address. The selected row is
 * marked with an image and every other row shows its distance. setItems copies the list and
 * redraws everything. A tap reports the row's current adapter position and its wrapper to the
 * listener set through setItemClickListener.
 */
package com.talnodex.customer.page.map.customermap.poiadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiListViewHolder>{
    private final LayoutInflater inflater;
    /**
     * The adapter's own copy of the rows, so later changes to the caller's list appear only after
     * the next setItems.
     */
    private final List<PoiWrapper> items;

    private ItemSelectionListener<PoiWrapper> itemClickListener;
    public PoiAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();

    }
    /**
     * A null list clears the rows.
     */
    public void setItems(List<PoiWrapper> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }



    @Override
    public PoiListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPoiViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(PoiListViewHolder holder, int position) {
        bindPoiViewHolder(holder, position);
    }
    public PoiListViewHolder createPoiViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_search_list, parent, false);
        return new PoiListViewHolder(itemView);
    }

    /**
     * Both visibility branches set both views, because a recycled holder keeps the state of the
     * row it showed before.
     */
    public void bindPoiViewHolder(final PoiListViewHolder holder, int position) {
        final PoiWrapper wrapper = items.get(position);
        Poi poi = wrapper.getPoi();

        holder.tvTitle.setText(poi.getName());
        holder.tvAddress.setText(poi.getAddress());

        if (wrapper.isSelected()) {
            holder.tvRange.setVisibility(View.GONE);
            holder.ivImageView.setVisibility(View.VISIBLE);

        } else {
            holder.tvRange.setVisibility(View.VISIBLE);
            holder.ivImageView.setVisibility(View.GONE);

            // The integer distance is turned into text before it is formatted into the
            // poi_distence_num string resource.
            String text = StringResolver.getString(R.string.poi_distence_num, String.valueOf(poi.getDistance()));
            holder.tvRange.setText(text);
        }

        // A new listener is set on every bind. getAdapterPosition is read at click time, so the
        // reported position follows later moves, while wrapper stays the one bound here.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override@Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the listener runs.
                VdsAgent.onClick(this,v);
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(holder.getAdapterPosition(), wrapper);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ItemSelectionListener<PoiWrapper> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor and must match the ids in
     * item_search_list.
     */
    static class PoiListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.poi_select_img)
        ImageView ivImageView;
        @BindView(R.id.poi_select_range)
        TextView tvRange;
        PoiListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
