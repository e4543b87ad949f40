package com.talnodex.customer.column;

import com.talnodex.customer.column.entity.CustomerColumnInfo;

/**
 * Told of the choices made in the customer column list.
 */
public interface ColumnSelectListener {

    void onColumnSelected(CustomerColumnInfo info);

    void onColumnDeselected(CustomerColumnInfo info);

    /** A further column was tapped while the most that can be chosen are chosen. */
    void onSelectionLimitReached();

    void onEmptyChanged(boolean isEmpty);
}
