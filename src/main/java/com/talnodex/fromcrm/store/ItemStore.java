package com.talnodex.fromcrm.store;

import java.util.List;

/**
 * The search history of one kind of item, kept locally under the store's key.
 */
public interface ItemStore<T> {

    String getStoreKey();

    int getSortOrder();

    List<String> getStoredItems();

    void addStoredItem(String item);

    void clearStoredItems();
}
