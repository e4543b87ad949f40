package com.talnodex.treesift.datapicker;

/**
 * The list adapter of a picker screen's items.
 */
public interface PickerListAdapter {
}
