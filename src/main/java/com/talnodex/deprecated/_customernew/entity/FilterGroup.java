/*
 * Named group that can carry two separate lists, FilterItem entries and CustomerFilterItem
 * entries, each with its own getter and setter and no link between them.
 */
package com.talnodex.deprecated._customernew.entity;

import java.util.List;

public class FilterGroup {

    private String name;

    /**
     * Setting one list leaves the other untouched; neither has a default, so both read as null
     * until set.
     */
    private List<FilterItem> filterItems;

    private List<CustomerFilterItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    /** The choices of a filter panel's group (the schedule filters' groups keep theirs here). */
    public List<CustomerFilterItem> getItems() {
        return items;
    }

    public void setItems(List<CustomerFilterItem> items) {
        this.items = items;
    }

}
