package com.talnodex.base.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of one row layout; subclasses fill a row in convert. While a row is bound,
 * currentPosition is its position.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> data;

    protected int layoutId;

    protected int currentPosition;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
    }

    public abstract void convert(BaseViewHolder2 holder, T item);

    /**
     * Shows the given rows instead of the current ones; null shows none.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder2 holder = BaseViewHolder2.get(convertView, parent, layoutId, position);
        currentPosition = position;
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
