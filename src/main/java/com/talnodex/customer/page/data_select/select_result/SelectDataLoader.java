/*
 * Fetches the SelectItems for a set of ids and reports either the list or an error code and
 * message through a DataCallback.
 */
package com.talnodex.customer.page.data_select.select_result;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.page.data_select.SelectItem;

import java.util.List;
import java.util.Set;

public interface SelectDataLoader {
    void load(Set<String> filter, DataCallback<List<SelectItem>> dataCallback);
}
