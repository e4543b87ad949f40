/*
 * Finds, within a list of tree nodes, the ones on the same branch as a given node by walking
 * parent links and comparing codes.
 */
package com.talnodex.customer.page.data_select;

import com.talnodex.util.CollectionUtils;

import java.util.List;

public class SelectItemHelper {
    /**
     * 找出所有与指定选择项相关联的选择项
     */
    public static List<SelectItem> findRelated(final SelectItem item, List<SelectItem> items) {
        return CollectionUtils.filter(items, new CollectionUtils.ListFilter<SelectItem>() {
            @Override
            public boolean accept(SelectItem selectItem) {
                return isAncestorOf(selectItem, item) || isAncestorOf(item, selectItem);
            }
        });
    }

    private static boolean isAncestorOf(SelectItem item1, SelectItem item2) {
        if (item1 == null || item2 == null) return false;

        // Starts at item2's parent, so an item never counts as its own ancestor; either argument
        // null gives false.
        SelectItem item = item2.getParent();
        while (item != null) {
            if (item.getCode().equals(item1.getCode())) {
                return true;
            }

            item = item.getParent();
        }

        return false;
    }
}
