/*
 * Shows public-sea pools as rows with a name and a check icon, and tracks one selected row by
 * position. The constructor turns a pool id into that position, setSelectedPosition moves it and
 * redraws, and bindViewHolder compares each row's position with it to decide whether the icon
 * shows. getSelectedItem reads the item at the tracked position.
 */
package com.talnodex.hqcrm.publicsea.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.hqcrm.crmcommon.adapter.BaseListAdapter;
import com.talnodex.hqcrm.publicsea.entity.PublicSea;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class CluePoolSelectAdapter extends BaseListAdapter<PublicSea, CluePoolSelectAdapter.PoolViewHolder> {
    /**
     * Stays -1 when no id was given or no pool matched, so no row shows its check icon until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public CluePoolSelectAdapter(Context context, List<PublicSea> Seas, String selectedId) {
        super(context, Seas, R.layout.item_clue_pool_name);
        // With a null id the loop is skipped and nothing starts selected.
        if (selectedId == null) return;
        int size = CollectionUtils.size(Seas);
        for (int i = 0; i < size; i++) {
            final PublicSea pool = Seas.get(i);
            // The first pool whose id equals selectedId wins and the search stops; each pool
            // reached before the match needs a non-null id for equals to be called.
            if (pool.id.equals(selectedId)) {
                selectedPosition = i;
                return;
            }
        }
    }

    public void setSelectedPosition(int positon) {
        this.selectedPosition = positon;
        // Rebinds every row, so the old row hides its icon and the new one shows it in the same
        // pass.
        notifyDataSetChanged();
    }

    public PublicSea getSelectedItem() {
        return getItem(selectedPosition);
    }

    @Override
    public void bindViewHolder(PoolViewHolder holder, PublicSea item, int position) {
        holder.bind(item, position == selectedPosition);
    }

    @Override
    public PoolViewHolder createViewHolder(View view) {
        return new PoolViewHolder(view);
    }

    static class PoolViewHolder {
        TextView nameView;
        ImageView checkView;

        PoolViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.clue_pool_name);
            checkView = (ImageView) view.findViewById(R.id.clue_pool_cb);
        }

        void bind(PublicSea clue, boolean selected) {
            nameView.setText(clue.name);
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not a
            // row is checked.
            checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
