package com.talnodex.common.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import com.talnodex.base.ui.adapter.BaseRecyclerAdapter;
import com.talnodex.fromcrm.binding.ListContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list adapter of the paged lists: the first page replaces the rows (setData), each further
 * page is appended (appendData), and isEmpty2 tells the page whether to show its empty view.
 * Subclasses give the row layout, create the holder and bind one item. A subclass that gives a
 * diff callback has replaced rows redrawn only where they changed.
 */
public abstract class RecyclerDataAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, VH>
        implements ListContent<T> {

    public RecyclerDataAdapter(Context context) {
        super(context);
    }

    protected abstract int getItemLayout(int viewType);

    @Override
    protected int getItemLayoutId(int viewType) {
        return getItemLayout(viewType);
    }

    /**
     * Compares the rows shown with the rows replacing them; null redraws the whole list.
     */
    protected DataDiffCallback<T> createDiffCallback(List<T> oldItems, List<T> newItems) {
        return null;
    }

    @Override
    public void setItems(List<T> newItems) {
        DataDiffCallback<T> diffCallback = createDiffCallback(new ArrayList<>(items), newItems);
        if (diffCallback == null) {
            super.setItems(newItems);
            return;
        }
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(diffCallback);
        items.clear();
        items.addAll(newItems);
        diff.dispatchUpdatesTo(this);
    }

    /**
     * The row of the item, or -1 when it is not shown.
     */
    public int getItemPosition(Object item) {
        return items.indexOf(item);
    }

    /**
     * Replaces all rows; a null page clears the list.
     */
    @Override
    public void setData(List<T> list) {
        setItems(list == null ? Collections.<T>emptyList() : list);
    }

    /**
     * Appends a further page after the rows already shown; a null page adds nothing.
     */
    @Override
    public void appendData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            addItems(list);
        }
    }

    @Override
    public boolean isEmpty2() {
        return isEmpty();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void updateItem(T item, int position) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * The adapter's own list, not a copy: callers that change it notify the adapter themselves.
     */
    public List<T> getDataList() {
        return items;
    }
}
