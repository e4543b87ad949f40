/*
 * Reports a selection or deselection of an item, with the object that made it.
 */
package com.talnodex.customer.page.data_select;

/**
 * 选择回调
 */

public interface SelectCallback<T> {
    void onDeselected(Object sender, T item);

    void onSelected(Object sender, T item);
}
