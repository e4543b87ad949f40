package com.talnodex.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.fromcrm.binding.ListContent;

import java.util.List;

/**
 * A one-layout quick adapter whose rows are {@link QuickViewHolder}s. As a paged list it
 * replaces its rows with the first page (setData) and appends further pages (appendData).
 */
public abstract class SimpleQuickAdapter<T> extends BaseQuickAdapter<T, QuickViewHolder> implements ListContent<T> {

    public SimpleQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SimpleQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected QuickViewHolder createBaseViewHolder(View view) {
        return new QuickViewHolder(view);
    }

    public void setItems(List<T> items) {
        setNewData(items);
    }

    /**
     * Removes the row at the given position of the data list.
     */
    public void remove(int position) {
        getData().remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    @Override
    public void setData(List<T> list) {
        setItems(list);
    }

    @Override
    public void appendData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            addData(list);
        }
    }

    @Override
    public boolean isEmpty2() {
        return getData().isEmpty();
    }
}
