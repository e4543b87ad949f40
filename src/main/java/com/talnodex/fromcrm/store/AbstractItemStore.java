/*
 * Provides the search-history part of ItemStore by forwarding to SearchHistory under the key from
 * getStoreKey, which subclasses supply, so each key keeps a separate history.
 */
package com.talnodex.fromcrm.store;

import com.talnodex.fromcrm.support.SearchHistory;

import java.util.List;

public abstract class AbstractItemStore<T> implements ItemStore<T> {

    /**
     * Never assigned in this class, so getSortOrder returns 0 here.
     */
    private int sortOrder;

    @Override
    public int getSortOrder() {
        return this.sortOrder;
    }


    /**
     * 获取在本地存储的搜索历史
     */
    @Override
    public List<String> getStoredItems() {
        return SearchHistory.getHistory(getStoreKey());
    }

    /**
     * 添加查询历史
     */
    @Override
    public void addStoredItem(String item) {
        SearchHistory.addHistory(getStoreKey(), item);
    }

    @Override
    public void clearStoredItems() {
        SearchHistory.clearHistory(getStoreKey());
    }

}
