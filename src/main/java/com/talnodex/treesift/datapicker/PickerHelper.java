package com.talnodex.treesift.datapicker;

/**
 * The business helper a picker screen hands its confirmed items to.
 */
public interface PickerHelper {
}
