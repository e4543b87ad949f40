/*
 * Declares how children of a tree item are fetched: given a parent, the implementation returns its
 * child list or a failure through the callback.
 */
package com.talnodex.customer.page.data_select.data_tree;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.page.data_select.SelectItem;

import java.util.List;

public interface ChildDataLoader {

    void loadChildren(SelectItem parent, DataCallback<List<SelectItem>> callback);
}
