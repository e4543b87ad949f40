/*
 * Holds one picker delegate in a process-wide static slot shared by every caller; setProvider
 * overwrites it, and after a take, further takes give null until another delegate is set.
 */
package com.talnodex.treesift.datapicker;

import com.talnodex.treesift.datapicker.contract.PickerDelegate;

public class DataPickerHolder {
    private static PickerDelegate provider;

    public static void setProvider(PickerDelegate provider) {
        DataPickerHolder.provider = provider;
    }

    // Returns the stored provider once and clears it
    public static PickerDelegate takeProvider() {
        PickerDelegate result = provider;
        provider = null;
        return result;
    }
}
