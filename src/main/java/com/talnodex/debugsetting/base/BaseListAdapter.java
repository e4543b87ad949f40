package com.talnodex.debugsetting.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows are {@link BaseViewHolder2}s; a row's holder is kept as its view's
 * tag and bound again when the row is reused. The list is held by reference.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;

    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract BaseViewHolder2<T> createItemHolder(Context context);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder2<T> holder;
        if (convertView == null) {
            holder = createItemHolder(context);
            convertView = holder.inflate(parent);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder2<T>) convertView.getTag();
        }
        holder.bindData(getItem(position), position, getCount());
        return convertView;
    }
}
