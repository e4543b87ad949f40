package com.talnodex.exreport.widget.draggridview;

/**
 * The adapter side of a {@link DragGridView}: told of each move of the dragged cell and of the
 * cell to hide while it is being dragged.
 */
public interface DragSortListener {

    void onItemMove(int fromPosition, int toPosition);

    void setHiddenPosition(int position);
}
