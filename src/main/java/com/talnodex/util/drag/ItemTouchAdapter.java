package com.talnodex.util.drag;

/**
 * An adapter whose rows can be reordered by dragging.
 */
public interface ItemTouchAdapter {

    /** Moves the row; returns true when the move was made. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** The row at position was swiped away. */
    void onItemDismiss(int position);
}
