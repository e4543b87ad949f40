package com.talnodex.homepage.widget.recyclerview;

/**
 * Gives a list of several row kinds its view type per item and the layout of each type.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int viewType);

    int getItemViewType(T item, int position);
}
