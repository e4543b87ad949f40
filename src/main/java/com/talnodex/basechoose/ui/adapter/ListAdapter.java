/*
 * Binds each MenuItem of the current level to a row: its name, an arrow shown only when the item
 * has children, and a check box set from the item's checked flag. Taps on the box and taps on the
 * row go to two separate listeners: the check listener set here and the click listener inherited
 * from the base adapter. Both receive a position that HeaderRecyclerAdapter.innerPosition works
 * out from the holder at tap time.
 */
package com.talnodex.basechoose.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.treesift.listener.ItemCheckListener;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import java.util.List;

/**
 * The items of the level shown: each with its check box, and an arrow when it has children.
 * Tapping a row tells the click listener; tapping its box tells the check listener.
 */
public class ListAdapter extends BaseRecyclerAdapter<MenuItem> {

    /**
     * Optional; while it is null, tapping a box still toggles it on screen, but nothing is told.
     */
    private ItemCheckListener itemCheckListener;

    public ListAdapter(Context context, List<MenuItem> items) {
        super(context, items);
    }

    public List<MenuItem> getData() {
        return getItems();
    }

    public void setData(List<MenuItem> items) {
        setItems(items);
    }

    public void setOnItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.area_choose_content_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, int viewType) {
        final MenuItem item = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());
        // GONE rather than INVISIBLE, so rows without children do not keep empty space for the
        // arrow.
        holder.itemView.findViewById(R.id.iv_to).setVisibility(item.hasChildren() ? View.VISIBLE : View.GONE);
        final CheckBox box = (CheckBox) holder.itemView.findViewById(R.id.cb_select);
        // Set on every bind because rows are reused; without it, a recycled row would show the
        // previous item's check state.
        box.setChecked(item.isChecked());
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCheckListener != null) {
                    // The click has already toggled the box, so isChecked() gives the new state;
                    // the item's own checked flag is not changed here.
                    itemCheckListener.onItemCheckChanged(holder.itemView, HeaderRecyclerAdapter.innerPosition(holder), item, box.isChecked());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the holder when the row is tapped, not from the position
                // captured at bind time.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, HeaderRecyclerAdapter.innerPosition(holder), item);
                }
            }
        });
    }
}
