package com.talnodex.common.page.page_list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of one row of a paged list.
 */
public abstract class PageListViewHolder<T> extends RecyclerView.ViewHolder {

    public PageListViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bindItem(T item, int position);
}
