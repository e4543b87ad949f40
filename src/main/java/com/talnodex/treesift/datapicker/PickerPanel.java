package com.talnodex.treesift.datapicker;

/**
 * The panel of a picker screen that shows the chosen items.
 */
public interface PickerPanel {
}
