/*
 * Keeps its own copy of the filters in force and shows each one as a text chip ending in a
 * multiplication sign. A tap only reports the chip's position to the listener. Chips are removed
 * only through removeItem or setSiftingItems, each of which refreshes the whole strip.
 */
package com.talnodex.deprecated._customernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.sifting.entity.SiftingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of the filters in force, one chip each; tapping a chip asks the listener to remove it.
 */
public class ProductFilterAdapter extends RecyclerView.Adapter<ProductFilterAdapter.ChipHolder> {

    public interface OnFilterChangeListener {
        void onFilterRemoved(int position);
    }

    private final Context context;
    private final List<SiftingItem> siftingItems = new ArrayList<SiftingItem>();
    private OnFilterChangeListener onFilterChangeListener;

    public ProductFilterAdapter(Context context) {
        this.context = context;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    /**
     * Returns the live internal list, so changes made through it don't notify the RecyclerView.
     */
    public List<SiftingItem> getSiftingItems() {
        return siftingItems;
    }

    /**
     * The items are copied, and a null list clears the strip.
     */
    public void setSiftingItems(List<SiftingItem> items) {
        siftingItems.clear();
        if (items != null) {
            siftingItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored, including -1.
        if (position >= 0 && position < siftingItems.size()) {
            siftingItems.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return siftingItems.size();
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(context);
        // This padding is in raw pixels, not dp.
        chip.setPadding(16, 8, 16, 8);
        return new ChipHolder(chip);
    }

    @Override
    public void onBindViewHolder(final ChipHolder holder, int position) {
        ((TextView) holder.itemView).setText(siftingItems.get(position).getName() + " \u00d7");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFilterChangeListener != null) {
                    // The position is read at tap time, so it matches the list as it stands after
                    // earlier removals; if the holder has no position this is -1, which removeItem
                    // ignores.
                    onFilterChangeListener.onFilterRemoved(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        ChipHolder(View itemView) {
            super(itemView);
        }
    }
}
