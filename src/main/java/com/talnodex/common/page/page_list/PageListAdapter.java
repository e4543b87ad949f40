/*
 * Keeps the rows of a paged list in its own list and binds each through a holder that the given
 * ViewHolderFactory makes from one inflated layout. setItems replaces the rows and addItems
 * appends them, and each then tells the RecyclerView what changed.
 */
package com.talnodex.common.page.page_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a paged list, all of one layout.
 */
public class PageListAdapter<T> extends RecyclerView.Adapter<PageListViewHolder<T>> {

    private final Context context;

    private final int layoutId;

    private final ViewHolderFactory<T> holderFactory;

    private final List<T> items = new ArrayList<>();

    public PageListAdapter(Context context, int layoutId, ViewHolderFactory<T> holderFactory) {
        this.context = context;
        this.layoutId = layoutId;
        this.holderFactory = holderFactory;
    }

    @Override
    public PageListViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // and the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return holderFactory.createHolder(view);
    }

    @Override
    public void onBindViewHolder(PageListViewHolder<T> holder, int position) {
        holder.bindItem(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows these rows instead of the current ones; null shows none.
     */
    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // A replaced list may differ anywhere, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void addItems(List<T> moreItems) {
        // The old size is where the new rows start: with 20 rows and 20 more, positions 20 to 39
        // are announced as inserted.
        int start = items.size();
        items.addAll(moreItems);
        notifyItemRangeInserted(start, moreItems.size());
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
