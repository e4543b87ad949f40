package com.talnodex.commonfilters.ui;

/**
 * The filter screen's listener, under the name the customer list uses for it.
 */
public interface FilterCallback extends FilterListener {
}
