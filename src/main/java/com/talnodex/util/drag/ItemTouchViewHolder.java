package com.talnodex.util.drag;

/**
 * A row that shows while it is being dragged.
 */
public interface ItemTouchViewHolder {

    /** The row was picked up for dragging. */
    void onItemSelected();

    /** The row was dropped. */
    void onItemClear();
}
