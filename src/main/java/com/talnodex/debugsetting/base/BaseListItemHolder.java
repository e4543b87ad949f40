package com.talnodex.debugsetting.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a {@link BaseGroupListAdapter}: created for the item it first shows, it inflates its
 * layout and finds its views once (bindGroupItem), and shows an item on every bind (bindItem). It is
 * kept as its view's tag.
 */
public abstract class BaseListItemHolder {

    private final View itemView;

    public BaseListItemHolder(Context context, ViewGroup parent, Object itemData) {
        itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        itemView.setTag(this);
        bindGroupItem(itemData);
    }

    public abstract int getLayoutId();

    /** Finds the row's views; runs once, when the row is created. */
    protected abstract void bindGroupItem(Object itemData);

    /** Shows the item in the row. */
    public abstract void bindItem(Object itemData);

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }
}
