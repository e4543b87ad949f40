/*
 * Callback interface reporting the selected position together with its model object.
 */
package com.talnodex.base.ui.listener;

public interface ItemSelectionListener<T> {
    void onItemSelected(int index, T model);
}
