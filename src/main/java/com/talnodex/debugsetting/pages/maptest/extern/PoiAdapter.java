/*
 * Shows POIs in a RecyclerView and tracks the selection through flags on the adapter's own PoiItem
 * list. setData and clear replace that list and redraw every row. select rewrites every flag so
 * that at most one stays set, and getSelectedPoi reads back the first one that is set. Taps are
 * only reported by position, so the listener decides whether to call select.
 */
package com.talnodex.debugsetting.pages.maptest.extern;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.lib_map.entity.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the POI list: each shows a point's name and address; the selected row is marked.
 * A tap is reported to the item click listener by the row's position.
 */
public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiViewHolder> {

    private static final int SELECTED_COLOR = 0xFFDDEEFF;

    private final LayoutInflater inflater;
    private final List<PoiItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public PoiAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<PoiItem> data) {
        // Copies the items into the adapter's own list, so later changes to the caller's list do
        // not show here; a null list throws from addAll. The selection flags come from the items
        // passed in.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Makes the row at the position the only selected one. */
    public void select(int position) {
        // Every flag is rewritten, so a position outside 0..size-1, such as -1, leaves no row
        // selected.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    /** The point of the selected row, or null when no row is selected. */
    public Poi getSelectedPoi() {
        for (PoiItem item : items) {
            if (item.isSelected()) {
                return item.getPoi();
            }
        }
        return null;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        return new PoiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PoiViewHolder holder, int position) {
        PoiItem item = items.get(position);
        holder.name.setText(item.getPoi().getName());
        holder.address.setText(item.getPoi().getAddress());
        // The color is set on every bind, transparent included, because a reused row may still
        // carry the color of a selected one.
        holder.itemView.setBackgroundColor(item.isSelected() ? SELECTED_COLOR : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position and the listener are read at tap time, not at bind time, so
                    // both are current after changes. For a row that is no longer in the adapter,
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1).
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView address;

        PoiViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(android.R.id.text1);
            address = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
