/*
 * RecyclerView adapter that keeps its rows in items and reports each change with the matching
 * notify call. Whole-list replacements redraw every row, while single adds, removes and sets
 * update only those rows. onCreateViewHolder inflates the layout chosen by getItemLayoutId and
 * hands the view to the subclass; onBindViewHolder looks up the item by position and passes it on.
 */
package com.talnodex.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over an item list whose changes (set, add, remove) notify the list. Subclasses
 * give the row layout, create the row holder and bind an item to it.
 */
public abstract class BaseRecyclerAdapter<DATA> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    /**
     * Owned by the adapter: setItems copies into it rather than keeping the caller's list.
     */
    protected List<DATA> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, View itemView, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, DATA item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return onCreateViewHolder(parent, itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public DATA getItem(int position) {
        return items.get(position);
    }

    /**
     * Shows the given items instead of the current ones; unless forced, an equal list changes
     * nothing.
     */
    public void setItems(List<DATA> newItems, boolean forceChange) {
        // Only the two-argument form with forceChange false can skip work; every other replacing
        // call forces. A null list never equals items, so it falls through and empties the list.
        if (!forceChange && items.equals(newItems)) {
            return;
        }
        // Copied before clearing because the caller may pass this adapter's own list; clearing
        // first would empty the source too.
        List<DATA> copy = newItems == null ? new ArrayList<DATA>() : new ArrayList<>(newItems);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    public void setItems(List<DATA> newItems) {
        setItems(newItems, true);
    }

    /**
     * Same as one-argument setItems: always a full replace and redraw, even for an equal list.
     */
    public void replaceItems(List<DATA> newItems) {
        setItems(newItems, true);
    }

    public DATA removeItem(int position) {
        DATA removed = items.remove(position);
        notifyItemRemoved(position);
        return removed;
    }

    /**
     * @return the position the item had, or -1 when it was not in the list
     */
    public int removeItem(DATA item) {
        // Finds the first element equal to the item; with duplicates, only that one is removed.
        int position = items.indexOf(item);
        if (position != -1) {
            removeItem(position);
        }
        return position;
    }

    public void addItem(DATA item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(DATA item) {
        addItem(item, items.size());
    }

    public void addAll(List<DATA> newItems) {
        // The new rows start where the list ended: with 5 rows and 3 added, rows 5 to 7 are
        // reported as inserted.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void setItem(DATA item, int position) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setData(List<DATA> newItems) {
        setItems(newItems);
    }

    public void addData(List<DATA> newItems) {
        addAll(newItems);
    }

    public int getDataCount() {
        return items.size();
    }

    public boolean isDataEmpty() {
        return items.isEmpty();
    }
}
