/*
 * A section backed by a list of HomeEntry items. Its count comes from the separate totalCount
 * field, not from the list size, so the two can differ.
 */
package com.talnodex.hqcrm.home.cards;

import java.io.Serializable;
import java.util.List;

public class ItemSection implements Section, Serializable {
    private String title;
    private int totalCount;
    private List<HomeEntry> items;

    public List<HomeEntry> getItems() {
        return items;
    }

    public void setItems(List<HomeEntry> items) {
        this.items = items;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getCount() {
        return totalCount;
    }
}
