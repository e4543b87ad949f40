package com.talnodex.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * A list adapter over a list of items that keeps the context its rows are built with; subclasses
 * build the rows in getView.
 */
public abstract class ContextListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> list;

    public ContextListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(list);
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
