/*
 * Binds a list of MenuItem objects to RecyclerView rows, showing each title in the normal or
 * highlight color according to its flag. setItems replaces the whole list. When a listener is set,
 * a row click first moves the highlight to that row through selectItem and then reports the
 * position. The highlight state lives in the MenuItem objects themselves, so binding and clicks
 * share those objects.
 */
package com.talnodex.widget.menu_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private final Context context;

    /**
     * The list is the adapter's own: setItems copies the entries in, so later changes to the
     * caller's list are not seen, but the MenuItem objects themselves are shared.
     */
    private final List<MenuItem> items;

    private int normalColor = 0xff333333;

    private int highlightColor = 0xffe15151;
    
    private ItemClickListener itemClickListener;

    MenuAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    void setItems(List<MenuItem> menuItems) {
        items.clear();
        // A null list clears the menu, the same as an empty one.
        if (menuItems != null) {
            items.addAll(menuItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.sift_choose_item,null);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {
        MenuItem item = items.get(position);
        holder.textView.setText(item.getTitle());
        holder.textView.setTextColor(item.isHighlighted() ? highlightColor : normalColor);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time rather than taken from the bind, since
                    // rows may have moved since then; NO_POSITION means the holder no longer maps
                    // to a row.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectItem(position);
                    itemClickListener.onItemClick(position);
                }
            }
        });

        // 最后一个Item
        holder.container.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void selectItem(int position) {
        MenuItem item = items.get(position);
        // A row that is already highlighted is left alone, so repeat clicks redraw nothing.
        // Otherwise the first highlighted row found is cleared: with row 2 lit, clicking row 4
        // clears 2 and lights 4, and both rows are rebound.
        if (!item.isHighlighted()) {

            // 将之前的选项取消高亮
            for (int i = 0; i < items.size(); i++) {
                MenuItem preItem = items.get(i);
                if (preItem.isHighlighted()) {
                    preItem.setHighlighted(false);
                    notifyItemChanged(i);
                    break;
                }
            }

            // 标记当前的选项已经被高亮显示
            item.setHighlighted(true);
            notifyItemChanged(position);
        }
    }

    /**
     * Only rows bound after this call use the new color; nothing is redrawn here.
     */
    void setNormalColor(int color) {
        normalColor = color;
    }


    void setHighlightColor(int color) {
        highlightColor = color;
    }

    void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View container;

        MenuViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textview);
            container = view.findViewById(R.id.ll_pull);
        }
    }
}
