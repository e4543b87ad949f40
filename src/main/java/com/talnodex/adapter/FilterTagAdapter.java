/*
 * Keeps a list of filter items shown as clickable text tags. updateItem adds or drops a tag
 * according to the item's selected flag, matching items by key and value. A tap on a tag does not
 * remove anything: it passes the tag's current adapter position to the listener, which may then
 * call removeItem. Only setItems and removeItem refresh the view; updateItem, removeItemsOfType
 * and clearItems leave that to the caller.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.deprecated._customernew.entity.CustomerFilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of tags that shows the filter's chosen items. Choosing an item adds its tag, turning it
 * off removes it; a tap on a tag asks the listener to remove it.
 */
public class FilterTagAdapter extends RecyclerView.Adapter<FilterTagAdapter.TagHolder> {

    /**
     * Receives the position of the tapped tag; the adapter removes nothing on its own.
     */
    public interface FilterTagListener {
        void onTagRemoved(int position);
    }

    private final Context context;
    /**
     * setItems replaces this list with the caller's, without copying, so both share one list from
     * then on.
     */
    private List<CustomerFilterItem> items = new ArrayList<CustomerFilterItem>();
    private FilterTagListener listener;

    public FilterTagAdapter(Context context) {
        this.context = context;
    }

    public void setListener(FilterTagListener listener) {
        this.listener = listener;
    }

    public List<CustomerFilterItem> getItems() {
        return items;
    }

    public void setItems(List<CustomerFilterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public CustomerFilterItem getFilterItem(int position) {
        return items.get(position);
    }

    /** Adds the item's tag when it is chosen and takes it away when it is not. */
    public void updateItem(CustomerFilterItem item) {
        // An already listed item is not added twice, and an unselected item that is not listed
        // changes nothing.
        int index = indexOf(item);
        if (item.isSelected() && index < 0) {
            items.add(item);
        } else if (!item.isSelected() && index >= 0) {
            items.remove(index);
        }
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void removeItemsOfType(String type) {
        // Walks backwards so that removing index i does not shift indexes still to be checked;
        // with types [a, a], both tags go. type must not be null.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (type.equals(items.get(i).getType())) {
                items.remove(i);
            }
        }
    }

    public void clearItems() {
        items.clear();
    }

    private int indexOf(CustomerFilterItem item) {
        for (int i = 0; i < items.size(); i++) {
            CustomerFilterItem tag = items.get(i);
            // Both key and value must be non-null and equal; a tag with the same key but another
            // value counts as a different tag.
            if (tag.getKey() != null && tag.getKey().equals(item.getKey())
                    && tag.getValue() != null && tag.getValue().equals(item.getValue())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(16, 8, 16, 8);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time rather than at bind time, so it still
                    // points at this tag after earlier tags are removed.
                    listener.onTagRemoved(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {

        final TextView nameView;

        TagHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
