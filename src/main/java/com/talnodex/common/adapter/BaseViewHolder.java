package com.talnodex.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row holder that binds its own item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /** The item the row shows now. */
    protected T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item) {
        data = item;
        bindData(item);
    }

    protected abstract void bindData(T item);
}
