package com.talnodex.common.adapter;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Compares the rows a list adapter shows with the rows replacing them, item by item, so that only
 * the changed rows are redrawn.
 */
public abstract class DataDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> oldList;

    private final List<T> newList;

    public DataDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    protected abstract boolean areItemsTheSame(T oldItem, T newItem);

    protected abstract boolean areContentsTheSame(T oldItem, T newItem);

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
