package com.talnodex.commonfilters.ui;

import java.util.List;
import java.util.Map;

/**
 * Receives what the common filter screen returns: for each filter index, the values chosen in it.
 */
public interface FilterListener {

    void onFilterChanged(Map<Integer, List<? extends Object>> result);
}
