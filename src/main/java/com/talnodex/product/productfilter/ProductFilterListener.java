/*
 * Callbacks the filter fragment uses to report a reset, a confirmed item list and single item
 * toggles.
 */
package com.talnodex.product.productfilter;

import com.talnodex.deprecated._customernew.entity.FilterItem;

import java.util.List;

public interface ProductFilterListener {

	void clearSelection();

	void onSelectionReplaced(List<FilterItem> items);

	void onItemChanged(FilterItem filterItem);
}
